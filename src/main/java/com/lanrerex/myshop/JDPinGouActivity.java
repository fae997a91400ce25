/*
 * Fetches JD group-buy goods directly from the JD union API and lists them, with refresh and
 * load-more paging. getData builds a jingfen query for the requested page, signs it with MD5 over
 * the ordered parameters, and posts it. The callback parses the outer response and then the
 * query-result string inside it. A successful page 1 goes to setDate, which splits off a top row
 * of three goods; later pages are appended to goodsAdapter. When a later page fails, currPage is
 * stepped back so load-more retries it.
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
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.JDCpsPinGouAdapter;
import com.lanrerex.myshop.adapter.JDPinGouTopAdapter;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Group-buy goods from the jingfen query (eliteId 34). Page 1 shows its first three goods in the
 * top row and the rest in the list; later pages are appended to the list.
 */
public class JDPinGouActivity extends BaseActivity {

    private ImageView back;
    private FrameLayout search;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    /**
     * Holds only the list part after the top three. setDate creates it, and load-more checks it.
     */
    private JDCpsPinGouAdapter goodsAdapter;
    private int currPage = 1;
    /**
     * The most recent parsed query result, overwritten on every response.
     */
    JFGoodsResultDetailsBean resultBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jd_pingou);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        search = findViewById(R.id.frame_search);
        search.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Pool sizes per view type: one spare view of type 0 and ten of type 1.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        getData(1);
    }

    /**
     * Page 1 only: with at least three goods, the first three go to the top row.
     */
    private void setDate(JFGoodsResultDetailsBean datas) {
        adapters.clear();
        // Copied, so the split below never changes the parsed response's list.
        List<JFGoodsResultDetailsBean.DataBean> list = new ArrayList<>(datas.getData());
        // With 10 goods the top row gets 3 and the list 7; with 2 goods there is no top row and
        // both go to the list.
        if (list.size() >= 3) {
            // Both halves are copied out of subList views, so each adapter owns an independent
            // list.
            List<JFGoodsResultDetailsBean.DataBean> top = new ArrayList<>(list.subList(0, 3));
            list = new ArrayList<>(list.subList(3, list.size()));
            // Added before the list adapter, so the column row sits above the goods.
            adapters.addAdapter(new JDPinGouTopAdapter(this, new ColumnLayoutHelper(), top, null));
        }
        // 0 means no gap between list items.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        goodsAdapter = new JDCpsPinGouAdapter(this, list, linearLayoutHelper, null);
        adapters.addAdapter(goodsAdapter);
        recyclerView.setAdapter(adapters);
    }

    private void getData(final int page) {
        // The request names the list and the page. Its JSON form is embedded both in the signed
        // string and in the posted parameter.
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        jfGoodsRequestBean.setEliteId("34");
        jfGoodsRequestBean.setPageIndex(String.valueOf(page));
        // The signed string is each parameter name followed by its value, keys in ascending order;
        // every value must match the posted one exactly.
        String timestamp = DateUtil.getCurrentDate();
        // timestamp is read once above and used in both the signed string and the post, so the two
        // always agree. Any parameter added to the post must also be inserted here in key order.
        String middle = "360buy_param_json" + "{\"goodsReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.goods.jingfen.query" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        // The MD5 runs over the app secret, the concatenated name-value pairs, and the secret
        // again; the hex digest is upper-cased when posted.
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
        // The posted values repeat the signed ones exactly, including the JSON rebuilt from the
        // same request bean.
        OkHttpUtils
                .post()
                .url("https://api.jd.com/routerjson")
                .addParams("360buy_param_json", "{\"goodsReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}")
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
                        // A failed later page that is still current steps currPage back one, so
                        // load-more asks for it again. Page 1 or a stale request leaves currPage
                        // as is.
                        if (page > 1 && page == currPage) {
                            currPage--;
                        }
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The outer JSON holds the query result as a string, so it is parsed a
                        // second time into the detail bean.
                        JFGoodsResultBean jfGoodsResultBean = GsonUtil.GsonToBean(response, JFGoodsResultBean.class);
                        resultBean = GsonUtil.GsonToBean(jfGoodsResultBean.getJd_union_open_goods_jingfen_query_responce().getQueryResult(), JFGoodsResultDetailsBean.class);
                        // The code is compared as text, since the detail bean carries it as a
                        // String.
                        if (resultBean.getCode().equals("200")) {
                            // Page 1 rebuilds both adapters and re-enables load-more; later pages
                            // append only to the list.
                            if (page == 1) {
                                setDate(resultBean);
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // goodsAdapter exists here because load-more asks for pages above
                                // 1 only after setDate has created it.
                                goodsAdapter.addData(resultBean.getData());
                                if (resultBean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            // Every non-200 code gets the same toast and rollback; there is no
                            // separate expired-login branch for this API.
                            showToast("返回结果错误");
                            if (page > 1 && page == currPage) {
                                currPage--;
                            }
                            refreshLayout.finishRefresh(false);
                        }
                        // Closes load-more as successful after every branch, including a failed
                        // code.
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
                // Without a list yet, load-more asks for page 1 again, which takes the rebuilding
                // path.
                if (goodsAdapter == null) {
                    currPage = 1;
                } else {
                    currPage++;
                }
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_search:
                Intent intent = new Intent(this, SearchActivity.class);
                // The search screen receives "jd" in its from extra.
                intent.putExtra("from", "jd");
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
