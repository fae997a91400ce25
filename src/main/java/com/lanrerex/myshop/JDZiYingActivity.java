/*
 * Shows paged goods lists from the union's jingfen query, signed the same way as the other union
 * calls. getData(page) builds and signs the request for the current eliteId. Page 1 rebuilds the
 * goods adapter, while later pages append to it and advance currPage. The list row,
 * pull-to-refresh and load-more all go through getData, and every outcome of the reply finishes
 * the refresh layout's pending state.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.JDListAdapter;
import com.lanrerex.myshop.adapter.JFCpsBaseAdapter;
import com.lanrerex.myshop.model.JDTypeBean;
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

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * JD self-run goods from the jingfen query. A row of lists (each a jingfen eliteId) sits above the
 * goods; tapping one reloads page 1 of that list.
 */
public class JDZiYingActivity extends BaseActivity {

    /**
     * The lists offered, as id (the eliteId sent) and name.
     */
    private static final String TYPES = "[{\"id\":\"110\",\"name\":\"自营精选\"},{\"id\":\"41\",\"name\":\"自营热卖\"},"
            + "{\"id\":\"15\",\"name\":\"京东配送\"},{\"id\":\"32\",\"name\":\"京东好物\"}]";

    private ImageView back;
    private FrameLayout search;
    private RecyclerView typeView;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    private JFCpsBaseAdapter goodsAdapter;
    /**
     * Last page loaded. It is raised only after a later page arrives, so a failed load-more asks
     * for the same page again.
     */
    private int currPage = 1;
    /**
     * Equals the first entry of TYPES, so the first load shows that list.
     */
    private String eliteId = "110";
    /**
     * Last parsed reply. It is read again after the branch to finish load-more.
     */
    JFGoodsResultDetailsBean resultBean = null;

    /**
     * JDListAdapter sends what 3 with the tapped list's id in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                // Switching list resets paging to page 1, which rebuilds the goods adapter.
                eliteId = (String) msg.obj;
                currPage = 1;
                getData(currPage);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jd_ziying);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        search = findViewById(R.id.frame_search);
        search.setOnClickListener(this);
        typeView = findViewById(R.id.jd_ziying_types);
        typeView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // TYPES is parsed once into the beans of the horizontal row.
        List<JDTypeBean> types = Arrays.asList(GsonUtil.GsonToBean(TYPES, JDTypeBean[].class));
        typeView.setAdapter(new JDListAdapter(this, types, handler));
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Up to ten spare views are kept for view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        getData(1);
    }

    private void setDate(JFGoodsResultDetailsBean datas) {
        // Replaces the whole list. Old sections are dropped, and a new goods adapter is created
        // and reattached; later pages are appended to this adapter.
        adapters.clear();
        // 20 pixels between rows, with side margins of 25.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(20);
        linearLayoutHelper.setMargin(25, 20, 25, 20);
        goodsAdapter = new JFCpsBaseAdapter(this, datas.getData(), linearLayoutHelper);
        adapters.addAdapter(goodsAdapter);
        recyclerView.setAdapter(adapters);
    }

    private void getData(final int page) {
        JFGoodsRequestBean jfGoodsRequestBean = new JFGoodsRequestBean();
        jfGoodsRequestBean.setEliteId(eliteId);
        // The page index travels inside the goods request JSON, so it is part of the signed text.
        jfGoodsRequestBean.setPageIndex(String.valueOf(page));
        String timestamp = DateUtil.getCurrentDate();
        // Each parameter name followed by its value, in alphabetical name order, without sign. The
        // JSON must equal the posted one.
        String middle = "360buy_param_json" + "{\"goodsReq\":" + GsonUtil.BeanToJson(jfGoodsRequestBean) + "}"
                + "app_key" + "YOUR_JD_APP_KEY" +
                "format" + "json" +
                "method" + "jd.union.open.goods.jingfen.query" +
                "sign_method" + "md5" +
                "timestamp" + timestamp +
                "v" + "1.0";
        // The secret goes on both sides before MD5, and the result is sent as upper-case hex.
        String sign = MyUtil.md5Hex("YOUR_JD_APP_SECRET" + middle + "YOUR_JD_APP_SECRET");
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
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JFGoodsResultBean jfGoodsResultBean = GsonUtil.GsonToBean(response, JFGoodsResultBean.class);
                        // The query result is itself a JSON string, so it is parsed again. Here
                        // the code is a string compared with "200".
                        resultBean = GsonUtil.GsonToBean(jfGoodsResultBean.getJd_union_open_goods_jingfen_query_responce().getQueryResult(), JFGoodsResultDetailsBean.class);
                        if (resultBean.getCode().equals("200")) {
                            // Page 1 replaces the list and re-enables load-more; later pages
                            // append.
                            if (page == 1) {
                                setDate(resultBean);
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // currPage advances only on success, so the next load-more asks
                                // for the page after this one.
                                currPage = page;
                                goodsAdapter.addData(resultBean.getData());
                                // An empty page still counts as success, and currPage has already
                                // moved past it.
                                if (resultBean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast("返回结果错误");
                            // The line below also ends load-more as failed.
                            refreshLayout.finishRefresh(false);
                        }
                        // Runs for every parsed reply, ending a pending load-more with the success
                        // of the code check.
                        refreshLayout.finishLoadMore(resultBean.getCode().equals("200"));
                    }
                });
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always starts again from page 1.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after currPage; currPage itself changes only when that reply
                // succeeds.
                getData(currPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_search:
                Intent intent = new Intent(this, SearchActivity.class);
                // The from extra tells the search screen it was opened from this list.
                intent.putExtra("from", "jd");
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
