/*
 * Lists the goods of one order, given by the order_id extra, fetched from the server on launch.
 * Tapping a row opens PingLunAddActivity with that item's ids, image, name, attributes and
 * quantity. Pull-to-refresh and load-more are both turned off, so the list is loaded once per
 * launch.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrerex.myshop.adapter.XAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.PingLunListBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PingLunListActivity extends BaseActivity {


    SwipeRecyclerView recyclerView;
    private ImageView back;
    private XAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Only the refresh and load-more listeners change this counter; the request does not send it.
     */
    private int currPage=1;
    private String order_id=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_pinglun_list);
        recyclerView=findViewById(R.id.rv_pinglun_list);
        back=findViewById(R.id.btn_back);
        refreshLayout=findViewById(R.id.refreshLayout);
        initRefreshAndLoad();
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        back.setOnClickListener(this);
        order_id=getIntent().getStringExtra("order_id");
        getData();

    }
    /**
     * Sends the stored session fields and the order id; on code 200 the same response is parsed
     * again into the list model and handed to setData, otherwise the server message is shown.
     */
    private void getData(){
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s","User.center.orderGoods")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("order_id",order_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode()==200) {
                    PingLunListBean   lunListBean = GsonUtil.GsonToBean(response, PingLunListBean.class);
                    setData(lunListBean);
                } else {
                    showToast(bean.getMessage());
                }
            }

        });
    }
    private void setData(PingLunListBean bean){
        // The adapter is removed before the item click listener is replaced; SwipeRecyclerView
        // rejects listener changes while an adapter is attached.
        recyclerView.setAdapter(null);
        recyclerView.setOnItemClickListener(null);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent=new Intent(PingLunListActivity.this,PingLunAddActivity.class);
                intent.putExtra("order_id",order_id);
                // Each tap reads from the bean captured for this load, so index i matches the
                // adapter built from the same list below.
                intent.putExtra("rec_id",bean.getData().get(i).getRec_id());
                intent.putExtra("goods_id",bean.getData().get(i).getGoods_id());
                intent.putExtra("goods_img",bean.getData().get(i).getGoods_img());
                intent.putExtra("goods_name",bean.getData().get(i).getGoods_name());
                intent.putExtra("goods_attr",bean.getData().get(i).getGoods_attr());
                intent.putExtra("buy_number",bean.getData().get(i).getBuy_number());
                startActivity(intent);
            }
        });
        adapter=new XAdapter(this,bean.getData(),15);
        recyclerView.setAdapter(adapter);

    }
    /**
     * 初始化刷新设置
     */
    private void initRefreshAndLoad() {

        // Both gestures are disabled, so these listeners never fire from the user.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage = 1;
            }
        });
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currPage++;

            }
        });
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
