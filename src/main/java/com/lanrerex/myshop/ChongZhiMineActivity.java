/*
 * Shows a paged list fetched from the server for the user whose fields are saved in shared, with
 * pull-to-refresh and load-more. onCreate binds the views, registers the refresh listeners and
 * requests page 1. getData posts the saved user fields and a page number. On success, page 1
 * rebuilds the adapter and later pages append to it. On failure, finishFailed ends the running
 * animation and, for later pages, rolls back currPage. currPage is shared between the two
 * listeners and finishFailed.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.ChongZhiMineBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ChongZhiMineActivity extends BaseActivity {

    private ImageView back;
    private SwipeRecyclerView recyclerView;

    private XAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * 当前页码
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_chongzhi_mine);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.chongzhi_list);
        refreshLayout = findViewById(R.id.refreshLayout);

        initRefreshAndLoad();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The first load asks for page 1 directly and leaves currPage at its starting value of 1.
        getData(1);
    }


    /**
     * The callbacks use the page passed in, not the current currPage, so each response is handled
     * as the page it actually asked for even if the counter moved meanwhile.
     */
    private void getData(int page) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.myRecharge")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        finishFailed(page);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is first read only for its code and message; the full list
                        // model is parsed just when the code is 200.
                        EmptyBean status = GsonUtil.GsonToEmptyBean(response);
                        if (status.getCode() == 200) {
                            ChongZhiMineBean bean = GsonUtil.GsonToBean(response, ChongZhiMineBean.class);
                            // Page 1, from either the first load or a refresh, replaces all rows
                            // shown so far.
                            if (page == 1) {
                                setData(bean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // Creates the adapter here when page 1 never succeeded.
                                if (adapter == null) {
                                    setData(bean);
                                } else {
                                    adapter.addData(bean.getData());
                                }
                                refreshLayout.finishLoadMore(true);
                                // An empty page is not rolled back, so after page 3 comes back
                                // empty the next load-more asks for page 4.
                                if (bean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(status.getMessage());
                            finishFailed(page);
                        }

                    }
                });
    }

    /**
     * Example: load-more moves currPage from 2 to 3 and the request for 3 fails, so currPage
     * returns to 2 and the next load-more retries 3. If a refresh has reset the counter since
     * then, the values differ and it is left alone.
     */
    private void finishFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            if (currPage == page) {
                currPage = page - 1;
            }
            refreshLayout.finishLoadMore(false);
        }
    }

    private void setData(ChongZhiMineBean bean) {
        // A new adapter is built over this page's rows and attached, so any earlier rows are
        // dropped.
        adapter = new XAdapter(this, bean.getData(), 24);
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting here means the next load-more after a refresh asks for page 2.
                currPage = 1;
                getData(currPage);
            }
        });

        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request is sent; a failed request rolls it back.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view in this class given this listener.
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }
}
