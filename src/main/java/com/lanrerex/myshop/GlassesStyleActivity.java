/*
 * Shows a single-column list of goods for one style, paged from the same endpoint and also sending
 * top_id. It needs a nonzero int "type" extra, which is passed on to GlassesStyleAdapter.
 * partwo_id and top_id are read from the launching intent on every request rather than kept in
 * fields. Load-more bumps currPage before it sends the request, and both failure paths take it
 * back by one, but only if no newer request has changed the value in the meantime.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.GlassesStyleAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GlassesStyleActivity extends BaseActivity{
    private ImageView back;
    private TextView title;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private DelegateAdapter adapters;

    /**
     * Moved forward before a load-more request is sent, so it can be ahead of the pages actually
     * received until the reply arrives.
     */
    private int currPage = 1;
    private GlassesStyleAdapter adapter;
    /**
     * Taken from the intent; 0 means the extra was missing and is treated as a bad launch.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_glasses_style);
        type = getIntent().getIntExtra("type",0);
        if (type == 0){
            showToast("参数错误，请重试");
            finish();
        }
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        title = findViewById(R.id.title_name);
        title.setText(getIntent().getStringExtra("partition_name"));
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // 设置回收复用池大小，（如果一屏内，相同类型的 item 个数比较多，需要设置一个合适的大小，防止来回滚动时重新创建 View）
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Only view type 0 gets a larger pool, up to ten recycled holders.
        viewPool.setMaxRecycledViews(0, 10);

        adapters = new DelegateAdapter(mLayoutManager,false);
        initRefreshAndLoad();
        getData(1);
    }

    /**
     * As in the other list screen, the parameter shadows the field, so the callbacks compare the
     * page they asked for with the current value of the field.
     */
    private void getData(int currPage){
        OkHttpUtils.post().url("https://api.shop.example/index.php").addParams("s","App.leader.getOneListInfo")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page",""+currPage)
                .addParams("partwo_id",getIntent().getStringExtra("partwo_id"))
                .addParams("top_id",getIntent().getStringExtra("top_id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                if (currPage == 1)
                    refreshLayout.finishRefresh(false);
                else {
                    refreshLayout.finishLoadMore(false);
                    // Example: load-more raises the field from 2 to 3 and the request fails; the
                    // field still equals 3, so it goes back to 2 and the next pull asks for page 3
                    // again. If a refresh has reset it to 1 meanwhile, the values differ and it is
                    // left as it is.
                    if (GlassesStyleActivity.this.currPage == currPage) GlassesStyleActivity.this.currPage = currPage - 1;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean errBean = GsonUtil.GsonToEmptyBean(response);
                if (errBean.getCode() == 200) {
                    OneListInfoBean bean = GsonUtil.GsonToBean(response,OneListInfoBean.class);
                    if (currPage==1){
                        setData(bean);
                        refreshLayout.finishRefresh(true);
                    }else {
                        refreshLayout.finishLoadMore(true);
                        // Appends from the goods list in the reply.
                        adapter.addData(bean.getData().getGoods());
                        // An empty page only shows a toast, and the counter stays at the page that
                        // was asked for.
                        if (bean.getData().getGoods().size()==0) showToast("没有更多了");
                    }
                }else {
                    showToast(errBean.getMessage());
                    if (currPage == 1)
                        refreshLayout.finishRefresh(false);
                    else {
                        refreshLayout.finishLoadMore(false);
                        // Same rollback rule as the network-error path, applied when the server
                        // returns a code other than 200.
                        if (GlassesStyleActivity.this.currPage == currPage) GlassesStyleActivity.this.currPage = currPage - 1;
                    }
                }

            }
        });
    }
    /**
     * Clears the old sub-adapter and builds a single linear list; called only for page-1 replies.
     */
    private void setData(OneListInfoBean bean) {
        adapters.clear();
        if (bean.getData().getGoods().size()==0){
            showToast("没有商品哦");
            finish();
        }
        // 添加商品
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        // The bottom margin of 30 is a raw pixel value, not one of the dp values from
        // MyApplication.
        linearLayoutHelper.setMargin(0,0,0,30);
        adapter = new GlassesStyleAdapter(this,bean.getData(),linearLayoutHelper,type);
        adapters.addAdapter(adapter);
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
                if (adapter == null) {
                    // Nothing is shown yet, so the first page is requested again.
                    refreshLayout.finishLoadMore(false);
                    getData(1);
                    return;
                }
                // The counter moves up first; the failure branches in getData move it back if this
                // page does not load.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled.
        switch (v.getId()){
            case R.id.btn_back:{
                finish();
                break;
            }
        }
    }
}
