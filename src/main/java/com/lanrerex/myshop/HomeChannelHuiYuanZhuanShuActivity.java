/*
 * Lists the goods of one partition in a paged, pull-to-refresh list built with vlayout. onCreate
 * reads the title and partition id from the intent extras, wires the SmartRefreshLayout listeners
 * and loads page 1. getData posts one page: a page-1 reply rebuilds the adapter through setData,
 * and later pages append to recommendAdapter. currPage is shared by the listeners and callbacks.
 * Refresh resets it to 1, load-more raises it, and loadMoreFailed steps it back when a later page
 * fails.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentVipZhuanShuAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeChannelHuiYuanZhuanShuActivity extends BaseActivity {

    private TextView title;
    private ImageView back;
    private RecyclerView rv_channel;
    private DelegateAdapter adapters;
    private HomeFragmentVipZhuanShuAdapter recommendAdapter;
    private RefreshLayout refreshLayout;
    /**
     * The page most recently requested. It starts at 1, and loadMoreFailed compares it against the
     * page a failed request carried.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_channel_huiyuanzhuanshu);

        back = findViewById(R.id.btn_back);
        title = findViewById(R.id.channel_title);
        rv_channel = findViewById(R.id.rv_channel);
        refreshLayout = findViewById(R.id.refreshLayout);

        title.setText(getIntent().getStringExtra("partition_name"));

        back.setOnClickListener(this);

        // Listeners are attached before the first request. getData is called last, after the
        // layout manager and the adapters field exist, because setData in the callback uses both.
        initRefreshAndLoad();

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rv_channel.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_channel.setRecycledViewPool(viewPool);
        // Keeps up to 10 scrapped holders of view type 0 in the pool.
        viewPool.setMaxRecycledViews(0, 10);

        // Built once and reused: setData clears and refills it on every page-1 reply instead of
        // creating a new one.
        adapters = new DelegateAdapter(layoutManager, false);

        getData(currPage);
    }

    /**
     * The parameter shadows the field, so each callback acts on the page it was sent with, even if
     * the field changes before the reply arrives.
     */
    private void getData(int currPage) {
        OkHttpUtils.post().url("https://api.myshop.example/index.php")
                .addParams("s", "App.leader.getPartitionInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", currPage + "")
                .addParams("partition_type", "3")
                .addParams("partition_id", getIntent().getStringExtra("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // A failed page 1 ends the refresh animation. A failed later page ends
                        // load-more and rolls the page counter back.
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            loadMoreFailed(currPage);
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            PartitionInfoBean dataBean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                            // Page 1 replaces the list contents and later pages append to it. An
                            // empty later page still ends load-more as a success and only shows a
                            // toast, so the counter stays advanced.
                            if (currPage == 1) {
                                setData(dataBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                recommendAdapter.addData(dataBean.getData().getGoods());
                                refreshLayout.finishLoadMore(true);
                                if (dataBean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(bean.getMessage());
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                loadMoreFailed(currPage);
                            }
                        }
                    }
                });
    }

    /**
     * Clears the delegate list, then adds one linear section holding every good in the reply, with
     * a bottom margin of 30. An empty goods list shows a toast and finishes the activity.
     */
    private void setData(PartitionInfoBean dataBean) {
        adapters.clear();
        if (dataBean.getData().getGoods().size() == 0) {
            showToast("没有商品哦");
            finish();
        }
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        linearLayoutHelper.setMargin(0, 0, 0, 30);
        recommendAdapter = new HomeFragmentVipZhuanShuAdapter(this, dataBean.getData(), linearLayoutHelper);
        adapters.addAdapter(recommendAdapter);
        rv_channel.setAdapter(adapters);
    }

    /**
     * Steps currPage back so the failed page is asked for again, unless the field has moved on.
     */
    private void loadMoreFailed(int page) {
        // Example: load-more raises currPage to 3 and the page-3 request fails. currPage drops to
        // 2, so the next load-more asks for page 3 again. If a refresh has reset the counter to 1
        // before the failure arrives, this check fails and 1 is kept.
        if (currPage == page) {
            currPage = page - 1;
        }
        // Ends the load-more animation as failed whether or not the counter moved.
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from the first page, and that reply rebuilds the
                // adapter through setData.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // recommendAdapter stays null until a page-1 reply has reached setData.
                if (recommendAdapter == null) {
                    // No first page yet, so load that instead of the next one.
                    refreshlayout.finishLoadMore(false);
                    // The page-1 reply ends only the refresh, which is why load-more is closed
                    // just above.
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // The normal case moves to the next page; a failed reply undoes this through
                // loadMoreFailed.
                currPage += 1;
                getData(currPage);
            }
        });
    }
}
