/*
 * Shows a paged, pull-to-refresh list of goods from the JD union jingfen goods query, sorted
 * descending by commissionShare. onCreate wires the views and a DelegateAdapter on a
 * VirtualLayoutManager, then asks for page 1. The refresh and load-more listeners drive later
 * calls to getData through currPage. A successful page-1 response rebuilds the adapter chain in
 * setDate, and later pages are appended to goodsAdapter. Failed load-more requests end the
 * animation and move currPage back so the same page is asked for again.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.JFCpsBaseAdapter;
import com.lanrerex.myshop.model.JFGoodsRequestBean;
import com.lanrerex.myshop.model.JFGoodsResultBean;
import com.lanrerex.myshop.model.JFGoodsResultDetailsBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class JDGaoYongActivity extends BaseActivity {

    private ImageView back;
    private FrameLayout search;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    /**
     * Next page to request. A refresh resets it to 1, and each load-more bumps it before the
     * request is sent, or resets it to 1 while no list is shown.
     */
    private int currPage = 1;
    /**
     * Last parsed query result. Every successful parse overwrites it, and page-1 results are also
     * handed to setDate.
     */
    JFGoodsResultDetailsBean resultBean = null;
    /**
     * Null until the first page-1 response succeeds. onLoadMore checks it to choose between page 1
     * and currPage + 1, and later pages are appended to it.
     */
    private JFCpsBaseAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jd_gaoyong);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        search = findViewById(R.id.frame_search);
        search.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Up to 10 recycled views of view type 0 are kept in the pool.
        viewPool.setMaxRecycledViews(0, 10);
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        // The first load takes the same page-1 path as a pull-to-refresh, so the list is built by
        // setDate.
        getData(1);
    }

    /**
     * Replaces everything shown. It clears the delegate adapter, builds a fresh linear section
     * with 20 as the gap between items, creates a new goodsAdapter and sets the chain on the
     * RecyclerView again. It is called only for successful page-1 responses.
     */
    private void setDate(JFGoodsResultDetailsBean datas){
        adapters.clear();

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(20);
        // 设置组件的margin
        linearLayoutHelper.setMargin(25, 0, 25, 20);
        // 设置组件的padding
        linearLayoutHelper.setPadding(0, 10, 0,0);
        // The layout view behind the section gets the rounded-corner drawable on bind, and
        // unbinding sets the same drawable again.
        linearLayoutHelper.setLayoutViewBindListener(new BindListener(R.drawable.home_bg_corners10));
        linearLayoutHelper.setLayoutViewUnBindListener(new UnbindListener(R.drawable.home_bg_corners10));
        goodsAdapter = new JFCpsBaseAdapter(this, datas.getData(), linearLayoutHelper);
        adapters.addAdapter(goodsAdapter);

        recyclerView.setAdapter(adapters);
    }
    /**
     * Applies the resource passed to the constructor. The -1 default never survives, because the
     * only constructor overwrites it.
     */
    private class BindListener implements BaseLayoutHelper.LayoutViewBindListener {
        private int backgroundRes = -1 ;
        public BindListener(int backgroundRes) {
            this.backgroundRes = backgroundRes ;
        }

        @Override
        public void onBind(View view, BaseLayoutHelper helper) {
            view.setBackgroundResource(backgroundRes);
        }
    }
    private class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {
        private int backgroundRes = -1 ;
        public UnbindListener(int backgroundRes) {
            this.backgroundRes = backgroundRes ;
        }
        @Override
        public void onUnbind(View view, BaseLayoutHelper helper) {
            view.setBackgroundResource(backgroundRes);
        }
    }
    /**
     * Requests one page and routes the result by page number: page 1 rebuilds the list, and higher
     * pages append. Each callback keeps its own page value and compares it with currPage to tell
     * whether it still belongs to the latest load-more.
     */
    private void getData(int page){
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        jfGoodsRequestBean.setEliteId("129");
        jfGoodsRequestBean.setPageIndex(String.valueOf(page));
        jfGoodsRequestBean.setSort("desc");
        jfGoodsRequestBean.setSortName("commissionShare");
        String timestamp = DateUtil.getCurrentDate();
        // The sign base is each parameter name followed by its value, in ascending name order,
        // wrapped by the app secret before MD5. It must use the same values that are posted below,
        // with sign left out, and the hex digest is sent uppercased as sign.
        String middle = "360buy_param_json" + "{\"goodsReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.goods.jingfen.query" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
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
                        // Only the newest load-more undoes its bump. For example, currPage went
                        // from 2 to 3 for this call, so it drops back to 2 and the next load-more
                        // asks for 3 again. If a refresh has since set currPage to 1, page 3 no
                        // longer matches and nothing changes.
                        if (page > 1 && page == currPage) {
                            currPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JFGoodsResultBean jfGoodsResultBean = GsonUtil.GsonToBean(response,JFGoodsResultBean.class);
                        // A body Gson can't map, or one without the query response wrapper, is
                        // handled the same way as a network error.
                        if (jfGoodsResultBean == null || jfGoodsResultBean.getJd_union_open_goods_jingfen_query_responce() == null){
                            showToast("返回结果错误");
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            if (page > 1 && page == currPage) {
                                currPage--;
                            }
                            return;
                        }
                        // queryResult holds a JSON string that is parsed a second time into the
                        // details bean.
                        resultBean = GsonUtil.GsonToBean(jfGoodsResultBean.getJd_union_open_goods_jingfen_query_responce().getQueryResult(),JFGoodsResultDetailsBean.class);
                        if (resultBean.getCode().equals("200")){
                            if (page == 1){
                                setDate(resultBean);
                                // After a good refresh, setNoMoreData(false) re-opens load-more.
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                            }else{
                                goodsAdapter.addData(resultBean.getData());
                                // An empty append only shows a toast, and load-more stays enabled,
                                // so the next pull still raises currPage.
                                if (resultBean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            showToast("返回结果错误");
                            refreshLayout.finishRefresh(false);
                            if (page > 1 && page == currPage) {
                                currPage--;
                            }
                        }
                        // Both the success path and the non-200 path reach this line, which ends
                        // any load-more animation as successful.
                        refreshLayout.finishLoadMore(true);
                    }
                });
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
                // With no list yet, for example after a failed first load, load-more falls back to
                // page 1, which goes through setDate.
                currPage = goodsAdapter == null ? 1 : currPage + 1;
                getData(currPage);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The search box opens SearchActivity with from set to jd, and the back button closes the
        // activity.
        switch (v.getId()){
            case R.id.frame_search:
                Intent intent = new Intent(this,SearchActivity.class);
                intent.putExtra("from","jd");
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;

        }
    }

}
