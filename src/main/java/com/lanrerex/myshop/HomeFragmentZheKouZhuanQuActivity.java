/*
 * Shows a paged product list for one partition, picked by the partwo_id intent extra and titled
 * from the partition_name extra. onCreate sets up the views and a vlayout DelegateAdapter,
 * installs the refresh and load-more listeners, and asks for page 1. getData posts the session
 * values from shared along with the page. Page 1 goes to setDate, which rebuilds the list around a
 * HomeFragmentZheKouZhuanQuAdapter, and later pages are appended to that adapter. Both failure
 * cases go through finishFailed, which ends the refresh or load-more and rolls the shared currPage
 * back.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.adapter.HomeFragmentZheKouZhuanQuAdapter;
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
 * 作用:折扣专区
 */
public class HomeFragmentZheKouZhuanQuActivity extends BaseActivity {
    private ImageView back;
    private TextView title_name;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Page most recently asked for. onLoadMore raises it before the request, and finishFailed
     * lowers it again if that page fails.
     */
    private int currPage=1;
    private DelegateAdapter adapters;
    /**
     * Stays null until page 1 is shown; onLoadMore uses that to fall back to a page-1 request.
     */
    private HomeFragmentZheKouZhuanQuAdapter recommendAdapter;
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_zhekouzhuanqu);
        back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView = (RecyclerView) findViewById(R.id.rv_goods);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        linearLayout = (LinearLayout) findViewById(R.id.linerlayout_parent);
        back.setOnClickListener(this);
        VirtualLayoutManager virtualLayoutManager=new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Only view type 0 gets a pool limit, of ten spare views.
        viewPool.setMaxRecycledViews(0, 10);
        // Filled in setDate and attached to the RecyclerView only after the first successful page.
        adapters=new DelegateAdapter(virtualLayoutManager, false);

        initRefreshAndLoad();
        getData(1);
    }

    /**
     * 获取数据
     * @param currPage
     */
    private void getData(final int currPage) {
        // Empty strings are sent for session values never saved, or 0 for syy_id and user_rank.
        // page and partwo_id choose which slice of which partition comes back.
        OkHttpUtils.post().url("https://api.shop.example/index.php").addParams("s","App.index.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id",shared.getString("syy_id", "0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page",""+currPage)
                .addParams("partwo_id",getIntent().getStringExtra("partwo_id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                // The final page parameter, not the field, tells finishFailed which load to end.
                finishFailed(currPage);
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed twice. EmptyBean gives the code and message, and the full
                // OneListInfoBean is built only for code 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                    //第一页
                    if (currPage==1){
                        // A first page replaces the whole list, which is how a pull-to-refresh
                        // discards pages loaded earlier.
                        setDate(oneListInfoBean);
                        refreshLayout.finishRefresh(true);
                        //下面的页数
                    }else {
                        // Later pages are appended. An empty result still counts as a successful
                        // load and only adds a toast.
                        recommendAdapter.addData(oneListInfoBean.getData().getGoods());
                        refreshLayout.finishLoadMore(true);
                        if (oneListInfoBean.getData().getGoods().size()==0){
                            showToast("没有更多了");
                        }
                    }
                } else {//不是200的错误码
                    showToast(emptyBean.getMessage());
                    finishFailed(currPage);
                }
            }
        });
    }

    /**
     * A failed page 1 just ends the refresh. Any later page sets currPage to page - 1: a failed
     * page 4 leaves currPage at 3, so the next load-more asks for page 4 again.
     */
    private void finishFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            currPage = page - 1;
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * 首页数据展示
     * @param oneListInfoBean
     */
    private void setDate(OneListInfoBean oneListInfoBean) {
        //设置背景
        Glide.with(this).asBitmap().load(oneListInfoBean.getData().getBasics().getBottom_img()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Runs once Glide has decoded bottom_img, so the background can change after the
                // list is already visible.
                linearLayout.setBackground(new BitmapDrawable(resource));
            }
        });
        // Removes the previous load's sub-adapter so a refresh does not add a second copy.
        adapters.clear();
        // finish() only schedules the close, so the adapter below is still built from the empty
        // list.
        if (oneListInfoBean.getData().getGoods().size()==0){
            showToast("没有商品哦");
            finish();
        }
        //商品返回数据
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, 0, 0, 30);

        // This adapter receives the whole data object, not only its goods list.
        recommendAdapter = new HomeFragmentZheKouZhuanQuAdapter(this,oneListInfoBean.getData(),linearLayoutHelper);
        adapters.addAdapter(recommendAdapter);

        // The adapter is set only here, after the first response, so the list stays empty until
        // then.
        recyclerView.setAdapter(adapters);

    }

    //刷新和加载
    private void initRefreshAndLoad() {
        //刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets the field and restarts at page 1.
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a loaded first page there is nothing to append to, so page 1 is asked for.
                if (recommendAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // Raised before the request; finishFailed undoes it if the page cannot be loaded.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered for clicks, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
