/*
 * Shows one listing screen for the partwo_id passed in the intent. On start, and on each
 * pull-to-refresh, getData posts App.index.getOneListInfo with the saved login fields and a page
 * number. Its callback checks the reply's envelope code, and only a page-1 success reaches
 * setData. setData empties the shared DelegateAdapter and refills it with a header-image block
 * followed by the info list. Each branch of the callback closes the refresh header or load-more
 * footer that belongs to the page it asked for.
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
import com.lanrerex.myshop.adapter.HomeFragmentPinPaiGuanAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentPinPaiGuanTopAdapter;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OneListInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeFragmentPinPaiGuanActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DelegateAdapter adapters;
    private TextView title_name;
    private ImageView back;
    private RefreshLayout refreshLayout;
    /**
     * Page counter shared by the refresh and load-more listeners: refresh resets it to 1 and
     * load-more adds one before each request. getData takes the page as a parameter that shadows
     * this field.
     */
    private int currPage = 1;
    private HomeFragmentPinPaiGuanAdapter commendAdapter;

    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_channel_jiujinziying);
        linearLayout = findViewById(R.id.linerlayout_parent);
        back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.channel_title);
        // Title comes from the partition_name extra; a missing extra gives null, which the
        // TextView shows as empty.
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView = findViewById(R.id.rv_channel);
        refreshLayout =findViewById(R.id.refreshLayout);
        back.setOnClickListener(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 0 keeps at most one spare view and type 1 up to ten. The pool is attached
        // before any adapter exists and serves every row of this list.
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        // Created once; setData clears and refills this same DelegateAdapter on each page-1 load
        // instead of making a new one.
        adapters = new DelegateAdapter(layoutManager, false);
        initRefreshAndLoad();
        // The first page is requested as soon as the views are wired, so the list is empty until
        // the reply arrives.
        getData(1);
    }



    // 获取主页数据
    private void getData(final int currPage) {
                 // Sends the stored login fields, using an empty string when one is absent, "0"
                 // for syy_id and 0 for user_rank, plus partwo_id and the page. The callback runs
                 // later, so currPage inside it is this call's argument, not the field's value at
                 // reply time.
                 OkHttpUtils
                 .post()
                 .url("https://api.shop.example/index.php")
                 .addParams("s", "App.index.getOneListInfo")
                 .addParams("username", shared.getString("username",""))
                 .addParams("mobile", shared.getString("mobile",""))
                 .addParams("user_id", shared.getString("user_id", ""))
                 .addParams("time", shared.getString("time",""))
                 .addParams("key", shared.getString("key",""))
                 .addParams("user_face", shared.getString("user_face",""))
                 .addParams("nickname", shared.getString("nickname",""))
                 .addParams("syy_id", shared.getString("syy_id","0"))
                 .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                 .addParams("partwo_id", getIntent().getStringExtra("partwo_id"))
                 .addParams("page", "" + currPage)
                 .build()
                 .execute(new StringCallback() {
                     // Transport failure: after the toast, page 1 closes the refresh header as
                     // failed and any other page closes the load-more footer as failed.
                     @Override
                     public void onError(Call call, Exception e, int id) {
                         showToast("服务异常，请稍候再试");
                         if (currPage == 1) {
                             refreshLayout.finishRefresh(false);
                         } else {
                             refreshLayout.finishLoadMore(false);
                         }
                     }

                     @Override
                     public void onResponse(String response, int id) {
                         // The reply is first read as a bare envelope, so its code can be checked
                         // before the full OneListInfoBean is parsed.
                         EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                         if (emptyBean.getCode() == 200) {
                             OneListInfoBean bean = GsonUtil.GsonToBean(response, OneListInfoBean.class);
                             // Only page 1 rebuilds the list. A later page closes the footer and
                             // toasts when its goods list is empty.
                             if(currPage == 1){
                                 setData(bean);
                                 refreshLayout.finishRefresh(true);
                             }else {
                                 refreshLayout.finishLoadMore(true);
                                 if(bean.getData().getGoods().size() == 0){
                                     showToast("没有更多了");
                                 }
                             }

                         } else {
                             // Any code other than 200 shows the server's message and closes the
                             // matching indicator as failed.
                             showToast(emptyBean.getMessage());
                             if (currPage == 1) {
                                 refreshLayout.finishRefresh(false);
                             } else {
                                 refreshLayout.finishLoadMore(false);
                             }
                         }
                     }
                 });
    }

    /**
     * Replaces the whole list content from one reply: a header-image block, then the info list.
     */
    private void setData(OneListInfoBean bean) {

        // Clearing first keeps a refresh from stacking a second header and list under the old
        // ones.
        adapters.clear();

        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));


        // The header block is built from basics.header_img in a column layout.
        adapters.addAdapter(new HomeFragmentPinPaiGuanTopAdapter(this, new ColumnLayoutHelper(),null, bean.getData().getBasics().getHeader_img()));

        // No gap between rows. Padding is dp_10 on both sides, dp_25 below and nothing above.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        linearLayoutHelper.setPadding(MyApplication.dp_10,0,MyApplication.dp_10,MyApplication.dp_25);

        commendAdapter = new HomeFragmentPinPaiGuanAdapter(this, bean.getData().getInfo(),linearLayoutHelper);
        adapters.addAdapter(this.commendAdapter);
        // Setting the adapter again after the swap makes the RecyclerView bind to the new
        // sub-adapters.
        recyclerView.setAdapter(adapters);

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

        // Load-more is switched off, so only pull-to-refresh and the first load in onCreate issue
        // requests. The listener below stays idle while it is off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currPage += 1;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired to this listener, and it closes the screen.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
