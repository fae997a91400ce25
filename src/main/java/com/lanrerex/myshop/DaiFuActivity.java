/*
 * Shows a paged list fetched from the server, with pull-to-refresh and load-more. getData posts
 * the stored login fields from shared with a page number. Page 1 builds a new XAdapter, later
 * pages are appended to it, and any page with fewer than 10 rows marks the list as complete. The
 * refresh and load-more listeners move currPage, and onLoadFailed steps it back when a later page
 * fails.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.DaiFuBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DaiFuActivity extends BaseActivity {

    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private XAdapter adapter;

    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_daifu);

        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        initRefreshAndLoad();
        //初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        getData(1);
    }

    /**
     * The parameter shadows the currPage field, so each callback acts on the page it asked for,
     * even after the field has moved on.
     */
    private void getData(final int currPage) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.work.getAllFriends")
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
                        onLoadFailed(currPage);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            DaiFuBean daiFuBean = GsonUtil.GsonToBean(response, DaiFuBean.class);
                            if (currPage == 1) {
                                setData(daiFuBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // onLoadMore only asks for later pages once an adapter exists, so
                                // appending here relies on page 1 having succeeded at least once.
                                adapter.addData(daiFuBean.getData());
                                refreshLayout.finishLoadMore(true);
                            }
                            // A page with fewer than 10 rows is taken as the last one. For
                            // example, 7 rows set no-more-data, while exactly 10 rows keep
                            // load-more on. A final page of exactly 10 rows therefore costs one
                            // more request, which returns fewer rows and ends paging.
                            if (daiFuBean.getData().size() < 10) {
                                refreshLayout.setNoMoreData(true);
                            } else {
                                refreshLayout.setNoMoreData(false);
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            onLoadFailed(currPage);
                        }
                    }
                });
    }

    private void setData(DaiFuBean bean) {
        // Passes 25 to XAdapter and replaces any earlier adapter, so a refresh discards the pages
        // that were appended before.
        adapter = new XAdapter(this, bean.getData(),25);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Ends the matching spinner as failed. For a later page, currPage steps back only if no newer
     * request has changed it. For example, page 4 failing with currPage 4 leaves 3, so the next
     * pull retries page 4.
     */
    private void onLoadFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
            if (currPage == page) {
                currPage = page - 1;
            }
        }
    }

    private void initRefreshAndLoad() {
        //刷新
        refreshLayout.setEnableRefresh(true);        //是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        //加载
        refreshLayout.setEnableLoadMore(true);        //是否启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (adapter == null) {
                    // Nothing is shown yet, so the first page is requested again.
                    refreshLayout.finishLoadMore(false);
                    getData(1);
                    return;
                }
                // The page is incremented before the request, and onLoadFailed undoes this if the
                // page fails.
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
            default:
                break;
        }
    }
}
