/*
 * Shows one partition's goods as a paged list, with a background colour and header image taken
 * from the reply. onCreate wires the views, a vlayout manager and the pull gestures, then asks for
 * page 1. getData posts the stored account fields, the page and the partition ids from the intent.
 * Its callback rebuilds the list through setDate for page 1 and appends to recommendAdapter
 * otherwise, rolling currPage back when a later page fails. Load-more does nothing until a first
 * page has built recommendAdapter.
 */
package com.lanrerex.myshop;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragment99TeMaiAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragment99TeMaiActivity extends BaseActivity {

    private ImageView back;
    private TextView title_name;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private HomeFragment99TeMaiAdapter recommendAdapter;
    private DelegateAdapter adapters;
    private LinearLayout linearLayout;
    /**
     * Page last asked for by pulling up; a refresh sets it back to 1.
     */
    private int currPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局内容
        setViewForStatusBar(R.layout.activity_home_channel_jiujinziying);
        linearLayout = (LinearLayout) findViewById(R.id.linerlayout_parent);
        back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.channel_title);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView = (RecyclerView) findViewById(R.id.rv_channel);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        back.setOnClickListener(this);
        //创建vlayout
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //设置recycledView的缓存
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        // At most one recycled view of type 0 and ten of type 1 are kept for reuse.
        viewPool.setMaxRecycledViews(1, 10);
        //初始化适配器
        adapters = new DelegateAdapter(layoutManager, false);
        //初始化下拉刷新上拉加载
        initRefreshAndLoad();
        // The first request passes 1 directly, and currPage already holds 1 here.
        getData(1);
    }

    private void getData(int page){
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
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page",""+page)
                .addParams("partition_type",getIntent().getStringExtra("partition_type"))
                .addParams("partwo_id",getIntent().getStringExtra("partwo_id"))
                .addParams("partition_id",getIntent().getStringExtra("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showToast("服务异常，请稍候再试");
                        if (page == 1){
                            refreshLayout.finishRefresh(false);
                        }else{
                            // Roll back only when no newer request has moved currPage. For
                            // example, with currPage at 4, page 4 fails and currPage becomes 3, so
                            // the next pull retries 4; if a refresh has set it to 1, that value is
                            // kept.
                            if (currPage == page) currPage = page - 1;
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // Only a code of 200 is parsed into the full bean; any other code shows
                        // the server's message and ends the gesture as failed.
                        if (emptyBean.getCode()==200){
                            PartitionInfoBean partitionInfoBean = GsonUtil.GsonToBean(response,PartitionInfoBean.class);
                            if (page==1){
                                setDate(partitionInfoBean);
                                refreshLayout.finishRefresh(true);
                            }else{
                                // Appends below the rows already shown; an empty page only adds a
                                // no-more toast.
                                recommendAdapter.addData(partitionInfoBean.getData().getGoods());
                                refreshLayout.finishLoadMore(true);
                                if (partitionInfoBean.getData().getGoods().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            showToast(emptyBean.getMessage());
                            if (page == 1){
                                refreshLayout.finishRefresh(false);
                            }else{
                                if (currPage == page) currPage = page - 1;
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }

    private void setDate(PartitionInfoBean partitionInfoBean) {
        // The colour is only applied when the reply gives one, and it must be a string
        // Color.parseColor accepts, since that call throws otherwise.
        if (!TextUtils.isEmpty(partitionInfoBean.getData().getBasics().getBjcolour())){
            linearLayout.setBackgroundColor(Color.parseColor(partitionInfoBean.getData().getBasics().getBjcolour()));
        }
        // Clearing drops the previous adapter so a refresh replaces the list rather than adding to
        // it.
        adapters.clear();
        // An empty first page shows a toast and closes the screen.
        if (partitionInfoBean.getData().getGoods().size()==0){
            showToast("没有商品哦");
            finish();
        }
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        linearLayoutHelper.setMargin(0, 0, 0, 30);
        // The adapter takes the goods and header image, laid out in one linear block with a bottom
        // margin of 30; later pages reach it through addData.
        recommendAdapter = new HomeFragment99TeMaiAdapter(this, partitionInfoBean.getData().getGoods(), linearLayoutHelper,partitionInfoBean.getData().getBasics().getHeader_img());
        adapters.addAdapter(recommendAdapter);
        recyclerView.setAdapter(adapters);
    }

    /**
     * 初始化下拉刷新上拉加载
     */
    private void initRefreshAndLoad() {
        //下拉刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currPage=1;
                getData(currPage);
            }
        });
        //上拉加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before a first page succeeds there is nothing to append to, so the load ends as
                // failed without a request, and only a pull-to-refresh asks again.
                if (recommendAdapter == null){
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                // Advance first; the callback steps back by one if this page fails.
                currPage++;
                getData(currPage);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only the back button is handled, and it closes the screen.
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
