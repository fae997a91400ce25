/*
 * Shows the signed-in user's fan list with pull-to-refresh and paged load-more. onCreate wires the
 * views, then getData(1) posts the stored session values and a page number to the server. A page-1
 * reply goes to setData, which fills the two counters and builds a fresh MyAdapter; later pages
 * are appended to that adapter. The currPage field is shared by the refresh and load-more
 * listeners, and onLoadFailed steps it back when a later page fails. A progress dialog is shown
 * for each request and dismissed in both callbacks.
 */
package com.lanrerex.myshop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MyFunsBeanNew;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的粉丝新版
 */
public class MyFunsActivity extends BaseActivity {
    private ImageView back;
    private TextView num1,num2;
    private LinearLayout lin_vip;

    /**
     * Page last requested. Page 1 replaces the whole list; any higher page is appended to it.
     */
    private int currPage = 1;
    private ProgressDialog dialog;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first successful page-1 reply, which is why the load-more listener
     * checks it before paging.
     */
    private MyAdapter listAdapter;

    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_my_funs);

        back = (ImageView) findViewById(R.id.btn_back);
        num1 = findViewById(R.id.funs_num1);
        num2 = findViewById(R.id.funs_num2);
        lin_vip = findViewById(R.id.lin_vip);
        back.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // The layout manager is set up front, but the adapter is attached later by setData once
        // the first page arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Listeners are installed before the first request so that its callbacks can end the
        // refresh state through refreshLayout.
        initRefreshAndLoad();

        getData(1); //初始化数据
    }

    /**
     * Posts one page request. The parameter shadows the field, so both callbacks act on the page
     * this call asked for even if the field changes meanwhile. Every request sends the same stored
     * session values (with empty strings, "0" or 0 as defaults) plus the page.
     */
    private void getData(final int currPage){
        //显示转菊花对话框
        dialog=new ProgressDialog(MyFunsActivity.this);
        dialog.setMessage("正在加载数据...");
        // Touching outside does not close the dialog, so it stays until one of the callbacks
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.work.allInviteInfoNew")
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
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                        onLoadFailed(currPage);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        // The reply is first read only for its code and message; the full model is
                        // parsed only when the code is 200.
                        EmptyBean emptyBean=GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode()==200){
                            MyFunsBeanNew mfb=GsonUtil.GsonToBean(response, MyFunsBeanNew.class);
                            // Page 1 rebuilds the header counts and the adapter; any other page
                            // appends its todayFans to the existing adapter.
                            if (currPage==1){
                                setData(mfb);
                                refreshLayout.finishRefresh(true);
                            }else{
                                listAdapter.addData(mfb.getData().getTodayFans());
                                refreshLayout.finishLoadMore(true);
                                // An empty later page still counts as a successful load; the toast
                                // only tells the user the list has ended.
                                if (mfb.getData().getTodayFans().size() ==0 ){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            // A non-200 code shows the server's message and is then handled like a
                            // network failure.
                            showToast(emptyBean.getMessage());
                            onLoadFailed(currPage);
                        }
                    }
                });
    }


    /**
     * Ends the pending gesture as failed. For a later page it also rolls the shared counter back.
     * For example, a failed request for page 3 leaves currPage at 2, so the next load-more asks
     * for page 3 again.
     */
    private void onLoadFailed(int page){
        if (page==1){
            refreshLayout.finishRefresh(false);
        }else{
            currPage = page - 1;
            refreshLayout.finishLoadMore(false);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setData(MyFunsBeanNew mfb){
        // Both counts are set as text straight from the reply, so they arrive as strings.
        num1.setText(mfb.getData().getFans());
        num2.setText(mfb.getData().getVipFans());
        // The VIP row is hidden when the VIP count parses to 0 and shown for any other value.
        if (Integer.valueOf(mfb.getData().getVipFans())==0){
            lin_vip.setVisibility(View.GONE);
        }else {
            lin_vip.setVisibility(View.VISIBLE);
        }
        // A new adapter is created on each page-1 reply, so a refresh drops every appended page.
        listAdapter = new MyAdapter(this, new LinearLayoutHelper(), mfb.getData().getTodayFans());
        recyclerView.setAdapter(listAdapter);

    }


    /**
     * Binds each fan record to a fragment_middle_funs_item row: avatar, name, phone, registration
     * time, level icon and, for higher ranks, today's pv.
     */
    class MyAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private LayoutHelper mHelper;
        private List<MyFunsBeanNew.DataBean.TodayFansBean> list;

        /**
         * A null context falls back to the application instance, so Glide always has a context to
         * load with.
         */
        public MyAdapter(Context context, LayoutHelper layoutHelper, List<MyFunsBeanNew.DataBean.TodayFansBean> list) {
            if (context == null) {
                mContext = MyApplication.getInstance();
            } else {
                mContext = context;
            }
            mHelper = layoutHelper;
            this.list = list;
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        public void setData(List<MyFunsBeanNew.DataBean.TodayFansBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Appends in place to the list object currently held, then redraws all rows. The full
         * redraw is what re-applies the last-item divider rule to the row that used to be last.
         */
        public void addData(List<MyFunsBeanNew.DataBean.TodayFansBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mHelper;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_middle_funs_item, parent, false);
            return new MyAdapter.RecyclerViewItemHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyAdapter.RecyclerViewItemHolder holder2 = (MyAdapter.RecyclerViewItemHolder) holder;
            MyFunsBeanNew.DataBean.TodayFansBean fb = list.get(position);

            // The avatar is cropped to a circle, and the default head image shows until it loads.
            Glide.with(mContext).load(fb.getUser_face())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.default_head_image).into(holder2.funs_img);

            // Falls back to the user name when the nickname is null or empty.
            if (TextUtils.isEmpty(fb.getNickname())){
                holder2.name.setText("昵称："+fb.getUser_name());
            }else {
                holder2.name.setText("昵称："+fb.getNickname());
            }
            holder2.mobile.setText("粉丝号："+fb.getMobile_phone());

            // reg_time is turned into a string and then formatted by DateUtil.
            holder2.time.setText(DateUtil.getDateToString(String.valueOf(fb.getReg_time())));

            // Ranks of 101 and above get the VIP icon and a today-consumption line; for example,
            // pv 50 shows as "50pv" after the label. Lower ranks get the registered icon and the
            // line is hidden. Both branches set visibility because rows are recycled.
            if (fb.getUser_rank() >= 101) {
                holder2.funs_level.setImageResource(R.drawable.vip_huiyuan_icon);
                holder2.toaday.setVisibility(View.VISIBLE);
                holder2.toaday.setText("今日消费："+fb.getPv()+"pv");
            } else {
                holder2.funs_level.setImageResource(R.drawable.zhucehuiyuan_icon);
                holder2.toaday.setVisibility(View.GONE);
            }

            //最后一项隐藏分割线
            if (position == list.size()-1){
                holder2.line.setVisibility(View.GONE);
            } else {
                holder2.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list is reported as zero items.
            return list == null ? 0 : list.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding does not search the view tree
         * again.
         */
        private class RecyclerViewItemHolder extends RecyclerView.ViewHolder {
            View line;
            ImageView funs_img, funs_level;
            TextView name, mobile, time, toaday, integral, number;

            public RecyclerViewItemHolder(View itemView) {
                super(itemView);
                line = itemView.findViewById(R.id.line);
                funs_img = (ImageView) itemView.findViewById(R.id.funs_item_img);
                funs_level = (ImageView) itemView.findViewById(R.id.funs_item_level);
                name = (TextView) itemView.findViewById(R.id.funs_item_name);
                mobile = (TextView) itemView.findViewById(R.id.funs_item_mobile);
                time = (TextView) itemView.findViewById(R.id.funs_item_time);
                toaday = (TextView) itemView.findViewById(R.id.funs_item_today);
                integral = (TextView) itemView.findViewById(R.id.funs_item_integral);
                number = (TextView) itemView.findViewById(R.id.funs_item_fans_num);
            }

        }
    }


    /**
     * Registers both gestures. Both reuse getData and differ only in how currPage is set before
     * the call.
     */
    private void initRefreshAndLoad(){
        //下拉刷新
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts from page 1, which makes the reply rebuild the adapter.
                currPage = 1;
                getData(currPage);
            }
        });
        //上拉加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Before the first page has arrived there is nothing to append to. The gesture is
                // therefore ended as failed without a request, and currPage is left unchanged.
                if (listAdapter == null) {
                    refreshlayout.finishLoadMore(false);
                    return;
                }
                // The counter advances before the request; onLoadFailed steps it back if the
                // request fails.
                currPage ++ ;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

}
