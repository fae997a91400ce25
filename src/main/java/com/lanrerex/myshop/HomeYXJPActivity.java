/*
 * Shows one product partition as a header image section followed by a vertical goods list, laid
 * out with vlayout's VirtualLayoutManager and DelegateAdapter. The partition id and display name
 * arrive as intent extras. getData posts them along with the stored session fields, and on a 200
 * code setData rebuilds the DelegateAdapter from the parsed PartitionInfoBean. Pull-to-refresh
 * reruns getData, so each successful refresh replaces both sections rather than appending to them,
 * and every request path ends the refresh indicator with either success or failure.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentImgNetAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentYXJPAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PartitionInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

//严选精品
public class HomeYXJPActivity extends BaseActivity {

    private ImageView back;
    private LinearLayout linearLayout;
    private RecyclerView recyclerView;
    private TextView title_name;
    /**
     * Holds the sub-adapters in display order; it is created once in initView, then cleared and
     * refilled by setData on each successful load.
     */
    private DelegateAdapter adapters;
    private HomeFragmentYXJPAdapter yxjpAdapter;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_yxjp);
        initView();
    }

    private void initView() {
        back=(ImageView)findViewById(R.id.btn_back);
        linearLayout=(LinearLayout)findViewById(R.id.linerlayout_parent);
        title_name=(TextView)findViewById(R.id.title_name);
        // The title comes straight from the "partition_name" extra; if that extra is absent,
        // setText receives null and the title shows empty.
        title_name.setText(getIntent().getStringExtra("partition_name"));
        back.setOnClickListener(this);

        recyclerView=(RecyclerView)findViewById(R.id.rv_goods);
        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        initRefreshAndLoad();                       //刷新-加载
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A dedicated pool is shared by the vlayout sections; view type 0 keeps at most one spare
        // view and view type 1 keeps up to ten.
        RecyclerView.RecycledViewPool viewPool=new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        // The adapter is only attached to the RecyclerView inside setData, so the list stays empty
        // until the first successful response arrives.
        adapters = new DelegateAdapter(layoutManager, false);
        getData();

    }

    /**
     * 刷新加载
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Load-more stays off because the request always asks for page "1", so only the first page
        // is ever shown.
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(null);
    }

    private void getData() {
        // Each request sends the session fields saved in shared preferences, with blank defaults,
        // syy_id "0" and user_rank 0. It also sends a fixed page "1", a fixed partition_type "5"
        // and the partition id from the "id" extra.
        OkHttpUtils
                .post()
                .url("https://api.myshop.example/index.php")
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
                .addParams("page", "1")
                .addParams("partition_type", "5")
                .addParams("partition_id", getIntent().getStringExtra("id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        refreshLayout.finishRefresh(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is first read as a bare EmptyBean only to check its code
                        // and message; only a 200 code is parsed a second time into the full
                        // PartitionInfoBean.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            PartitionInfoBean partitionInfoBean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                            setData(partitionInfoBean);
                            // In this branch the refresh indicator is finished after the new
                            // sections are in place.
                            refreshLayout.finishRefresh(true);
                        } else {
                            // A non-200 code shows the server's message and leaves the sections
                            // already on screen untouched.
                            showToast(emptyBean.getMessage());
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    private void setData(PartitionInfoBean partitionInfoBean) {
        // Clearing first makes a refresh replace the old header and goods sections; without it,
        // each refresh would stack another copy below the last.
        adapters.clear();
        //顶部头图
        ColumnLayoutHelper helper1 = new ColumnLayoutHelper();
        // The header images go in a column helper and are added first, so they stay above the
        // goods list.
        HomeFragmentImgNetAdapter imgNetAdapter = new HomeFragmentImgNetAdapter(this,partitionInfoBean.getData().getBasics().getHeader_img(), helper1, 0, null);
        adapters.addAdapter(imgNetAdapter);
        //加载商品
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setMargin(MyApplication.dp_10, MyApplication.dp_10, MyApplication.dp_10, MyApplication.dp_10);                               //设置外边距
        helper.setDividerHeight(MyApplication.dp_10);     //设置子Item间间隔

        // The goods section gets 10dp margins on every side and 10dp between items, using the
        // sizes precomputed in MyApplication.
        yxjpAdapter = new HomeFragmentYXJPAdapter(this,partitionInfoBean.getData().getGoods(), helper);
        adapters.addAdapter(yxjpAdapter);
        // Re-attaching the rebuilt DelegateAdapter makes the RecyclerView lay out again from the
        // new sub-adapters.
        recyclerView.setAdapter(adapters);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
