/*
 * Shows one shop partition as a paged goods list in a refreshable vlayout RecyclerView. onCreate
 * reads the title and ids from the launching Intent, sets up the layout and asks getData for page
 * 1. getData posts the stored login fields with the page and partition ids; its callback either
 * rebuilds the page through setDate (page 1) or appends goods to recommendAdapter (later pages).
 * Pull-to-refresh and load-more both call getData, and currPage holds the last page that loaded,
 * so it moves forward only when a load-more response succeeds.
 */
package com.lanrerex.myshop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentMingXingChanPinAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentMingXingChanPinTopAdapter;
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

public class HomeFragmentMingXingChanPinActivity extends BaseActivity {

    private ImageView back;
    private TextView title_name;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private LinearLayout linearLayout; //布局容器
    private HomeFragmentMingXingChanPinTopAdapter topAdapter;
    /**
     * Null until the first successful page-1 response reaches setDate; onLoadMore checks it before
     * asking for a later page, because the later-page branch of onResponse calls addData on it.
     */
    private HomeFragmentMingXingChanPinAdapter recommendAdapter;
    private DelegateAdapter adapters;

    /**
     * Last page that loaded: refresh sets it back to 1 and only a successful load-more response
     * sets it to the requested page, so a failed load-more leaves it unchanged and the next
     * attempt asks for the same page again.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_zhekouzhuanqu);

        back = findViewById(R.id.btn_back);
        title_name = findViewById(R.id.title_name);
        // The title comes from the "partition_name" Intent extra; the request ids come from the
        // same Intent inside getData.
        title_name.setText(getIntent().getStringExtra("partition_name"));

        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        linearLayout = findViewById(R.id.linerlayout_parent);

        back.setOnClickListener(this);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Recycled views are capped per view type: one is kept for type 0 and ten for type 1.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        // Created empty here; setDate fills it and attaches it to recyclerView, so the list shows
        // nothing until page 1 succeeds.
        adapters = new DelegateAdapter(layoutManager, false);

        initRefreshAndLoad();
        // The first load asks for page 1, so its outcome goes through the page-1 branches (setDate
        // and finishRefresh).
        getData(1);
    }

    /**
     * The parameter shadows the field: the callbacks use this requested page to choose the refresh
     * or load-more branch, and only the success path copies it into the field. Login fields come
     * from shared preferences with empty defaults, except syy_id, which defaults to "0", and
     * user_rank, which defaults to 0.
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
                .addParams("partition_id", getIntent().getStringExtra("id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                showToast("服务异常，请稍候再试");

                // Page 1 ends the refresh indicator and any other page ends load-more; false marks
                // the attempt as failed.
                if (currPage == 1){
                    refreshLayout.finishRefresh(false);
                }else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int i) {
                // The response is parsed twice: first as EmptyBean, to read only the code and
                // message, then into the full PartitionInfoBean when the code is 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode()==200){
                    PartitionInfoBean partitionInfoBean = GsonUtil.GsonToBean(response,PartitionInfoBean.class);
                    if (currPage==1){
                        // Page 1 replaces the whole list through setDate instead of appending to
                        // it.
                        setDate(partitionInfoBean);
                        refreshLayout.finishRefresh(true);
                    }else{
                        recommendAdapter.addData(partitionInfoBean.getData().getGoods());
                        // Only here does the field advance. For example, with currPage 2 a
                        // load-more requests page 3, and a successful reply sets currPage to 3.
                        HomeFragmentMingXingChanPinActivity.this.currPage = currPage;
                        refreshLayout.finishLoadMore(true);
                        // An empty later page still counts as loaded, so currPage moves past it
                        // and the next load-more asks for the page after it.
                        if (partitionInfoBean.getData().getGoods().size()==0){
                            showToast("没有更多了");
                        }
                    }
                }else{
                    // A non-200 code shows the server message and ends the matching indicator as
                    // failed, leaving currPage unchanged.
                    showToast(emptyBean.getMessage());

                    if (currPage == 1){
                        refreshLayout.finishRefresh(false);
                    }else {
                        refreshLayout.finishLoadMore(false);
                    }
                }

            }
        });

    }

    /**
     * Rebuilds the whole page from a page-1 response. The color string goes straight to
     * Color.parseColor, which throws on an empty or malformed value; that throw is caught.
     */
    private void setDate(PartitionInfoBean partitionInfoBean){

        //背景颜色
        try {
            linearLayout.setBackgroundColor(Color.parseColor(partitionInfoBean.getData().getBasics().getBjcolour()));
        } catch (RuntimeException e) {
            // An unparseable colour keeps the layout's current background.
        }

        // Removes the previous sub-adapters, so a refresh rebuilds the list instead of stacking a
        // second header and goods section.
        adapters.clear();

        // finish() only schedules the activity to close; the method goes on and still attaches the
        // header and an empty goods list.
        if (partitionInfoBean.getData().getGoods().size()==0){
            showToast("没有商品哦");
            finish();
        }

        // Header section: a column layout showing the header image from basics, added ahead of the
        // goods so it renders first.
        final ColumnLayoutHelper ch = new ColumnLayoutHelper();
        topAdapter = new HomeFragmentMingXingChanPinTopAdapter(this, ch, null, partitionInfoBean.getData().getBasics().getHeader_img());
        adapters.addAdapter(topAdapter);

        // Goods section: a vertical list with no gap between items, side and bottom margins from
        // MyApplication's dp values, and bottom padding.
        LinearLayoutHelper mLinearLayoutHelper = new LinearLayoutHelper(0);
        mLinearLayoutHelper.setMargin(MyApplication.dp_15, 0, MyApplication.dp_15, MyApplication.dp_25);
        mLinearLayoutHelper.setPadding(0, 0, 0, MyApplication.dp_15);
        // Both listeners apply the same rounded drawable, so the section's background view keeps
        // it whether it is bound or unbound.
        mLinearLayoutHelper.setLayoutViewBindListener(new BindListener(R.drawable.home_bg_corners10));
        mLinearLayoutHelper.setLayoutViewUnBindListener(new UnbindListener(R.drawable.home_bg_corners10));
        recommendAdapter = new HomeFragmentMingXingChanPinAdapter(this, partitionInfoBean.getData().getGoods(),mLinearLayoutHelper);
        adapters.addAdapter(recommendAdapter);

        // Runs on every page-1 load and attaches the same DelegateAdapter again after its contents
        // have been rebuilt.
        recyclerView.setAdapter(adapters);
    }

