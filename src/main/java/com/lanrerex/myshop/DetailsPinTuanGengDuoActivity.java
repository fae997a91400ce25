/*
 * Shows a paged list of group-buy entries for the goods ID passed in the intent and lets the user
 * pick one. getData posts the user's stored identity fields plus the goods ID and page number. A
 * page-1 response rebuilds the list through setData, and any later page is appended to the
 * existing adapter. Pull-to-refresh restarts at page 1, and load-more asks for the next page.
 * Tapping a row returns that entry's pt_id to the caller and closes the screen. A network error or
 * a non-200 code shows a toast and closes the screen.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.DetailsBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PinTuanGengDuoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//拼购列表界面（更多）
public class DetailsPinTuanGengDuoActivity extends BaseActivity {

    private ImageView back;
    private SwipeRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * The page last requested. Refresh resets it to 1 and load-more increments it before calling
     * getData. The callback compares the page passed as an argument, not this field.
     */
    private int currPage = 1;

    /**
     * Null until the first page-1 response arrives. The load-more listener checks it so paging
     * cannot start before a list exists.
     */
    private XAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_details_pintuan_gengduo);
        back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        back.setOnClickListener(this);
        // Listeners are registered before the first fetch so the refresh layout can report the
        // outcome of the initial page.
        initRefreshAndLoad();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The first load is page 1, so it goes through setData and creates the adapter.
        getData(1);
    }

    /**
     * The page argument decides whether the response replaces the list (page 1) or is appended to
     * it (any other page).
     */
    private void getData(int currPage) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.goods.getAllPt")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("goods_id", String.valueOf(getIntent().getStringExtra("goods_id")))
                .addParams("page", currPage + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsed first as an EmptyBean only to read the code and message. The full
                        // PinTuanGengDuoBean is parsed only when the code is 200.
                        EmptyBean baseBean = GsonUtil.GsonToEmptyBean(response);
                        if (baseBean.getCode() == 200) {

                            PinTuanGengDuoBean dataBean = GsonUtil.GsonToBean(response, PinTuanGengDuoBean.class);
                            // Example: a refresh calls getData(1), so a new adapter is built. A
                            // load-more from page 2 calls getData(3), so the rows are added to the
                            // current adapter.
                            if (currPage == 1) {
                                setData(dataBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                adapter.addData(dataBean.getData());
                                refreshLayout.finishLoadMore(true);
                                // An empty later page leaves the list unchanged and only tells the
                                // user there is nothing more.
                                if (dataBean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            // A server-side failure closes the screen, even when it happens during
                            // a refresh or load-more.
                            showToast(baseBean.getMessage());
                            finish();
                        }
                    }
                });
    }


    /**
     * Rebuilds the list for a page-1 response. The click listener captures this call's dataBean,
     * so positions are looked up in its data list.
     */
    private void setData(final PinTuanGengDuoBean dataBean) {

        // The old adapter is detached first, so the new click listener is installed while no
        // adapter is attached. The new adapter is attached only after that.
        recyclerView.setAdapter(null);
        // 点击拼团跳转
        recyclerView.setOnItemClickListener(null);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The selected entry's id goes back as the pt_id extra. The caller reads it from
                // the result.
                intent.putExtra("pt_id", dataBean.getData().get(position).getId());
                // Result code 0 carries the selection, and finish right after returns control to
                // the caller.
                setResult(0, intent);
                finish();
            }
        });
        adapter = new XAdapter(this, dataBean.getData(), 17);
        recyclerView.setAdapter(adapter);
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
     * Wires pull-to-refresh and load-more to getData using the shared currPage field.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, which replaces the adapter rather than
                // appending.
                DetailsPinTuanGengDuoActivity.this.currPage = 1;
                getData(DetailsPinTuanGengDuoActivity.this.currPage);
            }

        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no adapter yet there is nothing to append to, so load-more is reported as
                // failed and no request is sent.
                if (adapter == null) {
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                DetailsPinTuanGengDuoActivity.this.currPage++;
                getData(DetailsPinTuanGengDuoActivity.this.currPage);
            }
        });
    }


}
