/*
 * Loads the signed-in user's jindou log one page at a time and shows it under a header in a
 * vlayout RecyclerView. getData posts the stored login fields together with the tab type and page
 * number. A successful page 1 goes through setData, which rebuilds and attaches both adapters,
 * while later pages are appended to the existing list adapter. Pull to refresh, load more and the
 * header's tab messages all lead into getData and share the currPage and status fields. A
 * login-expired reply clears the saved credentials and moves to the login choice screen.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.JinDouJiLuListAdapter;
import com.lanrerex.myshop.adapter.JinDouJiLuTopAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.JinDouJiLuBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Paged jindou log with an income tab (type 1) and an expense tab (type 2). The header shows the
 * jindou balance stored under "bean" by the mine page.
 */
public class JinDouJiLuActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private RecyclerView recyclerView;
    /**
     * Holds the header and list sections in order; it is attached to the RecyclerView only in
     * setData, so nothing is shown until a first page succeeds.
     */
    private DelegateAdapter adapters;
    private JinDouJiLuTopAdapter topAdapter;
    private JinDouJiLuListAdapter listAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Page numbers start at 1. status is the log type sent as "type", 1 or 2.
     */
    private int currPage = 1;
    private int status = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jindoujilu);
        back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        title.setText("金豆明细");
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        initRefreshAndLoad();
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The pool is shared by every section of the DelegateAdapter; these caps limit how many
        // detached views of types 0 and 1 it keeps for reuse.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);

        adapters = new DelegateAdapter(virtualLayoutManager, false);

        // Starts on page 1 of the income tab, the fields' initial values.
        getData(currPage, status);
    }

    /**
     * The final currPage parameter shadows the field and is captured by the callback, so each
     * reply is handled as the page it asked for, even if the field has moved on meanwhile. status
     * is only sent; setData reads the field, so callers set the field first, as the handler does.
     */
    private void getData(final int currPage, int status) {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getUserBeanLog")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", "" + status)
                .addParams("page", "" + currPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Rolls the field back so the next load-more asks for the same page again:
                        // a failed page 3 leaves currPage at 2, and the next load-more requests 3.
                        // A failed page 1 needs no rollback.
                        if (currPage > 1) {
                            JinDouJiLuActivity.this.currPage = currPage - 1;
                        }
                        // Both indicators are closed as failed because the request may have come
                        // from either gesture.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only code and message are read at first; the full bean is parsed only
                        // for code 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            JinDouJiLuBean jinDouJiLuBean = GsonUtil.GsonToBean(response, JinDouJiLuBean.class);
                            // Page 1 rebuilds both adapters; later pages append to listAdapter.
                            if (currPage == 1) {
                                setData(jinDouJiLuBean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                listAdapter.addData(jinDouJiLuBean.getData());
                                refreshLayout.finishLoadMore(true);
                                // An empty later page adds no rows and is reported as the end of
                                // the list.
                                if (jinDouJiLuBean.getData().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else if (emptyBean.getCode() == 3003) {
                            // On code 3003 the five login fields are blanked and committed
                            // synchronously before opening the login choice screen. The refresh
                            // indicators are left alone because this screen finishes.
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            startActivity(new Intent(JinDouJiLuActivity.this, LoginSelectActivity.class));
                            finish();
                        } else {
                            // Any other code shows the server's message and closes both indicators
                            // as failed, without changing currPage.
                            showToast(emptyBean.getMessage());
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Clears and recreates both adapters so entries of the other tab are never mixed in.
     */
    private void setData(JinDouJiLuBean jinDouJiLuBean) {
        adapters.clear();
        // The header gets the cached balance ("0" when none is stored), the handler used for tab
        // switches and the current status field.
        topAdapter = new JinDouJiLuTopAdapter(this, new ColumnLayoutHelper(), shared.getString("bean", "0"), handler, status, 1);
        adapters.addAdapter(topAdapter);
        listAdapter = new JinDouJiLuListAdapter(this, new LinearLayoutHelper(), jinDouJiLuBean.getData(), status, 1);
        adapters.addAdapter(listAdapter);
        recyclerView.setAdapter(adapters);
        // An empty or null first page still shows the header with the balance; the only other
        // effect is a hint.
        if (jinDouJiLuBean.getData() == null || jinDouJiLuBean.getData().size() == 0) {
            showToast("这里没有内容哦");
        }
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts the current tab at page 1, so on success setData
                // replaces both adapters.
                currPage = 1;
                getData(currPage, status);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a first page there is nothing to append to, so page 1 is loaded instead.
                if (listAdapter == null) {
                    // Closes the load-more gesture before page 1 is requested in its place.
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage, status);
                    return;
                }
                currPage = currPage + 1;
                getData(currPage, status);
            }
        });
    }

    /**
     * The header sends 1 for the income tab and 2 for the expense tab; either reloads page 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // status is set before getData so that setData, which reads the field, builds the
            // adapters for the new tab. currPage is reset so that later load-more requests
            // continue from page 1 of that tab.
            switch (msg.what) {
                case 1:
                    status = 1;
                    currPage = 1;
                    getData(1, status);
                    break;
                case 2:
                    status = 2;
                    currPage = 1;
                    getData(1, status);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
