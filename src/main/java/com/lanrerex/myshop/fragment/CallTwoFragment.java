/*
 * Shows the user's paged call log from the shop API and lets them call a logged number again.
 * onCreateView sets up the list, wires the refresh layout and requests page 1. getData's callback
 * replaces the list through setData for page 1 and appends through MyAdapter.addData otherwise.
 * The currPage field is shared by the refresh listeners, finishFailed and call, which resets it to
 * 1. A tapped row asks for confirmation, then call contacts the server and, on success, opens
 * CallSuccessActivity and reloads the first page.
 */
package com.lanrerex.myshop.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.lanrerex.myshop.CallSuccessActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.adapter.ActivityEmptyAdapter;
import com.lanrerex.myshop.model.CallJiLuBean;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CallTwoFragment extends BaseFragment {
    //通话记录

    private RecyclerView recyclerView;
    /**
     * Replaced by setData on every page 1 response, including one with no rows. It is null until
     * then, and while it is null load-more asks for page 1 instead.
     */
    private MyAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number of the latest list request. Refresh and a successful call reset it to 1, each
     * load-more raises it by one and a failed load-more takes it back.
     */
    private int currPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_call_two,null);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        initRefreshAndLoad();
        // The first load is handled as page 1, so it ends through setData and finishRefresh just
        // like a pull-to-refresh.
        getData(1);

        return view;
    }
    /**
     * Posts one call-log request for the given page with the stored session values. The callbacks
     * read this parameter, which hides the field, so a late reply is handled for the page it was
     * sent for. Code 200 is the only success; anything else, or a transport error, is passed to
     * finishFailed.
     */
    private void getData(int currPage){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.getCallUserLog")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("page",""+currPage)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                finishFailed(currPage);
            }

            @Override
            public void onResponse(String response, int id) {

                // Read first only for code and message; the full bean is parsed from the same body
                // once the code is 200.
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200){
                    CallJiLuBean jiLuBean = GsonUtil.GsonToBean(response, CallJiLuBean.class);
                    // Page 1 builds a fresh adapter through setData, while any later page appends
                    // its rows to the current adapter and ends load-more.
                    if (currPage == 1){
                        setData(jiLuBean);
                        refreshLayout.finishRefresh(true);
                    }else {
                        adapter.addData(jiLuBean.getData());
                        refreshLayout.finishLoadMore(true);
                        // An empty later page still ends load-more as a success. addData leaves
                        // the list as it is, and the toast marks the end.
                        if (jiLuBean.getData().size() == 0){
                            showToast("没有更多了");
                        }
                    }

                }else {
                    showToast(bean.getMessage());
                    finishFailed(currPage);
                }
            }
        });

    }

    /**
     * Ends the pending gesture as failed. For a later page the field moves back by one, so a
     * failed page 2 leaves currPage at 1 and the next load-more asks for page 2 again.
     */
    private void finishFailed(int page) {
        if (page == 1) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
            currPage = page - 1;
        }
    }
    /**
     * Rows go to MyAdapter; a null or empty log shows the empty-state adapter with its message.
     * The adapter field is replaced in both cases.
     */
    private void setData(CallJiLuBean bean){
        adapter = new MyAdapter(getActivity(),bean.getData());
        if (bean.getData() != null && bean.getData().size() != 0 ){
            recyclerView.setAdapter(adapter);
        }else {
            ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();
            ActivityEmptyAdapter activityEmptyAdapter = new ActivityEmptyAdapter(getActivity(),columnLayoutHelper,"您没有通话记录~");
            recyclerView.setAdapter(activityEmptyAdapter);
        }
    }
    /**
     * Requests a call to a logged number, sent as callPhone with the session values. The log
     * supplies no names, so the success screen always gets a fixed unknown-name label.
     */
    private void call(String mobile){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.callUserPhone")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("callPhone",mobile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200){
                    CallOkBean callOkBean = GsonUtil.GsonToBean(response, CallOkBean.class);
                    Intent intent = new Intent(getActivity(),CallSuccessActivity.class);
                    intent.putExtra("call_bg",callOkBean.getData());
                    intent.putExtra("call_mobile",mobile);
                    intent.putExtra("call_name","未知姓名");
                    // The reload below is sent right after the success screen is started, without
                    // waiting for that screen to close.
                    startActivity(intent);
                    // After a successful call the first page is requested again and replaces the
                    // list through setData. The currPage field is reset to 1 as well.
                    currPage = 1;
                    getData(currPage);
                }else {
                    showToast(bean.getMessage());
                }
            }
        });

    }
    /**
     * Appends into the list it was built with, so that list must accept addAll. Null or empty
     * input to addData does nothing. Each row shows the called number, the status text and the
     * call time.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<CallJiLuBean.DataBean> datas;
        private Context context;
        public void addData(List<CallJiLuBean.DataBean> data) {
            if (data != null && data.size() != 0) {
                this.datas.addAll(data);
                notifyDataSetChanged();
            }
        }

        public MyAdapter(Context context, List<CallJiLuBean.DataBean> beans){
            this.context = context;
            this.datas = beans;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_call_two_jilu_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            MyHolder myHolder =(MyHolder) holder;
            myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle("确定拨打该电话吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // position is the one captured when the row was bound, so the
                                    // dialog calls the number that row showed.
                                    call(datas.get(position).getCalle164());
                                }
                            })
                            .setNegativeButton("取消",null);
                    MyUtil.setDialogStyle(builder.show());

                }
            });
            // The called number fills the name view and the status text fills the mobile view. The
            // call time is parsed as a long and formatted by DateUtil.
            myHolder.name_item.setText(datas.get(position).getCalle164());
            myHolder.mobile_itme.setText(datas.get(position).getStatus());
            myHolder.time_item.setText(DateUtil.getDateToString(Long.valueOf(datas.get(position).getCalltime())));
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
        class MyHolder extends RecyclerView.ViewHolder{
            private TextView name_item,mobile_itme,time_item;
            private LinearLayout linearLayout_item;
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                time_item = itemView.findViewById(R.id.jilu_item_time);
                name_item = itemView.findViewById(R.id.jilu_itme_name);
                mobile_itme = itemView.findViewById(R.id.jilu_item_mobile);
                linearLayout_item = itemView.findViewById(R.id.jilu_itme_lin);

            }
        }
    }

    /**
     * Pull-to-refresh always restarts at page 1; load-more first raises the shared page number.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currPage = 1;
                getData(currPage);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (adapter == null) {
                    // No page 1 has arrived yet, so that page is asked for again.
                    refreshlayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // For example, with pages 1 and 2 loaded, currPage goes from 2 to 3 and page 3 is
                // requested.
                currPage++;
                getData(currPage);
            }
        });
    }
}
