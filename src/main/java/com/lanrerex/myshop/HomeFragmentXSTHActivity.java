/*
 * Shows one partition's goods in a pull-to-refresh, paged list whose contents also depend on a
 * selectable type. onCreate sets up a RecyclerView backed by a VirtualLayoutManager and registers
 * the refresh and load-more listeners, then fetches page 1. getData posts the stored session
 * fields plus the page, the partition id from the intent and the type to the shop API. A page-1
 * success rebuilds the whole adapter stack in setDate (a column header plus a linear goods list);
 * later pages are appended to the list adapter. The shared currPage field tracks the last
 * requested page and is rolled back when a load-more fails, while the handler given to the header
 * switches the type and reloads from page 1.
 */
package com.lanrerex.myshop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentXSTHListAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentXSTHTopAdapter;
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

public class HomeFragmentXSTHActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TextView title_name;
    private HomeFragmentXSTHTopAdapter topAdapter;
    private HomeFragmentXSTHListAdapter recommendAdapter;
    private DelegateAdapter adapters;
    /**
     * Last requested page, counting from 1. Refresh and type changes reset it to 1, load-more
     * raises it before requesting, and a failed later page moves it back.
     */
    private int currPage=1;
    /**
     * Sent as sixType and handed to both adapters. It starts at 1 and is replaced by msg.what
     * whenever the handler receives a message.
     */
    private int type=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_tttm);
        back=findViewById(R.id.btn_back);
        title_name=findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView=findViewById(R.id.rv_goods);
        refreshLayout=findViewById(R.id.refreshLayout);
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
        // have changed by the time the reply arrives.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "App.leader.getPartitionInfo")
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
                .addParams("partition_type",  "15")
                .addParams("partition_id",  getIntent().getStringExtra("id"))
                .addParams("sixType",  String.valueOf(type))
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
                            // example, load-more from page 2 sets it to 3; if page 3 fails it
                            // returns to 2, but if a refresh has already set it to 1 it stays 1.
                            if (HomeFragmentXSTHActivity.this.currPage == currPage)
                                HomeFragmentXSTHActivity.this.currPage--;
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // The reply is first read as a bare envelope so its code can be checked
                        // before it is parsed into the full bean.
                        if (emptyBean.getCode() == 200) {
                            PartitionInfoBean partitionInfoBean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                            //success
                            if(currPage==1) {
                                setDate(partitionInfoBean);
                                refreshLayout.finishRefresh(true);
                            }else {
                               refreshLayout.finishLoadMore(true);
                                // A later page arrived while no list adapter exists, meaning no
                                // page-1 success so far, so paging restarts from page 1 instead of
                                // appending.
                                if (recommendAdapter == null) {
                                    HomeFragmentXSTHActivity.this.currPage = 1;
                                    getData(1);
                                    return;
                                }
                                recommendAdapter.addData(partitionInfoBean.getData().getGoods());
                                // An empty page is still passed to addData, which adds nothing,
                                // and only tells the user there is no more data; load-more stays
                                // enabled.
                                if (partitionInfoBean.getData().getGoods().size() == 0) {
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
                                if (HomeFragmentXSTHActivity.this.currPage == currPage)
                                    HomeFragmentXSTHActivity.this.currPage--;
                            }
                        }
                    }
                });
    }
    /**
     * apply data
     * @param channelBean
     */
    private void setDate(PartitionInfoBean channelBean){
        // Removes the previous header and list adapters, so a refresh or type change replaces the
        // content instead of stacking new sections below it.
        adapters.clear();
        //头部1111111111111111111111111111111111111111111111
        topAdapter=new HomeFragmentXSTHTopAdapter(this,new ColumnLayoutHelper(),handler,channelBean.getData(),type);
        adapters.addAdapter(topAdapter);
        //列表数据22222222222222222222222222222222222222222222222
        LinearLayoutHelper linearLayoutHelper=new LinearLayoutHelper();
        linearLayoutHelper.setMargin(MyApplication.dp_15,MyApplication.dp_10,MyApplication.dp_15,MyApplication.dp_20);
        recommendAdapter=new HomeFragmentXSTHListAdapter(this,channelBean.getData(),linearLayoutHelper,type);
        adapters.addAdapter(recommendAdapter);
        recyclerView.setAdapter(adapters);
    }

    /**
     * 获取数据
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // msg.what carries the new type directly. Resetting the page sends the reload through
            // the page-1 path, so setDate rebuilds both adapters with the new type.
            type=msg.what;
            currPage=1;
            getData(1);
        }
    };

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
