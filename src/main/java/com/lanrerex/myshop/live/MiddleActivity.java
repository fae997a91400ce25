/*
 * Shows a paged list of live-card goods for the signed-in user. getData posts the stored login
 * fields from shared preferences and a page number. On page 1, setData rebuilds the vlayout
 * adapter chain: a top section, then the goods list. Later pages append goods to the list.
 * Pull-to-refresh resets currPage to 1, and load-more increments it. Load-more stays disabled
 * until setData has created recommendAdapter, which the append path relies on. A 3003 response
 * clears the stored login, sends a broadcast and opens the login screen.
 */
package com.lanrerex.myshop.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.LoginSelectActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.adapter.MiddleFragmentListAdapter;
import com.lanrerex.myshop.adapter.MiddleFragmentTopAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MiddleNewBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MiddleActivity extends BaseActivity {
    private ImageView back;
    private RefreshLayout refreshLayout;
    private RecyclerView rv_channel;
    private DelegateAdapter adapters;
    private MiddleFragmentTopAdapter topAdapter;
    private MiddleFragmentListAdapter recommendAdapter;

    /**
     * The next page number to request. Refresh resets it to 1, and load-more increments it before
     * requesting, so the first load-more asks for page 2.
     */
    private int currPage = 1;
    /**
     * Set true whenever the handler receives a message, and cleared again on every refresh or
     * load-more.
     */
    private boolean timeEnd = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The handler is passed to the top adapter in setData. Any message it receives marks timeEnd
     * and calls MyUtil.isForeground with this activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timeEnd = true;
            MyUtil.isForeground(MiddleActivity.this);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.fragment_middle);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        rv_channel = findViewById(R.id.rv_channel);
        // Called before the first request, so the refresh listener is installed and load-more is
        // already disabled when the page-1 response arrives.
        initRefreshAndLoad();

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rv_channel.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_channel.setRecycledViewPool(viewPool);
        // Caps the shared pool: view type 0 keeps at most 1 recycled view, and view type 1 keeps
        // up to 10.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);

        // The adapter is built here but only attached to rv_channel in setData, after a successful
        // page-1 response.
        adapters = new DelegateAdapter(layoutManager, false);

        getData(currPage);
    }

    /**
     * Missing preference values are sent as empty strings, except syy_id, which defaults to "0",
     * and user_rank, which is sent as its int value (0 if unset).
     */
    private void getData(int page) {
        //s=User.aliyunLive.aliLiveCard
        OkHttpUtils
                .post()
                .url("https://api.myshop.example/index.php")
                .addParams("s", "User.aliyunLive.aliLiveCard")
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
                    // Any request failure shows a toast and closes the activity, whatever page was
                    // being loaded.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Called before the code check, so the refresh indicator stops even when
                        // the server returns an error code.
                        refreshLayout.finishRefresh(true);

                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {

                            MiddleNewBean bean = GsonUtil.GsonToBean(response, MiddleNewBean.class);

                            // The view count (last_num) and like count are saved on every
                            // successful page, not only page 1. commit writes synchronously.
                            editor.putInt("pv",bean.getData().getLast_num());
                            editor.putInt("like_count",bean.getData().getLike_count());
                            editor.commit();

                            // Page 1 replaces the whole list through setData; any other page
                            // appends to the existing list.
                            if (page == 1) {

                                setData(bean);
                                refreshLayout.finishRefresh(true);
                            } else {
                                refreshLayout.finishLoadMore(true);
                                // recommendAdapter exists only after setData has run for page 1,
                                // because that is also where load-more is enabled.
                                recommendAdapter.addData(bean.getData().getGoods());
                                // An empty goods list only produces a toast; load-more stays
                                // enabled and currPage keeps its incremented value.
                                if (bean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else if (emptyBean.getCode() == 3003) {

                            showToast("登录过期，请重新登录");
                            // Only these five login keys are blanked; user_face, nickname, syy_id
                            // and user_rank stay stored.
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();

                            // The broadcast is sent first, then the login screen is opened, and
                            // finally this activity is closed.
                            sendBroadcast(new Intent().setAction("com.lanrerex.home.select"));

                            startActivity(new Intent(MiddleActivity.this, LoginSelectActivity.class));
                            finish();
                        } else {
                            showToast(emptyBean.getMessage());
                        }

                    }
                });


    }

    private void setData(MiddleNewBean bean) {

        // When intime is -1, the stored live_img is loaded as the recycler background and the
        // method returns early. The adapters are not rebuilt, and load-more is not enabled.
        if (bean.getData().getIntime() == -1) {
            RequestBuilder<Bitmap> builder = Glide.with(this).
                    asBitmap().
                    load(shared.getString("live_img",""));
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(resource);
                    rv_channel.setBackground(drawable);
                }
            });

            return;
        }
        long intime = bean.getData().getIntime();

        // Removes the sub-adapters from a previous page-1 load, so a refresh does not stack a
        // second top section and list.
        adapters.clear();

        ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();
        // The top section receives the handler, yg_img and intime from the response.
        topAdapter = new MiddleFragmentTopAdapter(this, columnLayoutHelper,
                handler,bean.getData().getYg_img(),bean.getData().getIntime());
        adapters.addAdapter(topAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        // Adds a 30-pixel bottom margin below the goods list.
        linearLayoutHelper.setMargin(0, 0, 0, 30);
        recommendAdapter = new MiddleFragmentListAdapter(this, bean.getData().getGoods(), linearLayoutHelper);
        adapters.addAdapter(recommendAdapter);

        rv_channel.setAdapter(adapters);
        // Load-more is turned on only now, once recommendAdapter exists to receive appended goods.
        refreshLayout.setEnableLoadMore(true);

    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets to page 1 so that onResponse takes the setData path and rebuilds the
                // list.
                currPage = 1;
                getData(currPage);
                timeEnd = false;
            }
        });
        refreshLayout.setEnableLoadMore(false);//初始加载更多为不可用
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before requesting it, e.g. from 1 to 2 on the first pull-up.
                currPage++;
                getData(currPage);
                timeEnd = false;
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
