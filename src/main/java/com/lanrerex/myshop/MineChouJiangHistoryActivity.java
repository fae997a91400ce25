/*
 * Shows a paged, pull-to-refresh list of the user's prize records of two kinds, chosen by two
 * radio buttons that set type to 1 or 2. Every load goes through getData, which posts the session
 * fields together with type and page. Page 1 replaces the adapter and later pages are appended to
 * it. Refresh, onResume and a radio-button click each restart at page 1, while load-more
 * increments currPage. A reply is dropped if type has changed since its request was sent, so a
 * slow reply for one kind cannot overwrite the list of the other.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MineServiceChouJiangJiLuBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MineChouJiangHistoryActivity extends BaseActivity {


    private ImageView back;

    private RecyclerView recyclerView;
    /**
     * Stays null until the first successful page-1 reply; load-more checks it to choose between
     * appending and starting over.
     */
    private MyAdapter adapter;
    private RadioButton radioButton1;
    private RadioButton radioButton2;

    private RefreshLayout refreshLayout;

    /**
     * Refresh, the radio buttons and onResume reset this to 1.
     */
    private int currPage = 1;
    /**
     * Either 1 or 2, set by the radio buttons. It is sent as the type parameter and is also read
     * by the adapter when binding rows.
     */
    private int type =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_mine_choujiang_history);

        back =(ImageView)findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        recyclerView=(RecyclerView)findViewById(R.id.rv_goods);

        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        setRadioButtonListener();
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initRefreshAndLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load. It reloads page 1
        // whenever the user comes back from a screen opened from a row, and rows from later pages
        // are dropped.
        currPage = 1;
        getData(currPage);
    }

    /**
     * The parameter hides the currPage field, so the reply is handled for the page that was
     * requested even if the field has moved on since. reqType saves type at send time for the same
     * reason.
     */
    private void getData(final int currPage){
        final int reqType = type;

        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.getLivePrizeInfo")
                .addParams("username", shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("type",String.valueOf(type))
                .addParams("page",String.valueOf(currPage))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                       // A failed request ends whichever indicator is running, refresh or
                       // load-more, and marks it unsuccessful.
                       showToast("服务异常，请稍候再试!");
                       refreshLayout.finishRefresh(false);
                       refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Drops a reply for a type the user has switched away from. Only a stale
                        // load-more ends its indicator; a stale page-1 reply returns without
                        // touching the refresh indicator.
                        if(reqType!=type){
                            if(currPage!=1){
                                refreshLayout.finishLoadMore(false);
                            }
                            return;
                        }

                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);

                        if(emptyBean.getCode()==200){
                            MineServiceChouJiangJiLuBean mineServiceChouJiangJiLuBean  = GsonUtil.GsonToBean(response,MineServiceChouJiangJiLuBean.class);
                            // Page 1 builds a new adapter over the reply's list instead of calling
                            // setData, so any rows appended from earlier pages are gone.
                            if(currPage==1){
                                adapter = new MyAdapter(MineChouJiangHistoryActivity.this, mineServiceChouJiangJiLuBean.getData());
                                recyclerView.setAdapter(adapter);
                                refreshLayout.finishRefresh(true);
                            }else{
                                refreshLayout.finishLoadMore(true);
                                adapter.addData(mineServiceChouJiangJiLuBean.getData());
                                // An empty later page still counts as a successful load, and only
                                // the toast signals the end. currPage stays advanced, so after an
                                // empty page 4 the next load-more asks for page 5.
                                if(mineServiceChouJiangJiLuBean.getData().size()==0){
                                    showToast("没有更多了");
                                }
                            }
                        }else{
                            // On a non-200 code the server's message is shown and the running
                            // indicator ends unsuccessfully. currPage is left as it is, so after a
                            // failed page 3 the next load-more sends page 4.
                            showToast(emptyBean.getMessage());
                            if(currPage==1){
                                refreshLayout.finishRefresh(false);
                            }else{
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    }
                });
    }


    /**
     * Both gestures share currPage with onResume and the radio buttons: refresh restarts at page
     * 1, and load-more moves one page past the last request.
     */
    private void initRefreshAndLoad() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currPage = 1;
                getData(currPage);
            }
        });

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Without a first page there is nothing to append to, so page 1 is loaded instead.
                if(adapter==null){
                    refreshLayout.finishLoadMore(false);
                    currPage = 1;
                    getData(currPage);
                    return;
                }
                // currPage is incremented before the request, so it names the page being fetched;
                // after page 2, a load-more sends page=3.
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }




    /**
     * Each button sets type before reloading, so the request carries the new kind and getData
     * drops any reply still in flight for the old one. Clicking the button that is already
     * selected just reloads page 1.
     */
    private void setRadioButtonListener(){

        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=1;
                currPage=1;
                getData(currPage);

            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type=2;
                currPage=1;
                getData(currPage);

            }
        });

    }

    /**
     * Adapts the current list of DataBean rows. When the list is null or empty it reports one item
     * of view type 0, so the empty layout is shown instead of a blank list.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * This is the list that page 1 passed in; addData and setData change it in place.
         */
        private List<MineServiceChouJiangJiLuBean.DataBean> datas;
        private Context context;

        public MyAdapter(Context context, List<MineServiceChouJiangJiLuBean.DataBean> datas){
            this.context = context;
            this.datas = datas;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 comes from getItemViewType and means there is no data; any other value
            // inflates the record row.
            if(viewType==0){
                return new EmptyOrderHolder(LayoutInflater.from(context).inflate(R.layout.item_empty,parent,false));
            }else{
                return new MyAdapter.MyHolder(LayoutInflater.from(context).inflate(R.layout.activity_mine_choujiangjieguo_item,parent,false));
            }
        }


        /**
         * Creates the list if datas is null; otherwise datas must be mutable. Here it is usually
         * the list from the page-1 reply, appended in place.
         */
        public void addData(List<MineServiceChouJiangJiLuBean.DataBean> list){
            if(datas==null){
                datas = new ArrayList<>();
            }
            datas.addAll(list);
            this.notifyDataSetChanged();
        }
        /**
         * Clears and refills the existing list in place, so datas must not be null here; the
         * activity creates a new adapter for page 1 instead of using this.
         */
        public void setData(List<MineServiceChouJiangJiLuBean.DataBean> list){
            datas.clear();
            datas.addAll(list);
            this.notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
           // The empty row has nothing to bind.
           if(getItemViewType(position)==0){
               EmptyOrderHolder emptyOrderHolder = (EmptyOrderHolder) holder;

           }else{
               MyHolder myHolder = (MyHolder) holder;
               // Holders are recycled, so the background is reset to blue first and the click
               // listener cleared; only the branches below switch it to grey or green.
               myHolder.textView4.setBackgroundResource(R.drawable.choujiangjilu_item_blue);
               myHolder.textView4.setOnClickListener(null);
               // The branch follows the activity's type field at bind time, not the type the list
               // was loaded with. For type 1, a record of type 1 links to MineMoneyActivity. Any
               // other record is a goods prize whose status picks the label: 0 is claimable, with
               // a button to LiveXiaDanActivity; 2 is expired, in grey; any other value is shown
               // as received, in green.
               if(type==1){
                      if(datas.get(position).getType()==1){
                          //红包
                          myHolder.textView1.setText("红包");
                          myHolder.textView2.setText(datas.get(position).getPrice()+"红包");
                          // intime is in seconds, and multiplying by 1000L gives milliseconds. The
                          // L suffix makes the product long even if the getter returns an int, so
                          // 1700000000 becomes 1700000000000 without int overflow.
                          myHolder.textView3.setText(DateUtil.getDateToString(datas.get(position).getIntime()*1000L));
                          myHolder.textView4.setText("点击查看");
                          myHolder.textView4.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  startActivity(new Intent(MineChouJiangHistoryActivity.this, MineMoneyActivity.class));
                              }
                          });
                      }else{
                          //商品
                          myHolder.textView1.setText("商品");
                          myHolder.textView2.setText(datas.get(position).getGoods_name());
                          if(datas.get(position).getStatus() ==0){
                              myHolder.textView3.setText(DateUtil.getDateToString(datas.get(position).getIntime()*1000L));
                              myHolder.textView4.setText("点击领取");
                              myHolder.textView4.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Intent intent = new Intent(MineChouJiangHistoryActivity.this, LiveXiaDanActivity.class);
                                      // position is captured as final at bind time. The listener
                                      // reads the row at that index when clicked and passes the
                                      // prize id and goods quantity as the extras id and num.
                                      intent.putExtra("id",datas.get(position).getPrize_id());
                                      intent.putExtra("num",datas.get(position).getGoods_num());
                                      startActivity(intent);
                                  }
                              });

                          }else if(datas.get(position).getStatus()==2){
                              myHolder.textView4.setText("已失效");
                              myHolder.textView4.setBackgroundResource(R.drawable.choujiangjilu_item_grey);
                              //添加时间
                              myHolder.textView3.setText(DateUtil.getDateToString(datas.get(position).getAdd_time()*1000L));
                          }else{
                              myHolder.textView4.setText("已领取");
                              myHolder.textView4.setBackgroundResource(R.drawable.choujiangjilu_item_green);
                              //获取时间
                              myHolder.textView3.setText(DateUtil.getDateToString(datas.get(position).getGet_time()*1000L));
                          }
                      }
               }else{
                   // A type 2 row shows content, the number and add_time. A number above 0 gets
                   // the received label and 0 or below gets the consumed label, both in green,
                   // with no click action.
                   myHolder.textView1.setText(datas.get(position).getContent());
                   // Concatenating with "" turns the number into a String, so the CharSequence
                   // overload of setText is used rather than the int resource-id overload.
                   myHolder.textView2.setText(""+datas.get(position).getNumber());
                   myHolder.textView3.setText(DateUtil.getDateToString(datas.get(position).getAdd_time()*1000L));
                   if(datas.get(position).getNumber() > 0){
                       myHolder.textView4.setText("已领取");
                   }else{
                       myHolder.textView4.setText("已消耗");
                   }

                   myHolder.textView4.setBackgroundResource(R.drawable.choujiangjilu_item_green);
               }
           }
        }

        @Override
        public int getItemCount() {
            // Reports one item even when empty, to hold the empty layout. getItemViewType makes
            // the same test, so the two always agree.
            if(datas==null || datas.size()==0){
                return 1;
            }
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(datas==null || datas.size()==0){
                return 0;
            }
            return 1;
        }


        /**
         * Holds the record row's four text views: kind or content, detail, date, and the status or
         * action label.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private TextView textView1;
            private TextView textView2;
            private TextView textView3;
            private TextView textView4;

            public MyHolder(View itemView) {
                super(itemView);

                textView1 = (TextView)itemView.findViewById(R.id.item_textview1);
                textView2 = (TextView)itemView.findViewById(R.id.item_textview2);
                textView3 = (TextView)itemView.findViewById(R.id.item_textview3);
                textView4 = (TextView)itemView.findViewById(R.id.item_textview4);
            }
        }

        class EmptyOrderHolder extends RecyclerView.ViewHolder {
            public EmptyOrderHolder(View itemView) {
                super(itemView);
            }
        }
    }



}
