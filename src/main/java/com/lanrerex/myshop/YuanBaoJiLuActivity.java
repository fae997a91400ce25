/*
 * Shows a paged history of 元宝 records. A top adapter holds the balance and a list adapter holds
 * the records, both inside one DelegateAdapter on a VirtualLayoutManager. getData posts the stored
 * login values plus a record type and page number; page 1 rebuilds both adapters through setData,
 * while later pages append to listAdapter. Pull-to-refresh and load-more move currPage, and
 * onLoadFailed closes the indicator and rolls back a failed later page. Handler messages 1 and 2
 * switch the type and reload from page 1.
 */
package com.lanrerex.myshop;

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
import com.lanrerex.myshop.adapter.JinDouJiLuListAdapter;
import com.lanrerex.myshop.adapter.JinDouJiLuTopAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.YuanBaoJiLuBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class YuanBaoJiLuActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private RecyclerView recyclerView;
    private DelegateAdapter adapters;
    private JinDouJiLuTopAdapter topAdapter;
    private JinDouJiLuListAdapter listAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Page most recently requested; reset to 1 by refresh and by type switches, raised by
     * load-more.
     */
    private int currPage = 1;
    /**
     * Record type sent as the type parameter; starts at 1 and is set to 1 or 2 by handler
     * messages.
     */
    private int status = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jindoujilu);
        back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        title.setText("元宝明细");
        back.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout=findViewById(R.id.refreshLayout);

        initRefreshAndLoad();
        final VirtualLayoutManager virtualLayoutManager =  new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 1);
        viewPool.setMaxRecycledViews(1,10);

        // create an adapter with config
        adapters = new DelegateAdapter(virtualLayoutManager, false);

        // The first load asks for page 1 of type 1; the DelegateAdapter stays empty and unattached
        // until setData runs.
        getData(currPage,status);
    }



    /**
     * The parameters shadow the fields, so the callbacks see the page that was requested even if
     * the currPage field has moved on by the time the reply arrives.
     */
    private void getData(final int currPage, int status){

        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.aliyunLive.getUserGoldenLogs")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("type",""+status)
                .addParams("page",""+currPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        onLoadFailed(currPage);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() ==200){
                            YuanBaoJiLuBean yuanBaoJiLuBean = GsonUtil.GsonToBean(response,YuanBaoJiLuBean.class);
                            // Page 1 rebuilds both adapters; any later page only appends its
                            // records to listAdapter.
                            if (currPage==1){
                                setData(yuanBaoJiLuBean);
                                refreshLayout.finishRefresh(true);
                            }else {
                                // A null record list is not appended, but the load-more indicator
                                // is still closed below.
                                if (yuanBaoJiLuBean.getData().getInfo()!=null){
                                    listAdapter.addData(yuanBaoJiLuBean.getData().getInfo());
                                }
                                refreshLayout.finishLoadMore(true);
                                //加载到没有数据时
                                if (yuanBaoJiLuBean.getData().getInfo()==null||yuanBaoJiLuBean.getData().getInfo().size()==0){
                                    // currPage stays advanced here, so the next load-more asks for
                                    // the page after the empty one.
                                    showToast("没有更多了");
                                }
                            }
                        }else {
                            showToast(emptyBean.getMessage());
                            onLoadFailed(currPage);
                        }
                    }
                });

    }


    /**
     * Closes the matching indicator as failed. For a later page it undoes the load-more increment
     * only while currPage still equals the failed page. If page 3 fails with currPage at 3,
     * currPage drops to 2 and the next load-more retries 3. A currPage already reset to 1 by a
     * refresh is left alone.
     */
    private void onLoadFailed(int page){
        if (page==1){
            refreshLayout.finishRefresh(false);
        }else {
            refreshLayout.finishLoadMore(false);
            if (currPage==page){
                currPage = page-1;
            }
        }
    }


    private void setData(YuanBaoJiLuBean yuanBaoJiLuBean) {
        // Clearing first makes a refresh or type switch replace the two sub-adapters instead of
        // stacking new ones below the old.
        adapters.clear();
        // handler is given to the top adapter, the only object in this code that receives it, and
        // the current type goes to both adapters.
        topAdapter = new JinDouJiLuTopAdapter(this,new ColumnLayoutHelper(),yuanBaoJiLuBean.getData().getGolden_num(),handler,status,2);
        adapters.addAdapter(topAdapter);
        listAdapter = new JinDouJiLuListAdapter(this,new LinearLayoutHelper(),yuanBaoJiLuBean.getData().getInfo(),status,2);
        adapters.addAdapter(listAdapter);
        recyclerView.setAdapter(adapters);
        if (yuanBaoJiLuBean.getData().getInfo()==null||yuanBaoJiLuBean.getData().getInfo().size()==0){
            showToast("这里没有内容哦");
        }
    }


    /**
     * Pull-to-refresh resets to page 1. Load-more increments the page before requesting it, or
     * asks for page 1 again while no page has loaded.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currPage=1;
                getData(currPage,status);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No listAdapter means no page-1 load has succeeded yet, so page 1 is requested
                // instead of the next page.
                if (listAdapter==null){
                    // Closed at once because the page-1 request reports through finishRefresh,
                    // never finishLoadMore.
                    refreshLayout.finishLoadMore(false);
                    currPage=1;
                    getData(currPage,status);
                    return;
                }
                // Raised before the request; onLoadFailed lowers it again if this page fails.
                currPage = currPage+1;
                getData(currPage,status);
            }
        });
    }


    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The type is stored before loading so setData hands it to both adapters, and
                    // currPage is reset so the next load-more asks for page 2.
                    status = 1;
                    currPage = 1;
                    getData(1,status);
                    break;
                case 2:
                    status = 2;
                    currPage = 1;
                    getData(1,status);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
