/*
 * Shows one shop partition as a goods list with pull-to-refresh and load-more. Each page is posted
 * with the stored session fields and the partition ids taken from the launching intent. onCreate
 * wires the views, a virtual layout manager and the refresh listeners, then asks for page 1. A
 * successful page 1 goes through setDate, which clears and rebuilds the delegate adapter as a
 * header image followed by the goods list; later pages are appended to that list adapter. The
 * listeners and the request callbacks share the currPage field: load-more advances it before the
 * request, and a failed later page steps it back.
 */
package com.lanrerex.myshop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.adapter.HomeFragmentImgNetAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentKXPSHAdapter;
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

/**
 * Relies on the inherited shared preferences field, showToast and setViewForStatusBar, and
 * registers itself as the back button's click listener.
 */
public class HomeFragmentKXPSHActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView back;
    private TextView title_name;
    private RefreshLayout refreshLayout;
    // 布局实例类，相当于一个工厂，根据类型生成指定实例
    private DelegateAdapter adapters;
    // 表示页面当前数值
    private int currPage = 1;
    private LinearLayout linearLayout;
    /**
     * Stays null until a page 1 response succeeds and setDate builds it; load-more checks for that
     * null.
     */
    private HomeFragmentKXPSHAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_zhekouzhuanqu);

        back =  findViewById(R.id.btn_back);
        title_name = findViewById(R.id.title_name);
        // The title comes from the "partition_name" extra.
        title_name.setText(getIntent().getStringExtra("partition_name"));

        recyclerView =  findViewById(R.id.rv_goods);
        refreshLayout =  findViewById(R.id.refreshLayout);
        linearLayout = findViewById(R.id.linerlayout_parent);

        back.setOnClickListener(this);

        // 设置布局管理器
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // 设置回收复用池
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the idle views the pool keeps for each view type: at most one for type 0 and ten
        // for type 1.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);

        adapters = new DelegateAdapter(layoutManager, false);

        // The listeners are registered before the first request, so a pull or load-more made while
        // it runs follows the same page rules.
        initRefreshAndLoad();
        getData(currPage);
    }

    /**
     * The parameter shadows the field, so the callbacks choose between the page-1 and later-page
     * paths by the page this request asked for, not by what the field holds when the answer
     * arrives; the field itself is reached as HomeFragmentKXPSHActivity.this.currPage.
     */
    private void getData(final int currPage){
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.leader.getPartitionInfo")
                .addParams("username", shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))

                .addParams("page", ""+currPage)
                .addParams("partition_type", "7" )
                .addParams("partwo_id",getIntent().getStringExtra("partwo_id"))
                .addParams("partition_id",getIntent().getStringExtra("id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                if(currPage == 1){
                    refreshLayout.finishRefresh(false);
                }else {
                    // Sets the field to one below the failed page, so the next load-more asks for
                    // that page again; for example, a failed page 3 leaves the field at 2, and the
                    // next load-more requests 3.
                    HomeFragmentKXPSHActivity.this.currPage = currPage - 1;
                    refreshLayout.finishLoadMore(false);
                }

            }

            @Override
            public void onResponse(String response, int id) {
                // The body is first parsed only for its code and message; the full partition model
                // is parsed only when the code is 200.
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200) {
                    PartitionInfoBean dataBean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                    if(currPage == 1){
                        setDate(dataBean);
                        refreshLayout.finishRefresh(true);
                    }else {
                        // Later pages are appended to the list adapter that setDate built. An
                        // empty page still finishes the load-more as a success and leaves the
                        // field on that page number.
                        recommendAdapter.addData(dataBean.getData().getGoods());
                        refreshLayout.finishLoadMore(true);
                        if(dataBean.getData().getGoods().size() == 0){
                            showToast("没有更多了");
                        }
                    }
                } else {
                    showToast(bean.getMessage());
                    if(currPage == 1){
                        refreshLayout.finishRefresh(false);
                    }else {
                        HomeFragmentKXPSHActivity.this.currPage = currPage - 1;
                        refreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * Page 1 path. The bottom image loads asynchronously and becomes the root layout's background
     * when it is ready. Clearing the delegate adapter first makes a refresh replace the sections
     * instead of stacking a second copy. An empty goods list shows a toast and calls finish, and
     * the sections are still built.
     */
    private void setDate(PartitionInfoBean bean) {

        Glide.with(this).asBitmap().load(bean.getData().getBasics().getBottom_img()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                linearLayout.setBackground(new BitmapDrawable(resource));//resource为bitmap图片
            }
        });
        adapters.clear();
        // 产品精选
        if (bean.getData().getGoods().size() == 0){
            showToast("没有商品哦");
            finish();
        }
        HomeFragmentImgNetAdapter imgNetAdapter = new HomeFragmentImgNetAdapter(this,
                bean.getData().getBasics().getHeader_img(), new SingleLayoutHelper(),0, null);
        // The order of addAdapter calls is the display order: the header image section first, then
        // the goods list.
        adapters.addAdapter(imgNetAdapter);

        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper(0);
        // The list section gets a top margin of MyApplication.dp_5, a bottom margin of 30 and no
        // side margins.
        linearLayoutHelper1.setMargin(0, MyApplication.dp_5, 0, 30);
        recommendAdapter = new HomeFragmentKXPSHAdapter(this, bean.getData().getGoods(), linearLayoutHelper1);
        adapters.addAdapter(recommendAdapter);

        // The adapter is attached only after both sections are added, and this is repeated on
        // every successful page 1.
        recyclerView.setAdapter(adapters);
    }

    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 sends the answer through setDate, which rebuilds every section.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (recommendAdapter == null) {
                    // No page 1 has succeeded yet, so that page is asked for again.
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // The field advances before the request, so each load-more asks for the page after
                // the last one loaded.
                currPage = currPage+1;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.btn_back:
               finish();
                break;
            default:
                break;
        }
    }
}
