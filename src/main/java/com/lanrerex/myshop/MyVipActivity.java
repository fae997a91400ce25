/*
 * Shows a member benefits page as a vlayout list with pull-to-refresh and load-more paging.
 * onCreate sets up the VirtualLayoutManager, a shared view pool and a DelegateAdapter, installs
 * the refresh listeners, then requests page 1. getData posts the session fields and a page number.
 * A page-1 reply rebuilds the whole adapter chain through setDate, and later pages append goods to
 * goodsAdapter. currPage is shared by the listeners and callbacks, and rollBackPage undoes a
 * load-more increment when that request fails.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.lanrerex.myshop.adapter.HomeChannelTitleAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentLucky9OutAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentRecommendAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentVipZhuanShuOutAdapter;
import com.lanrerex.myshop.adapter.MyVipTopAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MyVipBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyVipActivity extends BaseActivity {

    private ImageView back;

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;
    private HomeChannelTitleAdapter recommendTitleAdapter;
    private HomeFragmentRecommendAdapter goodsAdapter;
    /**
     * The last requested page: load-more increments it before the request, and refresh resets it
     * to 1.
     */
    private int currPage = 1;
    private MyVipTopAdapter topAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_my_vip);

        back = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.rv_channel);
        refreshLayout = findViewById(R.id.refreshLayout);
        back.setOnClickListener(this);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View types 0 to 3 keep one recycled view each and type 4 keeps ten.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 1);
        viewPool.setMaxRecycledViews(2, 1);
        viewPool.setMaxRecycledViews(3, 1);
        viewPool.setMaxRecycledViews(4, 10);

        adapters = new DelegateAdapter(virtualLayoutManager, false);

        initRefreshAndLoad();
        // The first load always asks for page 1, which builds the adapter chain.
        getData(1);

    }

    /**
     * The parameter shadows the field, so the callbacks act on the page this request was for, even
     * if the field has changed by the time the reply arrives.
     */
    private void getData(final int currPage) {
        OkHttpUtils.post().url("https://api.example/index.php").addParams("s", "User.center.getUserInterests")
                .addParams("username", shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key",""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page", "" + currPage)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                // A failed page 1 only ends the refresh; a failed later page also gives its page
                // number back.
                if (currPage == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                    rollBackPage(currPage);
                }
            }

            @Override
            public void onResponse(String response, int id) {

                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    MyVipBean bean = GsonUtil.GsonToBean(response, MyVipBean.class);
                    if (currPage == 1) {
                        setDate(bean);
                        refreshLayout.finishRefresh(true);
                    } else if (goodsAdapter == null) {
                        refreshLayout.finishLoadMore(false);
                        rollBackPage(currPage);
                    } else {
                        refreshLayout.finishLoadMore(true);
                        goodsAdapter.addData(bean.getData().getGoods());

                        // An empty page still counts as a successful load; the user only gets a
                        // toast and the page number is kept.
                        if (bean.getData().getGoods().size() == 0){
                            showToast("没有更多了");
                        }
                    }

                } else {
                    MyVipActivity.this.showToast(emptyBean.getMessage());
                    if (currPage == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                        rollBackPage(currPage);
                    }
                }
            }
        });

    }

    /**
     * Builds the list in order: header, then each partition of type 2 or 3 (other types are
     * skipped), then the recommend title, then the goods grid. It clears first so that a refresh
     * does not stack a second copy.
     */
    private void setDate(MyVipBean bean) {

        adapters.clear();

        topAdapter = new MyVipTopAdapter(this, new ColumnLayoutHelper(),bean.getData());

        adapters.addAdapter(topAdapter);

        for (int i = 0; i < bean.getData().getPartition().size(); i++) {

            if (bean.getData().getPartition().get(i).getPartition_type() == 2){

                ColumnLayoutHelper vLayoutHelper = new ColumnLayoutHelper();
                // Partition blocks get 10 dp side margins and a 5 dp top margin, using the dp
                // sizes precomputed in MyApplication.
                vLayoutHelper.setMargin(MyApplication.dp_10,MyApplication.dp_5,MyApplication.dp_10,0);
                HomeFragmentLucky9OutAdapter outAdapter =
                        new HomeFragmentLucky9OutAdapter(this,vLayoutHelper, bean.getData().getPartition().get(i));

                adapters.addAdapter(outAdapter);

            }else if (bean.getData().getPartition().get(i).getPartition_type() == 3){

                ColumnLayoutHelper vLayoutHelper = new ColumnLayoutHelper();
                vLayoutHelper.setMargin(MyApplication.dp_10,MyApplication.dp_5,MyApplication.dp_10,0);
                HomeFragmentVipZhuanShuOutAdapter outAdapter =
                        new HomeFragmentVipZhuanShuOutAdapter(this,vLayoutHelper, bean.getData().getPartition().get(i));

                adapters.addAdapter(outAdapter);

            }
        }



        recommendTitleAdapter = new HomeChannelTitleAdapter(this,new ColumnLayoutHelper(),2);
        adapters.addAdapter(recommendTitleAdapter);

        // Two-column grid. setAutoExpand(false) keeps a lone item in the last row at column width
        // instead of stretching it across.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setVGap(MyApplication.dp_10);
        layoutHelper.setHGap(MyApplication.dp_10);
        layoutHelper.setMargin(MyApplication.dp_15,0,MyApplication.dp_15,MyApplication.dp_15);
        layoutHelper.setAutoExpand(false);
        // This adapter is kept in a field because load-more appends later pages to it.
        goodsAdapter = new HomeFragmentRecommendAdapter(this,bean.getData().getGoods(),layoutHelper);
        adapters.addAdapter(goodsAdapter);
        // The delegate is set again after each page-1 rebuild so the RecyclerView picks up the new
        // chain.
        recyclerView.setAdapter(adapters);

    }

    /**
     * Only rolls back if no other request has moved currPage since. For example, load-more sets it
     * to 3 and that request fails, so it becomes 2; but if a refresh has reset it to 1 meanwhile,
     * the failure of page 3 leaves it at 1.
     */
    private void rollBackPage(int page) {
        if (currPage == page) {
            currPage = page - 1;
        }
    }

    private void initRefreshAndLoad() {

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
                // Incremented before the request so the next load asks for the following page; a
                // failure undoes this through rollBackPage.
                currPage++;
                getData(currPage);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so it is the only case.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