    /**
     * Puts a fixed background resource on the view vlayout supplies for a helper's background when
     * that view is bound.
     */
    private class BindListener implements BaseLayoutHelper.LayoutViewBindListener {

        private int backgroundRes;
        public BindListener(int backgroundRes){
            this.backgroundRes = backgroundRes;
        }

        @Override
        public void onBind(View view, BaseLayoutHelper helper) {
            view.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Counterpart of BindListener for unbinding; given the same resource, it leaves the view's
     * background as it was.
     */
    private class UnbindListener implements BaseLayoutHelper.LayoutViewUnBindListener {

        private int backgroundRes;
        public UnbindListener(int backgroundRes){
            this.backgroundRes = backgroundRes;
        }

        @Override
        public void onUnbind(View view, BaseLayoutHelper helper) {
            view.setBackgroundResource(backgroundRes);
        }
    }


    /**
     * Refresh resets to page 1; load-more requests the page after currPage without changing
     * currPage itself.
     */
    private void initRefreshAndLoad(){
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
                // Without this guard, the later-page branch would call addData on a null adapter,
                // so the load-more is ended first and page 1 is fetched in its place.
                if (recommendAdapter == null) {
                    // Nothing is shown yet, so the first page is requested again.
                    refreshLayout.finishLoadMore(false);
                    getData(1);
                    return;
                }
                // The counter advances only once the next page has loaded; refresh resets it to 1.
                getData(currPage+1);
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
