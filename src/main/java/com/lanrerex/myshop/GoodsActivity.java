/*
 * Loads goods one page at a time, either from the shop backend or through signed requests to the
 * JD union gateway, chosen once from the isJD extra. currPage is shared by the pull-to-refresh and
 * load-more listeners: refresh resets it to 1, load-more increments it, and both call getData with
 * it. A page-1 response clears the DelegateAdapter and builds a fresh sub-adapter. Later pages
 * append to that sub-adapter, so load-more needs an earlier page-1 success. When a later page
 * fails, currPage moves back so the next load-more asks for that page again.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.adapter.JFCpsBaseAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.GoodsListBean;
import com.lanrerex.myshop.model.JFGoodsResultDetailsBean;
import com.lanrerex.myshop.model.JFSearchResultBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Goods found by a keyword ("from" 0, from SearchActivity) or in a category ("from" 1, from the
 * category page), page by page. A keyword search with "isJD" lists JD union goods instead. "type" 1
 * limits the search to the zone "partwo_id", "type" 2 to the shop "shopId".
 */
public class GoodsActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    private HomeFragmentRecommendAdapter goodsAdapter;
    private JFCpsBaseAdapter jdGoodsAdapter;
    /**
     * Read once in onCreate; it picks both the data source and the adapter type for every page.
     */
    private boolean isJD;
    /**
     * The page last requested: moved by the refresh and load-more listeners, and moved back when a
     * later page fails.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_goods);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        title = findViewById(R.id.goods_title);
        title.setText(getIntent().getStringExtra("name"));
        isJD = getIntent().getBooleanExtra("isJD", false);
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Up to 10 recycled views are kept for view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        // The first page is fetched directly; later pages come only from the listeners.
        getData(currPage);
    }

    private void getData(int page) {
        if (isJD) {
            getJDData(page);
        } else {
            getShopData(page);
        }
    }

    /**
     * The shop's goods. Unused criteria are sent empty.
     */
    private void getShopData(final int page) {
        // Every search value comes from the launching intent, so refresh and load-more repeat the
        // same query and change only page.
        Intent intent = getIntent();
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.searchGoods")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("keywords", orEmpty(intent.getStringExtra("keywords")))
                .addParams("cat_id", orEmpty(intent.getStringExtra("id")))
                .addParams("child_id", orEmpty(intent.getStringExtra("child_id")))
                .addParams("type", "" + intent.getIntExtra("type", 0))
                .addParams("shop_id", orEmpty(intent.getStringExtra("shopId")))
                .addParams("partwo_id", orEmpty(intent.getStringExtra("partwo_id")))
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // The rollback applies only if no newer request has moved currPage:
                        // load-more sets 3, page 3 fails, currPage becomes 2 and the next
                        // load-more asks for 3 again; if a refresh had reset it to 1, 3 != 1
                        // leaves it alone.
                        if (page > 1 && page == currPage) currPage--;
                        // Both finish calls run because the callback does not know whether a
                        // refresh or a load-more started it.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            GoodsListBean bean = GsonUtil.GsonToBean(response, GoodsListBean.class);
                            if (page == 1) {
                                // Page 1 replaces everything: the old sub-adapter is removed and a
                                // two-column grid with gaps of 15 is built.
                                adapters.clear();
                                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
                                gridLayoutHelper.setVGap(15);
                                gridLayoutHelper.setHGap(15);
                                gridLayoutHelper.setMargin(15, 10, 15, 5);
                                gridLayoutHelper.setAutoExpand(false);
                                goodsAdapter = new HomeFragmentRecommendAdapter(GoodsActivity.this, bean.getData(), gridLayoutHelper);
                                adapters.addAdapter(goodsAdapter);
                                recyclerView.setAdapter(adapters);
                                // Clears any no-more-data state so load-more works again after a
                                // refresh.
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                                if (bean.getData() == null || bean.getData().size() == 0) {
                                    showToast("没有找到相关商品");
                                }
                            } else {
                                // A later page with null data adds nothing; an empty page only
                                // shows a toast and leaves load-more enabled.
                                if (bean.getData() != null) {
                                    goodsAdapter.addData(bean.getData());
                                }
                                refreshLayout.finishLoadMore(true);
                                if (bean.getData() == null || bean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else if (emptyBean.getCode() == 3003) {
                            // Same expired-login handling as the other screens: the stored login
                            // fields are blanked and the login screen opens.
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            startActivity(new Intent(GoodsActivity.this, LoginSelectActivity.class));
                            finish();
                        } else {
                            showToast(emptyBean.getMessage());
                            // Other error codes roll back and finish the gestures as a network
                            // error does.
                            if (page > 1 && page == currPage) currPage--;
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * JD goods for the keyword, from the JD union's goods query (jd.union.open.goods.query).
     */
    private void getJDData(final int page) {
        // LinkedHashMap keeps keyword ahead of pageIndex in the JSON text.
        Map<String, String> goodsReq = new LinkedHashMap<>();
        goodsReq.put("keyword", orEmpty(getIntent().getStringExtra("keywords")));
        goodsReq.put("pageIndex", String.valueOf(page));
        // Built once so the signed value and the posted value are the same text.
        String paramJson = "{\"goodsReqDTO\":" + GsonUtil.BeanToJson(goodsReq) + "}";
        // The same timestamp value goes into the signed text and into the posted field.
        String timestamp = DateUtil.getCurrentDate();
        // The signed text is each parameter name followed by its value, in ascending name order
        // and without sign itself; for example, format and json contribute "formatjson". Any
        // parameter added to the post must also be added here in its sorted place.
        String middle = "360buy_param_json" + paramJson
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.goods.query" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        // The secret wraps the text on both ends before MD5, and the hex digest is upper-cased
        // when posted.
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
        OkHttpUtils
                .post()
                .url("https://api.jd.com/routerjson")
                .addParams("360buy_param_json", paramJson)
                .addParams("app_key", "YOUR_JD_APP_KEY")
                .addParams("format", "json")
                .addParams("method", "jd.union.open.goods.query")
                .addParams("sign_method", "md5")
                .addParams("timestamp", timestamp)
                .addParams("v", "1.0")
                .addParams("sign", sign.toUpperCase())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        if (page > 1 && page == currPage) currPage--;
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply without the query-response wrapper is handled like a failed
                        // request.
                        JFSearchResultBean searchResultBean = GsonUtil.GsonToBean(response, JFSearchResultBean.class);
                        if (searchResultBean == null || searchResultBean.getJd_union_open_goods_query_responce() == null) {
                            showToast("返回结果错误");
                            if (page > 1 && page == currPage) currPage--;
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            return;
                        }
                        // queryResult is parsed again as its own JSON document, which carries the
                        // real code and data.
                        JFGoodsResultDetailsBean resultBean = GsonUtil.GsonToBean(searchResultBean.getJd_union_open_goods_query_responce().getQueryResult(), JFGoodsResultDetailsBean.class);
                        // Here the code is compared as the string "200".
                        if (resultBean.getCode().equals("200")) {
                            // Null data becomes an empty list so the adapter and the size checks
                            // always get a list.
                            List<JFGoodsResultDetailsBean.DataBean> list = resultBean.getData() == null
                                    ? new ArrayList<JFGoodsResultDetailsBean.DataBean>() : resultBean.getData();
                            if (page == 1) {
                                adapters.clear();
                                // JD goods use a single column with 20 between rows, unlike the
                                // two-column grid used for shop goods.
                                LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(20);
                                linearLayoutHelper.setMargin(25, 20, 25, 20);
                                jdGoodsAdapter = new JFCpsBaseAdapter(GoodsActivity.this, list, linearLayoutHelper);
                                adapters.addAdapter(jdGoodsAdapter);
                                recyclerView.setAdapter(adapters);
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                                if (list.size() == 0) {
                                    showToast("没有找到相关商品");
                                }
                            } else {
                                jdGoodsAdapter.addData(list);
                                refreshLayout.finishLoadMore(true);
                                if (list.size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast("返回结果错误");
                            if (page > 1 && page == currPage) currPage--;
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Null and empty both become "", so no parameter is ever added with a null value.
     */
    private static String orEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, which rebuilds the adapter.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; the failure paths undo it.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
