/*
 * Loads the signed-in user's partner list from the shop server page by page and shows it as a
 * four-column grid. onCreate wires the views and a vlayout DelegateAdapter, then asks for page 1.
 * Pull-to-refresh resets currPage to 1 and load-more advances it, and both go through getData. Its
 * callback rebuilds the grid through setData on page 1 or appends to listAdapter on later pages,
 * and steps currPage back when a later page fails. An expired session (code 3003) clears the
 * stored login and sends the user to login selection.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.lanrerex.myshop.adapter.HeHuoRenOneAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.HeHuoRenOneBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Partner screen listing the users recruited so far, page by page. HeHuoRenTwoActivity asks the
 * same method with type "2" for the recruitment progress; this one sends type "1".
 */
public class HeHuoRenOneActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    /**
     * Null until the first successful page 1; load-more checks it to decide whether to advance the
     * page.
     */
    private HeHuoRenOneAdapter listAdapter;
    /**
     * Last page asked for; it starts at 1, load-more advances it, and it is stepped back when that
     * page fails.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_hehuoren_one);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.hehuoren_one_list);
        refreshLayout = findViewById(R.id.refreshLayout);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the pool for view type 0 at 20 recycled item views, so a long grid can reuse views
        // while scrolling.
        viewPool.setMaxRecycledViews(0, 20);
        // Sub-adapters are added to this delegate in setData, and it is only attached to the
        // RecyclerView there.
        adapters = new DelegateAdapter(virtualLayoutManager, false);

        initRefreshAndLoad();
        getData(currPage);
    }

    /**
     * Posts the stored session fields with the page and type 1. page is final so the callback can
     * tell a first load from an appended one and compare it with currPage.
     */
    private void getData(final int page) {
        OkHttpUtils.post().url("https://api.myshop.example/index.php")
                .addParams("s", "User.center.getCsUserInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", "" + page)
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Rolls back only a failed later page that is still the current one. With
                        // currPage 3 and page 3 failing, currPage returns to 2 and the next
                        // load-more asks for page 3 again. A failed page 1 or a stale request
                        // leaves currPage alone.
                        if (page > 1 && page == currPage) {
                            currPage--;
                        }
                        // Both indicators are closed because the failed call may have come from
                        // either gesture.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only the common envelope is parsed first, so the code can be checked
                        // before the full typed parse.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            HeHuoRenOneBean dataBean = GsonUtil.GsonToBean(response, HeHuoRenOneBean.class);
                            // Page 1 rebuilds the whole grid and re-enables load-more; any other
                            // page appends to the existing adapter.
                            if (page == 1) {
                                setData(dataBean);
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadMore(true);
                            } else {
                                // page is above 1 only after load-more has incremented currPage,
                                // and it does that only once setData has created listAdapter, so
                                // listAdapter is non-null here.
                                listAdapter.addData(dataBean.getData());
                                refreshLayout.finishLoadMore(true);
                                // An empty page only shows a toast; the no-more-data state is not
                                // set, so a further load-more still asks for the next page number.
                                if (dataBean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else if (bean.getCode() == 3003) {
                            // Code 3003 blanks five login fields, commits at once, and replaces
                            // this screen with login selection; face, nickname, syy_id and rank
                            // are kept.
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            startActivity(new Intent(HeHuoRenOneActivity.this, LoginSelectActivity.class));
                            finish();
                        } else {
                            // Any other code shows the server's message and is then handled like a
                            // network error.
                            showToast(bean.getMessage());
                            if (page > 1 && page == currPage) {
                                currPage--;
                            }
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Page 1 replaces the list; four avatars per row.
     */
    private void setData(HeHuoRenOneBean dataBean) {
        // The old sub-adapters are dropped first, so a refresh does not stack a second grid under
        // the first.
        adapters.clear();
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setVGap(20);
        gridLayoutHelper.setMargin(20, 20, 20, 20);
        // With auto-expand off, a last row with fewer than four items keeps the column width
        // instead of stretching.
        gridLayoutHelper.setAutoExpand(false);
        listAdapter = new HeHuoRenOneAdapter(this, dataBean.getData(), gridLayoutHelper);
        adapters.addAdapter(listAdapter);
        // Setting the delegate again makes the RecyclerView rebind everything from the new
        // sub-adapter.
        recyclerView.setAdapter(adapters);
        if (dataBean.getData() == null || dataBean.getData().size() == 0) {
            showToast("这里没有内容哦");
        }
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
                // Before any successful page 1 there is nothing to append to, so currPage is left
                // as is and the same page is asked again. After a failed first load, load-more
                // therefore retries page 1.
                if (listAdapter != null) {
                    currPage++;
                }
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
