/*
 * Shows a paged list of JD goods from the jingfen query, with a top section above the goods, and
 * turns a tapped item into a JD union promotion link that opens through the Kepler SDK. getData,
 * setDate and currPage work as a refresh list: page 1 rebuilds everything, later pages append, and
 * a failed load-more steps currPage back. The goods adapter is given handler, and a message with
 * what == 1 that carries a DataBean starts getShareUrlBuy. That method asks for a link with the
 * item's first coupon and, on a non-200 code, asks again through getShareUrlWithNoCou without the
 * coupon. Kepler reports the launch status through mOpenAppAction, which posts back through
 * handler to show a toast.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.lanrerex.myshop.adapter.HomeFragmentImgNativeAdapter;
import com.lanrerex.myshop.adapter.JDCpsLingQuanAdapter;
import com.lanrerex.myshop.model.JFGoodsRequestBean;
import com.lanrerex.myshop.model.JFGoodsResultBean;
import com.lanrerex.myshop.model.JFGoodsResultDetailsBean;
import com.lanrerex.myshop.model.JFURLResultBean;
import com.lanrerex.myshop.model.JFURLResultDetailsBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class JDLingQuanActivity extends BaseActivity {

    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    private HomeFragmentImgNativeAdapter topAdapter;
    /**
     * Next page to request. A refresh sets it to 1, and a load-more adds 1, or sets it to 1 while
     * goodsAdapter is null. A failed load-more steps it back only if it still equals that
     * request's page.
     */
    private int currPage = 1;
    private JDCpsLingQuanAdapter goodsAdapter;
    //京东开普勒组件
    private KelperTask mKelperTask;
    /**
     * One attach-parameter object, reused for every openAppWebViewPage call from both link
     * requests.
     */
    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    /**
     * Receives the launch status from Kepler. The work is posted through handler so the toast and
     * the change to mKelperTask run on the main thread. handler is read when onStatus runs, not
     * when this field is built, so its later declaration does not matter.
     */
    private OpenAppAction mOpenAppAction = new OpenAppAction() {

        @Override
        public void onStatus(final int status, final String msg) {

            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Any status other than 1 drops the stored task reference, while status 1
                    // keeps it.
                    if (status != 1) {
                        mKelperTask = null;
                    }

                    // Statuses 3, 4, 2, 0 and -1100 each show their own toast, and any other
                    // status shows nothing.
                    if (status == 3) {
                        showToast("您未安装京东app");
                    } else if (status == 4) {
                        showToast("url不在白名单");
                    } else if (status == 2) {
                        showToast("呼起协议异常");
                    } else if (status == 0) {
                        showToast("正在跳转");
                    } else if (status == -1100) {
                        showToast("网络异常");
                    }
                }
            });
        }
    };

    /**
     * Asks the promotion.common.get method for a click URL for one item. materialId is the pingou
     * URL when that is non-empty, otherwise the material URL. getPinGouInfo() is dereferenced, so
     * it must not be null. positionId comes from the saved user_id, or is empty if none is stored.
     */
    private void getShareUrlBuy(JFGoodsResultDetailsBean.DataBean dataBean){
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        jfGoodsRequestBean.setSiteId("YOUR_JD_SITE_ID");
        if (TextUtils.isEmpty(dataBean.getPinGouInfo().getPingouUrl())){
            jfGoodsRequestBean.setMaterialId(dataBean.getMaterialUrl());
        }else{
            jfGoodsRequestBean.setMaterialId(dataBean.getPinGouInfo().getPingouUrl());
        }
        jfGoodsRequestBean.setPositionId(shared.getString("user_id",""));
        // Only the first coupon's link is attached. Missing coupon info, a null list or an empty
        // list sends no couponUrl.
        if (dataBean.getCouponInfo() != null && dataBean.getCouponInfo().getCouponList() != null
                && dataBean.getCouponInfo().getCouponList().size() != 0){
            jfGoodsRequestBean.setCouponUrl(dataBean.getCouponInfo().getCouponList().get(0).getLink());
        }
        String timestamp = DateUtil.getCurrentDate();
        // The sign base lists each parameter name followed by its value in ascending name order,
        // with the JSON wrapped as promotionCodeReq. It must match the posted values exactly, and
        // it is wrapped by the secret before MD5 and uppercasing.
        String middle = "360buy_param_json" + "{\"promotionCodeReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.promotion.common.get" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
        OkHttpUtils
                .post()
                .url("https://api.jd.com/routerjson")
                .addParams("360buy_param_json", "{\"promotionCodeReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) +"}")
                .addParams("app_key", "YOUR_JD_APP_KEY")
                .addParams("format", "json")
                .addParams("method", "jd.union.open.promotion.common.get")
                .addParams("sign_method", "md5")
                .addParams("timestamp", timestamp)
                .addParams("v", "1.0")
                .addParams("sign", sign.toUpperCase())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson parses the outer envelope first, and getGetResult then holds a JSON
                        // string that is parsed again on the next step.
                        JFURLResultBean jfurlResultBean = GsonUtil.GsonToBean(response,JFURLResultBean.class);
                        if (jfurlResultBean == null || jfurlResultBean.getJd_union_open_promotion_common_get_responce() == null){
                            showToast("返回结果错误");
                            return;
                        }
                        JFURLResultDetailsBean urlResultDetailsBean = GsonUtil.GsonToBean(jfurlResultBean.getJd_union_open_promotion_common_get_responce().getGetResult(),JFURLResultDetailsBean.class);
                        // A 200 opens the click URL through Kepler and keeps the returned task.
                        // Any other code asks once more without the coupon. getShareUrlWithNoCou
                        // does not retry, so a tap sends at most two link requests.
                        if (urlResultDetailsBean.getCode() == 200){
                            mKelperTask = KeplerApiManager.getWebViewService()
                                    .openAppWebViewPage(JDLingQuanActivity.this, urlResultDetailsBean.getData().getClickURL(), mKeplerAttachParameter, mOpenAppAction);
                        }else{
                            getShareUrlWithNoCou(dataBean);
                        }
                    }
                });
    }
    /**
     * Sends the same request as getShareUrlBuy without couponUrl, and applies the same rules for
     * materialId and positionId. A non-200 code here ends the chain by showing the server's own
     * message.
     */
    private void getShareUrlWithNoCou(JFGoodsResultDetailsBean.DataBean dataBean){
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        jfGoodsRequestBean.setSiteId("YOUR_JD_SITE_ID");
        if (TextUtils.isEmpty(dataBean.getPinGouInfo().getPingouUrl())){
            jfGoodsRequestBean.setMaterialId(dataBean.getMaterialUrl());
        }else{
            jfGoodsRequestBean.setMaterialId(dataBean.getPinGouInfo().getPingouUrl());
        }
        jfGoodsRequestBean.setPositionId(shared.getString("user_id",""));
        String timestamp = DateUtil.getCurrentDate();
        // This sign base is built the same way as in getShareUrlBuy, and it must match the posted
        // promotionCodeReq value.
        String middle = "360buy_param_json" + "{\"promotionCodeReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.promotion.common.get" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
        OkHttpUtils
                .post()
                .url("https://api.jd.com/routerjson")
                .addParams("360buy_param_json", "{\"promotionCodeReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) +"}")
                .addParams("app_key", "YOUR_JD_APP_KEY")
                .addParams("format", "json")
                .addParams("method", "jd.union.open.promotion.common.get")
                .addParams("sign_method", "md5")
                .addParams("timestamp", timestamp)
                .addParams("v", "1.0")
                .addParams("sign", sign.toUpperCase())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JFURLResultBean jfurlResultBean = GsonUtil.GsonToBean(response,JFURLResultBean.class);
                        if (jfurlResultBean == null || jfurlResultBean.getJd_union_open_promotion_common_get_responce() == null){
                            showToast("返回结果错误");
                            return;
                        }
                        JFURLResultDetailsBean urlResultDetailsBean = GsonUtil.GsonToBean(jfurlResultBean.getJd_union_open_promotion_common_get_responce().getGetResult(),JFURLResultDetailsBean.class);
                        if (urlResultDetailsBean.getCode() == 200){
                            mKelperTask = KeplerApiManager.getWebViewService()
                                    .openAppWebViewPage(JDLingQuanActivity.this, urlResultDetailsBean.getData().getClickURL(), mKeplerAttachParameter, mOpenAppAction);
                        }else{
                            // The server's message is shown as-is, so an empty or null message
                            // gives an unhelpful toast.
                            showToast(urlResultDetailsBean.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jd_lingquan);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 0 gets a pool limit of 1 and view type 1 gets a limit of 10.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        // The first load runs through the page-1 path, so setDate builds both sections.
        getData(1);
    }

    /**
     * Requests one page of the jingfen query, with only eliteId and the page index set and no sort
     * fields. Each callback keeps its own page value and compares it with currPage before rolling
     * back.
     */
    private void getData(int page){
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        jfGoodsRequestBean.setEliteId("1");
        jfGoodsRequestBean.setPageIndex(String.valueOf(page));
        String timestamp = DateUtil.getCurrentDate();
        String middle = "360buy_param_json" + "{\"goodsReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.goods.jingfen.query" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        // The secret wraps the sorted name-value string before MD5, and the uppercased digest must
        // be computed from the same values that are posted below.
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
        OkHttpUtils
                .post()
                .url("https://api.jd.com/routerjson")
                .addParams("360buy_param_json", "{\"goodsReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) +"}")
                .addParams("app_key", "YOUR_JD_APP_KEY")
                .addParams("format", "json")
                .addParams("method", "jd.union.open.goods.jingfen.query")
                .addParams("sign_method", "md5")
                .addParams("timestamp", timestamp)
                .addParams("v", "1.0")
                .addParams("sign", sign.toUpperCase())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        // For example, a load-more that moved currPage from 4 to 5 fails, so
                        // currPage returns to 4 and the next pull asks for 5 again. A page-1
                        // failure never changes currPage.
                        if (page > 1 && currPage == page) currPage--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JFGoodsResultBean jfGoodsResultBean = GsonUtil.GsonToBean(response,JFGoodsResultBean.class);
                        // A body that can't be parsed, or one without the response wrapper, ends
                        // both animations as failed.
                        if (jfGoodsResultBean == null || jfGoodsResultBean.getJd_union_open_goods_jingfen_query_responce() == null){
                            showToast("返回结果错误");
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            if (page > 1 && currPage == page) currPage--;
                            return;
                        }
                        // queryResult is itself a JSON string, so it is parsed a second time into
                        // the details bean kept in resultBean.
                        resultBean = GsonUtil.GsonToBean(jfGoodsResultBean.getJd_union_open_goods_jingfen_query_responce().getQueryResult(),JFGoodsResultDetailsBean.class);
                        if (resultBean.getCode().equals("200")){
                            // Page 1 replaces the whole list and re-opens load-more. Higher pages
                            // append to the existing goodsAdapter, which exists by then because
                            // any call with a page above 1 comes after a successful setDate.
                            if (page == 1){
                                setDate(resultBean);
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                            }else{
                                goodsAdapter.addData(resultBean.getData());
                                // An empty page only shows a toast, and load-more stays enabled,
                                // so the next pull asks for the following page.
                                if (resultBean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            showToast("返回结果错误");
                            refreshLayout.finishRefresh(false);
                            if (page > 1 && currPage == page) currPage--;
                        }
                        // Both the success path and the non-200 path reach this line, which ends
                        // the load-more animation as successful.
                        refreshLayout.finishLoadMore(true);
                    }
                });
    }

    /**
     * Built without a Looper argument, so it handles messages on the main thread where the
     * activity is created. A message with what == 1 must carry a JFGoodsResultDetailsBean.DataBean
     * in obj, or the cast throws. Messages with any other what value are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                JFGoodsResultDetailsBean.DataBean dataBean = (JFGoodsResultDetailsBean.DataBean) msg.obj;
                // 获取推广链接并打开
                getShareUrlBuy(dataBean);
            }
        }
    };

    /**
     * Last parsed query result, overwritten by every successful parse in getData.
     */
    JFGoodsResultDetailsBean resultBean = null;
    /**
     * Rebuilds the whole list for page 1: a top adapter on a ColumnLayoutHelper, then the goods
     * adapter with no gap, margin or padding. Adapters appear on screen in the order they are
     * added, so the top section stays above the goods. A new goodsAdapter replaces the old one,
     * and later pages append to it.
     */
    private void setDate(JFGoodsResultDetailsBean datas){
        adapters.clear();

        topAdapter = new HomeFragmentImgNativeAdapter(JDLingQuanActivity.this, new ColumnLayoutHelper(), "7");
        adapters.addAdapter(topAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        linearLayoutHelper.setMargin(0, 0, 0, 0);
        linearLayoutHelper.setPadding(0, 0, 0, 0);

        // handler is passed to the goods adapter, which lets a message from it reach handleMessage
        // and start the link request.
        goodsAdapter = new JDCpsLingQuanAdapter(this,datas.getData(),linearLayoutHelper,handler);
        adapters.addAdapter(goodsAdapter);

        recyclerView.setAdapter(adapters);
    }
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no list yet, for example after a failed first load, load-more asks for page
                // 1, and that response goes through setDate.
                currPage = goodsAdapter == null ? 1 : currPage + 1;
                getData(currPage);
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the activity.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
