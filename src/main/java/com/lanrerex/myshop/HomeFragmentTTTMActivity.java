/*
 * Shows one partition's goods under a top block whose choice changes the query. Each request posts
 * App.leader.getPartitionInfo with partition_type 6, the partition id from the intent and the
 * current type as sixType. The top adapter receives the handler, and each message on it stores
 * msg.what as the new type and reloads page 1. Every page-1 success rebuilds both the top block
 * and the goods list, while later pages are appended to the goods list. After a failed load-more,
 * the page counter is stepped back only if no refresh or type change has reset it in the meantime.
 */
package com.lanrerex.myshop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lanrerex.myshop.adapter.HomeFragmentTTTMListAdapter;
import com.lanrerex.myshop.adapter.HomeFragmentTTTMTopAdapter;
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

public class HomeFragmentTTTMActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DelegateAdapter adapters;
    private TextView title_name;
    private ImageView back;
    private RefreshLayout refreshLayout;
    /**
     * Page counter: reset to 1 by refresh and by each handler message, raised by load-more, and
     * lowered again when that load fails.
     */
    private int currPage = 1;
    private HomeFragmentTTTMListAdapter recommendAdapter;

    /**
     * Value sent as sixType. It starts at 1, is replaced by each handler message, and is passed to
     * both adapters when setDate builds them.
     */
    private int type = 1;


    private HomeFragmentTTTMTopAdapter topAdapter;


    /**
     * Created during field initialisation on the main thread, so its messages are handled there.
     * For example, a message with what = 3 reloads page 1 with sixType 3.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            type = msg.what;
            // The field is reset as well as the request argument, so a later load-more continues
            // from page 2 of the new type.
            currPage = 1;
            getData(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_tttm);
        back = (ImageView) findViewById(R.id.btn_back);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(getIntent().getStringExtra("partition_name"));
        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout =findViewById(R.id.refreshLayout);

        back.setOnClickListener(this);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1, 10);
        adapters = new DelegateAdapter(layoutManager, false);
        initRefreshAndLoad();
        getData(1);
    }

    // 获取主页数据
    private void getData(final int currPage) {
                 // Sends the same login fields as the other screens, plus the page, the fixed
                 // partition_type "6", the id extra and the current type. currPage here is the
                 // argument captured for this one request.
                 OkHttpUtils
                 .post()
                 .url("https://api.shop.example/index.php")
                 .addParams("s", "App.leader.getPartitionInfo")
                 .addParams("username", shared.getString("username",""))
                 .addParams("mobile", shared.getString("mobile",""))
                 .addParams("user_id", shared.getString("user_id", ""))
                 .addParams("time", shared.getString("time",""))
                 .addParams("key", shared.getString("key",""))
                 .addParams("user_face", shared.getString("user_face",""))
                 .addParams("nickname", shared.getString("nickname",""))
                 .addParams("syy_id", shared.getString("syy_id","0"))
                 .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                 .addParams("page", "" + currPage)
                 .addParams("partition_type", "6")
                 .addParams("partition_id", getIntent().getStringExtra("id") )
                 .addParams("sixType", type+"" )
                 .build()
                 .execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Exception e, int id) {
                         // After the toast, page 1 closes the refresh header and any other page
                         // closes the footer.
                         showToast("服务异常，请稍候再试");
                         if (currPage == 1) {
                             refreshLayout.finishRefresh(false);
                         } else {
                             refreshLayout.finishLoadMore(false);
                             // Rolls back only if the field still holds this request's page. For
                             // example, load-more moves it to 2 and page 2 fails, so it returns to
                             // 1. If a refresh already reset it to 1, the check fails and 1 is
                             // kept.
                             if (HomeFragmentTTTMActivity.this.currPage == currPage) {
                                 HomeFragmentTTTMActivity.this.currPage = currPage - 1;
                             }
                         }
                     }

                     @Override
                     public void onResponse(String response, int id) {
                         // The envelope code decides the branch before the full PartitionInfoBean
                         // is parsed.
                         EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                         if (emptyBean.getCode() == 200) {
                             PartitionInfoBean bean = GsonUtil.GsonToBean(response, PartitionInfoBean.class);
                             // Page 1 rebuilds both blocks; later pages append goods to the
                             // existing list and toast when none came back.
                             if(currPage == 1){
                                 setDate(bean);
                                 refreshLayout.finishRefresh(true);
                             }else {
                                 refreshLayout.finishLoadMore(true);
                                 recommendAdapter.addData(bean.getData().getGoods());
                                 if(bean.getData().getGoods().size() == 0){
                                     showToast("没有更多了");
                                 }
                             }

                         } else {
                             // A refused request shows the server's message and uses the same
                             // guarded rollback as a transport failure.
                             showToast(emptyBean.getMessage());
                             if (currPage == 1) {
                                 refreshLayout.finishRefresh(false);
                             } else {
                                 refreshLayout.finishLoadMore(false);
                                 if (HomeFragmentTTTMActivity.this.currPage == currPage) {
                                     HomeFragmentTTTMActivity.this.currPage = currPage - 1;
                                 }
                             }
                         }
                     }
                 });
    }

    /**
     * Rebuilds both blocks from one reply with the current type. It runs for every page-1 success,
     * including reloads started by the handler.
     */
    private void setDate(PartitionInfoBean bean) {

        // Clearing first means a type change replaces the top block and list instead of adding
        // more below them.
        adapters.clear();





        // The top block gets the handler, the whole data object and the current type, which links
        // it to the reload path above.
        topAdapter = new HomeFragmentTTTMTopAdapter(this, new ColumnLayoutHelper(),handler, bean.getData(), type);
        adapters.addAdapter(topAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(0);
        // dp_15 margins on both sides and dp_10 above, plus a 30-pixel bottom margin.
        linearLayoutHelper.setMargin(MyApplication.dp_15,MyApplication.dp_10,MyApplication.dp_15,30);

        // The list adapter is built from the whole data object, and later pages only add their
        // goods through addData.
        recommendAdapter = new HomeFragmentTTTMListAdapter(this, bean.getData(), linearLayoutHelper, type);
        adapters.addAdapter(recommendAdapter);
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

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without a loaded first page there is nothing to append to, so page 1 is asked for.
                if (recommendAdapter == null) {
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // The counter advances before the request and is stepped back if that request
                // fails.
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
