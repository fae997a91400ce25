/*
 * Shows one goods channel as a paged list. onCreate wires the views, a vlayout manager and the
 * pull gestures, then asks for page 1. getData posts the stored account fields plus the channel id
 * and page number. Its callback either rebuilds the list through setData on page 1 or appends
 * goods to recommendAdapter on later pages. currPage is shared between the pull listeners and the
 * callback, which rolls it back when a later page fails so the same page is asked for again.
 * recommendAdapter stays null until a first page succeeds, and the load-more listener checks for
 * that.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.JiuJinZiYingAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeChannelJiuJinZiYingActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private RecyclerView rv_channel;
    private RefreshLayout refreshLayout;
    private LinearLayout linearLayout;
    private JiuJinZiYingAdapter recommendAdapter;
    private DelegateAdapter adapters;
    /**
     * Last page number asked for by pulling up; pull-to-refresh resets it to 1, and it steps back
     * one when its page fails.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局内容
        setViewForStatusBar(R.layout.activity_home_channel_jiujinziying);

        back = (ImageView) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.channel_title);
        rv_channel = (RecyclerView) findViewById(R.id.rv_channel);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        linearLayout = (LinearLayout) findViewById(R.id.linerlayout_parent);
        // The title comes from the launching intent's partition_name extra; partwo_id, read later
        // in getData, comes from the same intent.
        title.setText(getIntent().getStringExtra("partition_name"));
        back.setOnClickListener(this);
        //初始化下拉刷新\上拉加载
        initRefreshAndLoad();
        //创建vlayout
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        // Each layout view the manager asks this factory for is a plain ImageView.
        layoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @Override
            public View generateLayoutView(Context context) {
                return new ImageView(context);
            }
        });
        rv_channel.setLayoutManager(layoutManager);
        //设置recycledView的缓存
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rv_channel.setRecycledViewPool(viewPool);
        // Up to ten recycled views of type 2 are kept for reuse while scrolling, and only one each
        // of types 0 and 1.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 10);
        //初始化适配器
        adapters = new DelegateAdapter(layoutManager, false);
        getData(currPage);
    }

    /**
     * The parameter shadows the field of the same name, and the callbacks below compare the two to
     * tell whether the field still points at this request's page.
     */
    private void getData(int currPage) {
        OkHttpUtils
                .post()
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
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("page",""+currPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("服务异常，请稍候再试");
                        if (currPage == 1){
                            refreshLayout.finishRefresh(false);
                        }else{
                            // Step back only if no newer load or refresh has moved the field. For
                            // example, with the field at 3, request 3 fails, the field becomes 2
                            // and the next pull asks for 3 again; a refresh that reset it to 1 is
                            // left alone.
                            if (HomeChannelJiuJinZiYingActivity.this.currPage == currPage) {
                                HomeChannelJiuJinZiYingActivity.this.currPage--;
                            }
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The reply is first read as a bare code and message; only a code of 200
                        // is parsed again into the full list bean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==200){
                            OneListInfoBean oneListInfoBean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                            // Page 1 rebuilds the whole list; any later page is appended, and an
                            // empty later page means the end was reached.
                            if (currPage==1){
                                setData(oneListInfoBean);
                                refreshLayout.finishRefresh(true);
                            }else {
                                refreshLayout.finishLoadMore(true);
                                recommendAdapter.addData(oneListInfoBean.getData().getGoods());
                                if (oneListInfoBean.getData().getGoods().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            showToast(emptyBean.getMessage());
                            if (currPage == 1){
                                refreshLayout.finishRefresh(false);
                            }else{
                                if (HomeChannelJiuJinZiYingActivity.this.currPage == currPage) {
                                    HomeChannelJiuJinZiYingActivity.this.currPage--;
                                }
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    private void setData(OneListInfoBean oneListInfoBean) {
        // An empty first page shows a toast and closes the screen.
        if (oneListInfoBean.getData().getGoods().size()==0){
            showToast("没有商品哦");
            finish();
        }
        // Clearing first keeps a refresh from stacking a second copy of the list under the old
        // one.
        adapters.clear();
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        //设置布局的下边距
        linearLayoutHelper.setMargin(0, 0, 0, 30);
        // The adapter gets this page's goods plus the header image from the basics block; later
        // pages reach it through addData.
        recommendAdapter = new JiuJinZiYingAdapter(this, oneListInfoBean.getData().getGoods(), linearLayoutHelper, oneListInfoBean.getData().getBasics().getHeader_img());
        adapters.addAdapter(recommendAdapter);
        rv_channel.setAdapter(adapters);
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
     * 初始化下拉刷新\上拉加载
     */
    private void initRefreshAndLoad() {
        //下拉刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always starts over at page 1, which makes the callback rebuild the list
                // instead of appending.
                currPage=1;
                getData(currPage);
            }
        });
        //上拉加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (recommendAdapter == null) {
                    // No page 1 has succeeded yet, so that page is asked for again.
                    refreshLayout.finishLoadMore(false);
                    getData(1);
                    return;
                }
                // Advance before the request so the callback can roll back by one on failure.
                currPage++;
                getData(currPage);
            }
        });
    }



}
