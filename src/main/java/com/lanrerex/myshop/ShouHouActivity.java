/*
 * Shows a paged list fetched from a server endpoint in a swipe-to-refresh list with pull-up
 * loading. The currPage field tracks the last page asked for. Page 1 builds a new adapter,
 * replacing the list, while later pages are appended to the existing adapter. Each onResume and
 * each pull-down reloads from page 1, and each pull-up asks for the next page.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ShouHouBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ShouHouActivity extends BaseActivity {

    private ImageView back;
    private SwipeRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Starts at 1 and is raised before a load-more request; it is lowered only when that request
     * fails at the network level.
     */
    private int currPage = 1;
    private XAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_shouhou);
        back = (ImageView) findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_shouhou);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        initRefreshAndLoad();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen discards pages added by loading more and starts again from
        // page 1.
        currPage = 1;
        getData(1);
    }

    /**
     * The parameter hides the field, so inside the callbacks currPage is the page this request
     * asked for; the field is reached through ShouHouActivity.this.currPage.
     */
    private void getData(int currPage) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getDeviceListNew")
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
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        if(currPage == 1) {
                            refreshLayout.finishRefresh(false);
                        }else {
                            refreshLayout.finishLoadMore(false);
                            // Rolls the field back so the next pull-up asks for the same page
                            // again: if page 3 fails, the field returns to 2 and the next pull-up
                            // requests 3.
                            ShouHouActivity.this.currPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // The reply is first read as a bare envelope to check the code; only a
                        // code of 200 is parsed as the full list bean.
                        if(emptyBean.getCode() == 200) {
                            ShouHouBean bean = GsonUtil.GsonToBean(response,ShouHouBean.class);
                            if(currPage == 1) {
                                // Page 1 replaces the adapter and its list completely.
                                setData(bean);
                                refreshLayout.finishRefresh(true);
                            }else {
                                refreshLayout.finishLoadMore(true);
                                adapter.addData(bean.getData());
                                // An empty page still finishes the load as a success, and the
                                // field keeps its raised value.
                                if(bean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        }else {
                            showToast(emptyBean.getMessage());
                            // A non-200 reply shows the server's message, and unlike a network
                            // error it leaves the page field raised.
                            if(currPage == 1) {
                                refreshLayout.finishRefresh(false);
                            }else {
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    private void setData(ShouHouBean bean) {
        adapter = new XAdapter(ShouHouActivity.this,bean.getData(),14);
        recyclerView.setAdapter(adapter);
    }

    //初始化上拉刷新和加载组件
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before page 1 has arrived there is no adapter to append to, so the pull-up is
                // ended as a failure and a refresh is started, which loads page 1 instead.
                if(adapter == null) {
                    refreshLayout.finishLoadMore(false);
                    refreshLayout.autoRefresh();
                    return;
                }
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back is the only view registered with this listener, so it is the only case.
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
