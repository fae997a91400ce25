/*
 * Shows one partition as a header section above a paged two-column goods grid, and lets the header
 * section start coupon claims. onCreate wires the views and the vlayout adapters, sets up refresh
 * and load-more, and requests page 1. getData either rebuilds both sections through setData or
 * appends goods for later pages, with currPage shared between the listeners and the callbacks.
 * setData hands handler to the header adapter; a message reaching handler must first pass
 * checkLogin, then either only shows a toast (what 0) or calls getJuan with the coupon id. A
 * successful claim reloads page 1, which rebuilds the whole list.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentOneTwoThree3TopAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragmentOneTwoThree3Activity extends BaseActivity {
    private TextView title_name;
    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Holds the header and grid sub-adapters; it is cleared and refilled on each successful page-1
     * load, including the reload after a claim.
     */
    private DelegateAdapter adapters;
    private LinearLayout linearLayout;
    /**
     * Null until the first page succeeds; load-more is enabled only after that, so later-page
     * callbacks always find it set.
     */
    private HomeFragmentRecommendAdapter recommendAdapter;
    /**
     * Dialog for the claim in progress; getJuan replaces it on each call, and both claim callbacks
     * dismiss it.
     */
    private ProgressDialog dialog;

    // 当前页
    private int currPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_channel_jiujinziying);
        linearLayout = findViewById(R.id.linerlayout_parent);
        back = findViewById(R.id.btn_back);
        title_name = findViewById(R.id.channel_title);
        // The partition_name extra sets the title; partition_type, partwo_id and id from the same
        // Intent go into every page request.
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView = findViewById(R.id.rv_channel);
        refreshLayout = findViewById(R.id.refreshLayout);

        back.setOnClickListener(this);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 0 keeps at most one recycled view in this pool, view type 1 up to ten.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);

        adapters = new DelegateAdapter(virtualLayoutManager, false);

        initRefreshAndLoad();
        // Load-more was just disabled in initRefreshAndLoad, so only this first page can enable
        // it.
        getData(1);
    }

    /**
     * Sends page as a string alongside the user fields from shared (empty defaults, syy_id "0",
     * user_rank 0). The final page argument, not currPage, decides which branch each callback
     * takes.
     */
    private void getData(final int page) {
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.index.getPartitionInfo")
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
                .addParams("partition_type", getIntent().getStringExtra("partition_type"))
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("partition_id", getIntent().getStringExtra("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // A failed first page closes the refresh as failed; a failed later page
                        // moves currPage back one, e.g. from 3 to 2, so the next pull-up retries
                        // page 3.
                        if (page == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            currPage = page - 1;
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsed first as EmptyBean only for code and message; PartitionInfoBean
                        // is parsed only when code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            PartitionInfoBean bean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                            if (page == 1) {
                                setData(bean);
                                // Load-more opens only now that setData has created
                                // recommendAdapter.
                                refreshLayout.setEnableLoadMore(true);
                                refreshLayout.finishRefresh(true);
                            } else {
                                // Goods are appended to the grid. An empty page still finishes as
                                // success and keeps currPage, so the next pull-up asks for the
                                // page after it.
                                recommendAdapter.addData(bean.getData().getGoods());
                                refreshLayout.finishLoadMore(true);
                                if (bean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            // A non-200 code shows the server's message and rolls back the same
                            // way as onError.
                            showToast(emptyBean.getMessage());
                            if (page == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                currPage = page - 1;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the list from a page-1 result: old sub-adapters are dropped, then the header and
     * the grid are added in screen order and the combined adapter is set on recyclerView.
     */
    private void setData(PartitionInfoBean bean) {
        adapters.clear();
        // An empty first page shows a toast and closes the screen.
        if (bean.getData().getGoods().size() == 0){
            showToast("没有商品哦");
            finish();
        }
        // The header section gets handler and the whole bean, so handler is the route by which it
        // can ask for a coupon claim.
        HomeFragmentOneTwoThree3TopAdapter topAdapter = new HomeFragmentOneTwoThree3TopAdapter(this,
                new ColumnLayoutHelper(),
                handler,
                bean
                );
        adapters.addAdapter(topAdapter);

        // The two-column grid uses MyApplication gap and padding values (padding in left, top,
        // right, bottom order) on a #f5f5f5 background.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setVGap(MyApplication.dp_10);
        gridLayoutHelper.setHGap(MyApplication.dp_10);
        gridLayoutHelper.setPadding(MyApplication.dp_15, MyApplication.dp_5, MyApplication.dp_15, MyApplication.dp_25);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(Color.parseColor("#f5f5f5"));
        recommendAdapter = new HomeFragmentRecommendAdapter(this, bean.getData().getGoods(), gridLayoutHelper);
        adapters.addAdapter(recommendAdapter);

        recyclerView.setAdapter(adapters);
    }

    /**
     * Refresh resets currPage to 1; load-more increments it before the request, and the failure
     * paths undo that increment.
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
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the user as logged in only when username, user_id, time and key are all non-empty in
     * shared; otherwise it shows a toast, opens LoginSelectActivity and returns false.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(shared.getString("username", ""))
                || TextUtils.isEmpty(shared.getString("user_id", ""))
                || TextUtils.isEmpty(shared.getString("time", ""))
                || TextUtils.isEmpty(shared.getString("key", ""))) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginSelectActivity.class));
            return false;
        } else {
            return true;
        }
    }

    // what == 0: coupon already held; otherwise what is the coupon id to receive
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() was created with the activity and is bound to the main thread's looper, so
            // this runs on the UI thread. A logged-out user is sent to login and no claim is sent.
            super.handleMessage(msg);
            if (checkLogin()) {
                if (msg.what == 0) {
                    showToast("赶紧去下单使用吧");
                } else {
                    getJuan(msg.what);
                }
            }
        }
    };

    /**
     * Claims the coupon with this id for the current user. The dialog is shown before the request
     * and cannot be closed by touching outside it, so the user waits for the answer.
     */
    private void getJuan(int id) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在领取...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userReceiveCoupon")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("id", id + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes whether the code is
                        // 200 or not.
                        dialog.dismiss();
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            showToast("领取成功");
                            // currPage is reset before reloading, so a later pull-up continues
                            // from page 2 of the rebuilt list.
                            currPage = 1;
                            getData(1);
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }
}
