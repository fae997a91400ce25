/*
 * Shows a paged list of fans fetched from the shop API and lets the user call one of them.
 * onCreateView wires the refresh layout and asks for page 1. getData posts the stored session
 * values with a page and a rank, and its callback either replaces the list through setData (page
 * 1) or appends to it through MyAdapter.addData (later pages). The currPage field is shared by the
 * refresh listeners and finishFailed, which rolls it back when a load-more page fails. Tapping a
 * row opens a confirmation dialog whose positive button runs call, and a successful call opens
 * CallSuccessActivity.
 */
package com.lanrerex.myshop.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.CallSuccessActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.adapter.ActivityEmptyAdapter;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MiddleBean;
import com.lanrerex.myshop.model.MyFunsBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CallThreeFragment extends BaseFragment{
    //粉丝列表

    private RecyclerView recyclerView;
    /**
     * Replaced by setData on every page 1 response, even one with no rows. It stays null until the
     * first successful page 1, and the load-more listener checks for that.
     */
    private MyAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Page number of the latest list request. Refresh resets it to 1, each load-more raises it
     * by one and a failed load-more takes it back.
     */
    private int currPage = 1;
    /**
     * Sent as the rank parameter of every list request. Nothing in this class changes it, so every
     * request sends rank 0.
     */
    private int type = 0 ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_call_three,null);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        initRefreshAndLoad();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first load goes through the same path as a pull-to-refresh, ending in setData and
        // finishRefresh.
        getData(1);

        return view;
    }
    /**
     * Posts one list request for the given page. Inside the callbacks, currPage means this
     * parameter, which hides the field. Each response is therefore handled for the page it asked
     * for, even if the field has moved on since. A code of 200 is the only success; any other
     * code, or a transport error, goes to finishFailed with that page.
     */
    private void getData(int currPage){
        // Each request carries the session values from the shared store. Missing strings are sent
        // with their empty defaults, syy_id defaults to "0" and user_rank to 0.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.work.allInviteInfo")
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
                .addParams("rank",""+type)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                finishFailed(currPage);
            }

            @Override
            public void onResponse(String response, int id) {

                // The body is first read only for code and message, then parsed a second time into
                // the full bean once the code is 200.
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200){
                    MyFunsBean funsBean = GsonUtil.GsonToBean(response, MyFunsBean.class);
                    // Page 1 replaces the adapter. For example, a refresh that returns three fans
                    // builds a new three-row adapter, while page 2 appends its rows to the adapter
                    // already in place.
                    if (currPage == 1){
                        setData(funsBean);
                        refreshLayout.finishRefresh(true);
                    }else {
                        adapter.addData(funsBean.getData());
                        refreshLayout.finishLoadMore(true);
                        // An empty later page still ends load-more as a success. addData ignores
                        // it, and only the toast tells the user the list has ended.
                        if (funsBean.getData() == null || funsBean.getData().size() == 0){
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
     * Ends whichever gesture is pending as failed. For a later page the field is set back by one,
     * so a failed page 3 leaves currPage at 2 and the next load-more asks for page 3 again. A
     * failed page 1 needs no rollback.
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
     * A list with rows gets MyAdapter; a null or empty list gets the empty-state adapter with a
     * message instead. The adapter field is replaced in both cases, so later appends go to the new
     * list.
     */
    private void setData(MyFunsBean bean){
        adapter = new MyAdapter(getActivity(),bean.getData());
        if (bean.getData() != null && bean.getData().size() != 0 ){
            recyclerView.setAdapter(adapter);
        }else {
            ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();
            ActivityEmptyAdapter activityEmptyAdapter = new ActivityEmptyAdapter(getActivity(),columnLayoutHelper,"您没有粉丝~");
            recyclerView.setAdapter(activityEmptyAdapter);
        }
    }
    /**
     * Asks the server to place a call to the given number, which is sent as callPhone along with
     * the session values. On code 200 it opens CallSuccessActivity with the returned data as
     * call_bg, plus the number and the display name. Other codes and transport errors only show a
     * toast.
     */
    private void call(String mobile, String name){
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
                    Intent intent = new Intent(getActivity(), CallSuccessActivity.class);
                    intent.putExtra("call_bg",callOkBean.getData());
                    intent.putExtra("call_mobile",mobile);
                    intent.putExtra("call_name",name);
                    startActivity(intent);
                }else {
                    showToast(bean.getMessage());
                }
            }
        });

    }


    /**
     * Keeps the list it was given and appends into that same list, so the list must accept addAll.
     * addData with null or empty input changes nothing. Each row shows the avatar, user name and
     * mobile phone.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<MiddleBean.DataBean.TransactionBean> datas;
        private Context context;
        public void addData(List<MiddleBean.DataBean.TransactionBean> data) {
            if (data != null && data.size() != 0) {
                this.datas.addAll(data);
                notifyDataSetChanged();
            }
        }

        public MyAdapter(Context context, List<MiddleBean.DataBean.TransactionBean> beans){
            this.context = context;
            this.datas = beans;
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.fragment_call_three_funs_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyHolder myHolder =(MyHolder) holder;
            // The avatar is cropped to a circle, and the default head image is shown while it
            // loads.
            Glide.with(context).load(datas.get(position)
                    .getUser_face())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.default_head_image)
                    .into(myHolder.imageView_item);
            myHolder.name_item.setText(datas.get(position).getUser_name());
            myHolder.mobile_itme.setText(datas.get(position).getMobile_phone());
            // The listener is set again on every bind and captures that bind's position, so a
            // recycled row calls the entry it currently shows.
            myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                            .setTitle("确定拨打该电话吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The call goes to getCall_mobile, not the mobile_phone shown
                                    // in the row. An empty nickname is replaced by a fixed
                                    // unknown-name label.
                                    if (TextUtils.isEmpty(datas.get(position).getNickname())){
                                        call(datas.get(position).getCall_mobile(),"未知姓名");
                                    }else {
                                        call(datas.get(position).getCall_mobile(),datas.get(position).getNickname());
                                    }

                                }
                            })
                            .setNegativeButton("取消",null);
                    // Styling is applied to the dialog that show returns, so it runs once the
                    // dialog is already displayed.
                    MyUtil.setDialogStyle(builder.show());

                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
        class MyHolder extends RecyclerView.ViewHolder{
            private ImageView imageView_item;
            private TextView name_item,mobile_itme;
            private LinearLayout linearLayout_item;
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                imageView_item = itemView.findViewById(R.id.funs_item_img);
                name_item = itemView.findViewById(R.id.funs_item_name);
                mobile_itme = itemView.findViewById(R.id.funs_item_mobile);
                linearLayout_item = itemView.findViewById(R.id.funs_itme_lin);

            }
        }
    }

    /**
     * Pull-to-refresh always starts over from page 1; load-more raises the shared page number by
     * one before it asks.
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
                if (adapter == null || adapter.datas == null) {
                    // No page 1 list has arrived yet, so that page is asked for again.
                    refreshlayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // For example, after pages 1 and 2 have loaded, currPage is 2 and this asks for
                // page 3.
                currPage++;
                getData(currPage);
            }
        });
    }
}
