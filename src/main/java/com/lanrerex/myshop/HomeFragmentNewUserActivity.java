/*
 * Shows one shop partition in a refreshable vlayout RecyclerView, with the goods list built by
 * HomeFragmentNewUserAdapter from the whole response data. onCreate reads the title and ids from
 * the Intent and requests page 1. getData posts the stored login fields with the page and
 * partition ids; its callback rebuilds the list through setDate for page 1 or appends goods for
 * later pages. currPage is raised before a load-more request and stepped back by one when that
 * request fails or returns a non-200 code.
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
import com.lanrerex.myshop.adapter.HomeFragmentNewUserAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragmentNewUserActivity extends BaseActivity {

    private ImageView back;
    private TextView title_name;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private LinearLayout linearLayout; //布局容器
    /**
     * Null until a page-1 response succeeds; onLoadMore checks it because later pages call addData
     * on it.
     */
    private HomeFragmentNewUserAdapter recommendAdapter;
    private DelegateAdapter adapters;

    /**
     * Page most recently requested: load-more raises it before calling getData, and a failed later
     * page sets it back to the requested page minus one.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_new_user);

        back = findViewById(R.id.btn_back);
        title_name = findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("partition_name"));

        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        linearLayout = findViewById(R.id.linerlayout_parent);

        back.setOnClickListener(this);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Only view type 0 is capped here, at ten recycled views.
        viewPool.setMaxRecycledViews(0, 10);
        adapters = new DelegateAdapter(layoutManager, false);

        initRefreshAndLoad();
        getData(1);
    }

    /**
     * Sends the same fields as a partition request plus partwo_id from the Intent; the page
     * argument, not the field, decides which branch the callbacks take.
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
                    // example, a request for page 3 fails, the field becomes 2, and the next
                    // load-more asks for page 3 again.
                    HomeFragmentNewUserActivity.this.currPage = currPage - 1;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onResponse(String response, int i) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode()==200){
                    PartitionInfoBean partitionInfoBean = GsonUtil.GsonToBean(response,PartitionInfoBean.class);
                    if (currPage==1){
                        setDate(partitionInfoBean);
                        refreshLayout.finishRefresh(true);
                    }else{
                        // Later pages append only the goods list, while page 1 hands the whole
                        // data object to a new adapter.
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
                        HomeFragmentNewUserActivity.this.currPage = currPage - 1;
                        refreshLayout.finishLoadMore(false);
                    }
                }

            }
        });
    }

    private void setDate(PartitionInfoBean partitionInfoBean){

        // Only a null or empty colour is skipped, which keeps the current background; any other
        // string goes to Color.parseColor as it is.
        if (!TextUtils.isEmpty(partitionInfoBean.getData().getBasics().getBjcolour())){
            //背景颜色
            linearLayout.setBackgroundColor(Color.parseColor(partitionInfoBean.getData().getBasics().getBjcolour()));
        }

        // Removes the previous section, so a refresh replaces the list instead of adding a second
        // copy.
        adapters.clear();

        // finish() only schedules the close; the method still builds and attaches an adapter with
        // no goods.
        if (partitionInfoBean.getData().getGoods().size()==0){
            showToast("没有商品哦");
            finish();
        }

        LinearLayoutHelper mLinearLayoutHelper = new LinearLayoutHelper(0);
        // The margin values are plain pixel numbers: nothing on the sides or top, and 30 at the
        // bottom.
        mLinearLayoutHelper.setMargin(0, 0,0, 30);
        recommendAdapter = new HomeFragmentNewUserAdapter(this,partitionInfoBean.getData(),mLinearLayoutHelper);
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

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without this guard, the later-page branch would call addData on a null adapter;
                // the load-more is ended and page 1 is requested in its place.
                if (recommendAdapter == null) {
                    // Nothing is shown yet, so the first page is requested again.
                    refreshLayout.finishLoadMore(false);
                    getData(1);
                    return;
                }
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
