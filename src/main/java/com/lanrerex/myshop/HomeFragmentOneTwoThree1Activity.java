/*
 * Shows one shop partition whose header and goods images come from the response, drawn over a
 * background image loaded with Glide. onCreate requests page 1 with load-more switched off. A
 * successful page-1 response rebuilds the list in setData and only then turns load-more on, so
 * later pages are requested only once an adapter exists. currPage is raised before each load-more
 * request and stepped back by one when that request fails or returns a non-200 code.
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
import com.lanrerex.myshop.adapter.HomeFragmentOneTwoThree1Adapter;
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

public class HomeFragmentOneTwoThree1Activity extends BaseActivity {

    private ImageView back;
    private TextView title_name;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private LinearLayout linearLayout; //布局容器
    /**
     * Created in setData on each successful page-1 response; later pages append their goods to it.
     */
    private HomeFragmentOneTwoThree1Adapter recommendAdapter;
    private DelegateAdapter adapters;

    /**
     * Page most recently requested: onLoadMore raises it first, and getData's failure paths lower
     * it by one again.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout uses its own view ids (channel_title, rv_channel) for the title and list.
        setViewForStatusBar(R.layout.activity_home_channel_jiujinziying);

        linearLayout = findViewById(R.id.linerlayout_parent);
        back = findViewById(R.id.btn_back);
        title_name = findViewById(R.id.channel_title);
        title_name.setText(getIntent().getStringExtra("partition_name"));

        recyclerView = findViewById(R.id.rv_channel);
        refreshLayout = findViewById(R.id.refreshLayout);

        back.setOnClickListener(this);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Recycled views are capped per view type: one is kept for type 0 and ten for type 1.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        adapters = new DelegateAdapter(layoutManager, false);

        initRefreshAndLoad();
        getData(1);
    }

    /**
     * Sends the same fields as a partition request plus partwo_id; the page argument decides
     * between the refresh branch and the load-more branch.
     */
    private void getData(final int currPage) {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.index.getPartitionInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", ""+currPage)
                .addParams("partition_type", getIntent().getStringExtra("partition_type"))
                .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                .addParams("partition_id", getIntent().getStringExtra("id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                showToast("服务异常，请稍候再试");

                if (currPage == 1){
                    refreshLayout.finishRefresh(false);
                }else {
                    // Rolls the counter back so the next load-more retries the same page. For
                    // example, a failed request for page 2 sets the field to 1, so the next
                    // attempt asks for 2 again.
                    HomeFragmentOneTwoThree1Activity.this.currPage = currPage - 1;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int i) {
                // Drops a response that arrives after the activity is destroyed, before it touches
                // any views or adapters.
                if (isDestroyed()) return;
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode()==200){
                    PartitionInfoBean partitionInfoBean = GsonUtil.GsonToBean(response,PartitionInfoBean.class);
                    if (currPage==1){
                        setData(partitionInfoBean);
                        // Load-more is switched on only here, after setData has created
                        // recommendAdapter, which the later-page branch relies on.
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishRefresh(true);
                    }else{
                        // Later pages append only goods; the header and goods images stay as page
                        // 1 set them.
                        recommendAdapter.addData(partitionInfoBean.getData().getGoods());
                        refreshLayout.finishLoadMore(true);
                        // An empty page keeps the raised counter, so the next load-more asks for
                        // the page after it.
                        if (partitionInfoBean.getData().getGoods().size()==0){
                            showToast("没有更多了");
                        }
                    }
                }else{
                    showToast(emptyBean.getMessage());

                    if (currPage == 1){
                        refreshLayout.finishRefresh(false);
                    }else {
                        // A non-200 code on a later page rolls the counter back by one, the same
                        // as a network error.
                        HomeFragmentOneTwoThree1Activity.this.currPage = currPage - 1;
                        refreshLayout.finishLoadMore(false);
                    }
                }

            }
        });

    }

    private void setData(PartitionInfoBean partitionInfoBean){

        // Removes the previous section, so a refresh replaces the list instead of adding a second
        // one.
        adapters.clear();

        // The background image loads asynchronously and is applied whenever it is ready, possibly
        // after the list is attached. Only onResourceReady is handled, so a load that does not
        // succeed leaves the background unchanged.
        Glide.with(this)
                .asBitmap()
                .load(partitionInfoBean.getData().getBasics().getBg_img())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        linearLayout.setBackground(new BitmapDrawable(resource));
                    }
                });

        // finish() only schedules the close; the method still builds and attaches an adapter with
        // no goods.
        if (partitionInfoBean.getData().getGoods().size()==0){
            showToast("没有商品哦");
            finish();
        }

        LinearLayoutHelper mLinearLayoutHelper = new LinearLayoutHelper(0);
        mLinearLayoutHelper.setMargin(0, 0,0, MyApplication.dp_25);
        // A single adapter takes the goods together with the header and goods images from basics;
        // no separate header adapter is added.
        recommendAdapter = new HomeFragmentOneTwoThree1Adapter(this, partitionInfoBean.getData().getGoods(),mLinearLayoutHelper,
                partitionInfoBean.getData().getBasics().getHeader_img(),partitionInfoBean.getData().getBasics().getGoods_img());
        adapters.addAdapter(recommendAdapter);

        recyclerView.setAdapter(adapters);
    }

    private void initRefreshAndLoad(){
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });

        // Starts disabled; the page-1 success branch enables it, so onLoadMore cannot run before
        // recommendAdapter exists.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is raised before the request, and getData's failure paths undo the
                // increment.
                currPage = currPage+1;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the activity.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
