/*
 * Shows the server's hot-selling JD goods in pages as a single column of cards. onCreate sets up a
 * vlayout DelegateAdapter and asks for page 1. Refresh resets currPage to 1 and load-more advances
 * it, both through getData. The callback builds the list with setDate on page 1, appends later
 * pages to goodsAdapter, and on failure sets currPage to one below the failed page. Code 3003
 * clears the stored login and opens login selection.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.JDCpsBaseAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JDBaseResultBeanOld;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * All hot-selling JD goods ("爆款"), the full list behind the four shown on the JD page, with
 * pull-to-refresh and load-more paging. Rows open JDTuiJianDetailsOldActivity.
 */
public class JDBaoKuanMoreActivity extends BaseActivity {

    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    /**
     * Created by setDate on the first successful page 1; load-more falls back to page 1 while it
     * is null.
     */
    private JDCpsBaseAdapter goodsAdapter;
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jd_baokuan_more);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to ten recycled item views of view type 0 for reuse.
        viewPool.setMaxRecycledViews(0, 10);
        adapters = new DelegateAdapter(virtualLayoutManager, false);
        initRefreshAndLoad();
        getData(1);
    }

    /**
     * The shop server answers with the JD goods of the hot-selling list (eliteId 112).
     */
    private void getData(final int page) {
        // Sends the stored login fields with the list id and the page. page is final so the
        // callback knows which request it answers.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.getJdGoods")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("eliteId", "112")
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // currPage is set from the failed page itself rather than decremented.
                        // Page 4 failing gives 3 whatever currPage held, so the next load-more
                        // asks for page 4 again.
                        if (page > 1) {
                            currPage = page - 1;
                        }
                        // Both indicators close because either gesture may have started the call.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only the code and message are read first; the full typed parse runs only
                        // on code 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            JDBaseResultBeanOld bean = GsonUtil.GsonToBean(response, JDBaseResultBeanOld.class);
                            // Page 1 rebuilds the list and re-enables load-more; later pages
                            // append to it.
                            if (page == 1) {
                                setDate(bean);
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // The goods sit one level down, in the data object's own data
                                // list. goodsAdapter is set here, since a page above 1 is only
                                // asked after setDate has run.
                                goodsAdapter.addData(bean.getData().getData());
                                // An empty page only shows a toast; load-more stays enabled.
                                if (bean.getData().getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else if (emptyBean.getCode() == 3003) {
                            // Session expired: five login fields are blanked and committed, then
                            // login selection replaces this screen.
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            startActivity(new Intent(JDBaoKuanMoreActivity.this, LoginSelectActivity.class));
                            finish();
                        } else {
                            // Other codes show the server's message and roll currPage back like a
                            // network error. The load-more indicator is closed below.
                            showToast(emptyBean.getMessage());
                            if (page > 1) {
                                currPage = page - 1;
                            }
                            refreshLayout.finishRefresh(false);
                        }
                        // Runs after every branch, so load-more is always marked finished as
                        // successful here, even after a non-200 code.
                        refreshLayout.finishLoadMore(true);
                    }
                });
    }

    private void setDate(JDBaseResultBeanOld bean) {
        // Cleared first, so a refresh replaces the list rather than adding a second one.
        adapters.clear();
        // 20 is the gap between consecutive cards. The margins add 25 on the left and right and 20
        // at the top and bottom.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(20);
        linearLayoutHelper.setMargin(25, 20, 25, 20);
        goodsAdapter = new JDCpsBaseAdapter(this, bean.getData().getData(), linearLayoutHelper);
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
                // With no list yet the request is page 1 again; otherwise it is the next page, so
                // after page 2 load-more asks for page 3.
                currPage = goodsAdapter == null ? 1 : currPage + 1;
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
