/*
 * Shows a category's goods as a refreshable, paged list with a header section and a background
 * image taken from the response. onCreate sets up a RecyclerView backed by a VirtualLayoutManager
 * and registers the refresh and load-more listeners, then fetches page 1 for the partwo_id intent
 * extra. getData posts the stored session fields and the page to the shop API. A page-1 success
 * goes to setDate, which loads the background and rebuilds the header and goods adapters, while
 * later pages are appended to goodsAdapter. The currPage field is shared between the listeners and
 * the callbacks, and the callbacks roll it back when a later page fails.
 */
package com.lanrerex.myshop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.adapter.HomeFragmentXiuXianLingShiAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentXiuXianLingShiTopAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragmentXiuXianLingShiActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TextView title_name;
    private HomeFragmentXiuXianLingShiTopAdapter topAdapter;
    private HomeFragmentXiuXianLingShiAdapter goodsAdapter;
    /**
     * Root container whose background is replaced by the image named in each page-1 response.
     */
    private LinearLayout linearLayout;
    private DelegateAdapter adapters;
    /**
     * Pages count from 1. Refresh resets this to 1, and load-more increments it before sending the
     * request, or resets it to 1 while no list is shown.
     */
    private int currPage=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_channel_xiuxianlingshi);
        back=findViewById(R.id.btn_back);
        title_name=findViewById(R.id.channel_title);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView=findViewById(R.id.rv_channel);
        refreshLayout=findViewById(R.id.refreshLayout);
        linearLayout=findViewById(R.id.linerlayout_parent);
        back.setOnClickListener(this);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the pool at one recycled view of item type 0 and ten of item type 1.
        viewPool.setMaxRecycledViews(0,1);
        viewPool.setMaxRecycledViews(1,10);
        // Created once here and filled by setDate; it is only attached to the RecyclerView after
        // the first successful page-1 response.
        adapters = new DelegateAdapter(layoutManager, false);
        initRefreshAndLoad();
        getData(1);
    }

    /**
     * 获取数据
     */
    private void getData(int currPage) {
        // The parameter shadows the currPage field. Inside the callback, currPage is the page this
        // request asked for, while the field is reached through the outer class reference and may
        // have moved on since.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.index.getOneListInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", currPage+"")
                .addParams("partwo_id",  getIntent().getStringExtra("partwo_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        //加载失败
                        if(currPage==1)
                            refreshLayout.finishRefresh(false);
                        else {
                            refreshLayout.finishLoadMore(false);
                            // Roll back only if no newer request has changed the field. For
                            // example, load-more from page 2 sets it to 3; a failed page 3 returns
                            // it to 2, but if a refresh has already set it to 1 it stays 1.
                            if (HomeFragmentXiuXianLingShiActivity.this.currPage == currPage)
                                HomeFragmentXiuXianLingShiActivity.this.currPage--;
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is first read as a bare envelope so its code can be checked
                        // before it is parsed into the full bean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            //success
                            if(currPage==1) {
                                setDate(oneListInfoBean);
                                refreshLayout.finishRefresh(true);
                            }else {
                               refreshLayout.finishLoadMore(true);
                                // goodsAdapter is set by setDate on the first page-1 success. The
                                // load-more listener requests page 1 instead while it is still
                                // null, so this branch only runs after a list exists.
                                goodsAdapter.addData(oneListInfoBean.getData().getGoods());
                                // An empty page adds nothing and only tells the user there is no
                                // more data; load-more stays enabled.
                                if (oneListInfoBean.getData().getGoods().size() == 0) {
                                    showToast("没有更多了");
                                }
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            //加载失败
                            if(currPage==1)
                                refreshLayout.finishRefresh(false);
                            else {
                                refreshLayout.finishLoadMore(false);
                                // Same guarded rollback as in onError.
                                if (HomeFragmentXiuXianLingShiActivity.this.currPage == currPage)
                                    HomeFragmentXiuXianLingShiActivity.this.currPage--;
                            }
                        }
                    }
                });
    }
    /**
     * apply data
     * @param channelBean
     */
    private void setDate(OneListInfoBean channelBean){
        //设置模板背景图片
        Glide.with(this)
                .asBitmap()
                .load(channelBean.getData().getBasics().getBottom_img())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Runs asynchronously once the bitmap is ready, possibly after the
                        // adapters below have been rebuilt. If the image never loads, the previous
                        // background stays in place.
                        linearLayout.setBackground(new BitmapDrawable(resource));
                    }
                });
        // Removes the previous header and goods adapters so a refresh replaces the content instead
        // of adding sections below it.
        adapters.clear();
        //头部1111111111111111111111111111111111111111111111
        topAdapter=new HomeFragmentXiuXianLingShiTopAdapter(this,new ColumnLayoutHelper(),channelBean.getData());
        adapters.addAdapter(topAdapter);
        //列表数据22222222222222222222222222222222222222222222222
        LinearLayoutHelper linearLayoutHelper=new LinearLayoutHelper(0);
        // The helper was created with a divider height of 0, and this adds a 30 px bottom margin
        // under the goods section.
        linearLayoutHelper.setMargin(0,0,0,30);
        // Page-1 goods seed the adapter; later pages are added through addData.
        goodsAdapter=new HomeFragmentXiuXianLingShiAdapter(this,channelBean.getData().getGoods(),linearLayoutHelper);
        adapters.addAdapter(goodsAdapter);
        recyclerView.setAdapter(adapters);
    }

    /**
     * 设置刷新加载更多
     */
    private void initRefreshAndLoad(){
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage=1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no list yet, a later page has nowhere to go. The load-more is closed as
                // failed and page 1 is requested instead; its success rebuilds the screen through
                // setDate and finishes through finishRefresh.
                if (goodsAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    currPage=1;
                    getData(currPage);
                    return;
                }
                // Raised before the request so the field already names the page in flight; the
                // getData callbacks undo this if the page fails.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes this screen.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
