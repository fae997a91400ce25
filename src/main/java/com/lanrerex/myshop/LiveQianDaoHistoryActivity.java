/*
 * Shows a paged list of the user's live sign-in records and lets the user make up a missed
 * sign-in. getData posts the stored user fields with a page number. A page-1 response replaces the
 * adapter, and a later page is appended to it. Pull-to-refresh and load-more both drive getData
 * through the shared currPage counter, which a failed later page steps back. A make-up tap on a
 * row calls getDataSigned, which reloads page 1 on success so that the row's new status shows.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.LiveSignHistoryBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class LiveQianDaoHistoryActivity extends BaseActivity {
    private ImageView back;
    private TextView titlename;

    private RecyclerView recyclerView;
    private ProgressDialog dialog;
    private RefreshLayout refreshLayout;
    private MyAdapter adapter;
    /**
     * Page of the most recent request. Pull-to-refresh resets it to 1 and load-more increments it
     * before requesting; a failed load-more steps it back.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_home_tttm);

        back = findViewById(R.id.btn_back);
        titlename = findViewById(R.id.title_name);
        // onClick below handles btn_back by finishing the activity.
        back.setOnClickListener(this);
        titlename.setText("直播观看记录");

        recyclerView = findViewById(R.id.rv_goods);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initRefreshAndLoad();
        // currPage already starts at 1, so this first load matches what a pull-to-refresh would
        // request.
        getData(1);
    }


    /**
     * 获取数据
     */
    private void getData(final int page) {
        // Every field is read from shared with an empty-string default, except syy_id, which
        // defaults to "0", and user_rank, an int sent as text ("0" when absent); the page number
        // goes last.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.getUserSignGoldenLogs")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", String.valueOf(page))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试!");
                // Both finish calls are made because this callback cannot tell whether a refresh
                // or a load-more started the request; finishing one that is not running has no
                // visible effect.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                // Roll back only if this is still the newest later page: with currPage 3, a failed
                // page 3 sets it to 2, so the next load-more asks for 3 again; a late failure for
                // page 2 leaves it alone.
                if (page > 1 && page == currPage) {
                    currPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed first into EmptyBean just to read code and message; the
                // typed LiveSignHistoryBean parse happens only when the code is 200.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    LiveSignHistoryBean liveSignHistoryBean = GsonUtil.GsonToBean(response, LiveSignHistoryBean.class);
                    if (page == 1) {
                        // Page 1 always builds a fresh adapter around the returned list, so a
                        // refresh discards every appended page instead of merging with it.
                        adapter = new MyAdapter(LiveQianDaoHistoryActivity.this, liveSignHistoryBean.getData());
                        recyclerView.setAdapter(adapter);
                        refreshLayout.finishRefresh(true);
                    } else {
                        refreshLayout.finishLoadMore(true);
                        // Later pages go onto the existing adapter's list; an empty page still
                        // counts as success and only shows the no-more toast.
                        adapter.addData(liveSignHistoryBean.getData());
                        if (liveSignHistoryBean.getData().size() == 0) {
                            showToast("没有更多了");
                        }
                    }
                } else {
                    showToast(emptyBean.getMessage());
                    if (page == 1) {
                        refreshLayout.finishRefresh(false);
                    } else {
                        refreshLayout.finishLoadMore(false);
                        // The same newest-page rule as onError, applied when the server answers
                        // with a non-200 code.
                        if (page == currPage) {
                            currPage--;
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts a make-up sign-in for one live_id with type 2 while a progress dialog covers the
     * screen; outside taps cannot close the dialog, and it is dismissed in both callbacks.
     */
    private void getDataSigned(final int id) {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在补签...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.userSignGolden")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("live_id", String.valueOf(id))
                .addParams("type", String.valueOf(2))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    showToast("补签成功");
                    // Resetting to 1 makes the reload replace the whole list, and the next
                    // load-more then continues from page 2.
                    currPage = 1;
                    getData(currPage);
                } else {
                    showToast(emptyBean.getMessage());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置刷新加载
     */
    private void initRefreshAndLoad() {
        //下拉刷新
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always restarts paging at page 1, and the response replaces the adapter.
                currPage = 1;
                getData(currPage);
            }
        });

        //上拉加载
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No adapter means page 1 has not loaded yet, so this load-more is finished as
                // failed and page 1 is requested instead of page 2; its response then calls
                // finishRefresh.
                if (adapter == null) {
                    refreshlayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // The counter is incremented before the request; getData steps it back if this
                // page fails.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

        }
    }


    /**
     * Keeps the list it was given and changes it in place: addData appends and setData replaces
     * the contents. When the list is null or empty, the adapter shows one placeholder row of view
     * type 0 instead of records.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<LiveSignHistoryBean.DataBean> datas;

        public MyAdapter(Context context, List<LiveSignHistoryBean.DataBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0) {
                // View type 0 only occurs for the placeholder row and inflates item_empty.
                holder = new EmptyOrderHolder(LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false));
            } else {
                holder = new MyHolder(LayoutInflater.from(context).inflate(R.layout.activity_live_qiandao_history_item, parent, false));
            }
            return holder;
        }

        public void addData(List<LiveSignHistoryBean.DataBean> list) {
            datas.addAll(list);
            notifyDataSetChanged();
        }

        public void setData(List<LiveSignHistoryBean.DataBean> list) {
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == 0) {
                EmptyOrderHolder emptyOrderHolder = (EmptyOrderHolder) holder;
            } else {
                MyHolder myHolder = (MyHolder) holder;
                myHolder.textView1.setText(datas.get(position).getContent());
                // The reward text shows "+N" with the 元宝 suffix unless number is null or "0";
                // INVISIBLE rather than GONE keeps the row layout the same size.
                if (datas.get(position).getNumber() != null && !datas.get(position).getNumber().equals("0")){
                    myHolder.textView2.setVisibility(View.VISIBLE);
                    myHolder.textView2.setText("+"+datas.get(position).getNumber()+"元宝");
                }else {
                    myHolder.textView2.setVisibility(View.INVISIBLE);
                }
                // get_time is in seconds; the cast to long happens before the multiply, so a value
                // such as 1700000000 × 1000 does not overflow int.
                myHolder.textView3.setText(DateUtil.getDateToString((long) datas.get(position).getGet_time()*1000));
                // Holders are recycled, so any click listener left over from a status-2 row must
                // be cleared before this row is bound.
                myHolder.textView4.setOnClickListener(null);
                // Status 1 shows a grey signed label, 2 a red clickable make-up button, and 3 a
                // pink expired label; statuses 2 and 3 also hide the reward text.
                if (datas.get(position).getStatus()==1) {
                    myHolder.textView4.setText("已签到");
                    myHolder.textView4.setBackgroundResource(R.drawable.choujiangjilu_item_grey);
                }else if (datas.get(position).getStatus() == 2){
                    myHolder.textView2.setVisibility(View.INVISIBLE);
                    myHolder.textView4.setText("补签");
                    myHolder.textView4.setBackgroundResource(R.drawable.choujiangjilu_item_red);
                    myHolder.textView4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured at bind time and sends that record's
                            // live_id to getDataSigned.
                            getDataSigned(datas.get(position).getLive_id());
                        }
                    });
                }else if (datas.get(position).getStatus() == 3){
                    myHolder.textView2.setVisibility(View.INVISIBLE);
                    myHolder.textView4.setText("已失效");
                    myHolder.textView4.setBackgroundResource(R.drawable.choujiangjilu_item_pink);
                }else {
                    myHolder.textView4.setVisibility(View.INVISIBLE);
                }

                // textView5 is hidden on every record row.
                myHolder.textView5.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // An empty or null list still reports one item so that the placeholder row can be
            // shown; getItemViewType uses the same test to give that row type 0.
            if (datas == null || datas.size() == 0) {
                return 1;
            } else {
                return datas.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (datas == null || datas.size() == 0) {
                return 0;
            } else {
                return 1;
            }

        }

        /**
         * Caches the five text views of a record row so that binding does no lookups.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private TextView textView1, textView2, textView3, textView4, textView5;

            public MyHolder(View itemView) {
                super(itemView);
                textView1 = itemView.findViewById(R.id.item_textview1);
                textView2 = itemView.findViewById(R.id.item_textview2);
                textView3 = itemView.findViewById(R.id.item_textview3);
                textView4 = itemView.findViewById(R.id.item_textview4);
                textView5 = itemView.findViewById(R.id.item_textview5);
            }
        }

        class EmptyOrderHolder extends RecyclerView.ViewHolder {

            public EmptyOrderHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
