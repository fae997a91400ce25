/*
 * Lists the goods of one item picked on the first screen, in a single linear section, using the
 * partwo_id and top_id carried in the intent. getData is the only request path. Page 1 goes
 * through setData, which rebuilds the DelegateAdapter around a new HomeFragmentJJBDTwoAdapter, and
 * later pages append to that adapter. currPage is shared by the refresh and load-more listeners
 * and by the request callbacks, which step it back when a later page fails.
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
import com.lanrerex.myshop.adapter.HomeFragmentJJBDTwoAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 在教导部首页点进来的二级页面
 */

public class HomeFragmentJJBDTwoActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private RecyclerView rv_channel;
    private RefreshLayout refreshLayout;
    /**
     * Page last requested; it is lowered by one when a later page fails.
     */
    private int currPage = 1;
    private DelegateAdapter adapters;
    private HomeFragmentJJBDTwoAdapter recommendAdapter;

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

        // The listeners are set before any adapter exists; they act only on later gestures, and
        // load-more checks recommendAdapter in case page 1 never succeeded.
        initRefreshAndLoad();

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(HomeFragmentJJBDTwoActivity.this);
        rv_channel.setLayoutManager(layoutManager);
        // A separate pool keeps up to ten detached views of type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_channel.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);

        adapters = new DelegateAdapter(layoutManager, false);
        getData(currPage);
    }

    /**
     * 请求数据
     */
    private void getData(final int currPage) {
        // Besides the login fields, this request sends the profile fields and user_rank, which is
        // stored as an int and sent as text. syy_id defaults to "0" rather than empty, and top_id
        // names the item chosen on the first screen.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.leader.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", "" + currPage)
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("top_id", getIntent().getStringExtra("top_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        if (currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                            // Moving the counter back makes the next load-more ask for the failed
                            // page again. For example, page 2 fails, currPage becomes 1, and the
                            // next pull asks for 2.
                            HomeFragmentJJBDTwoActivity.this.currPage = currPage - 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            if (currPage == 1) {
                                // Page 1 rebuilds the list, which covers both the first load and a
                                // refresh.
                                setData(oneListInfoBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                                // Later pages only add goods; an empty page still ends as a
                                // success and keeps the counter advanced.
                                recommendAdapter.addData(oneListInfoBean.getData().getGoods());
                                if (oneListInfoBean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            if (currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                                // This is the same rollback as for a network failure, used when
                                // the server answers with a code other than 200.
                                HomeFragmentJJBDTwoActivity.this.currPage = currPage - 1;
                            }
                        }
                    }
                });
    }

    /**
     * 初始化第一次
     */
    private void setData(OneListInfoBean oneListInfoBean) {
        adapters.clear();

        // An empty first page closes the screen, including after a refresh. finish() only
        // schedules the close, so the adapter below is still built and attached.
        if (oneListInfoBean.getData().getGoods().size() == 0) {
            showToast("没有商品哦");
            finish();
        }

        // One linear section with no gap between items and 30 px below the block, since setMargin
        // takes left, top, right, bottom.
        LinearLayoutHelper helper = new LinearLayoutHelper(0);
        helper.setMargin(0, 0, 0, 30);
        // The adapter is built from the whole data object, while addData is given only the goods
        // list.
        recommendAdapter = new HomeFragmentJJBDTwoAdapter(this, oneListInfoBean.getData(), helper);
        adapters.addAdapter(recommendAdapter);

        rv_channel.setAdapter(adapters);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 初始化刷新与加载
     */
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
                // If page 1 has not succeeded there is nothing to append to, so the list is
                // requested again from page 1.
                if (recommendAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // The counter rises before the request, and the callbacks undo the rise if the
                // page fails.
                currPage++;
                getData(currPage);
            }
        });
    }
}
