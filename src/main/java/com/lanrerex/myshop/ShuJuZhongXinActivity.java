/*
 * Shows a data-center screen whose top section charts daily amounts from a server request filtered
 * by order status, a start and end time, and a day range. getData posts the session fields from
 * shared preferences with these filters. On a page-1 success, setDate rebuilds a single
 * ShuJuZhongXinTopAdapter inside a DelegateAdapter. The top adapter is given the handler, whose
 * message codes open the status and time pickers, reload with the chosen filters (4), or refetch
 * only the chart for 7, 15 or 30 days through setList. The filter fields are shared state: pickers
 * write them, requests read them, and pull-to-refresh resets them.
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.adapter.ShuJuZhongXinListAdapter;
import com.lanrerex.myshop.adapter.ShuJuZhongXinTopAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ShuJuZhongXinBean;
import com.lanrerex.myshop.model.ZheXianTuBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ShuJuZhongXinActivity extends BaseActivity{

    /**
     * Page counter for the load-more listener, reset to 1 on refresh; with load-more disabled in
     * initRefreshAndLoad, requests normally use page 1.
     */
    private int currPage=1;

    private RecyclerView recyclerView;
    private DelegateAdapter adapters;
    private ShuJuZhongXinTopAdapter topAdapter;
    private ImageView back;
    private RefreshLayout refreshLayout;
    /**
     * Both hold epoch milliseconds as decimal strings, written by the time pickers; empty means
     * the bound is sent as an empty parameter, and setDate parses non-empty values back with
     * Long.parseLong to redisplay them.
     */
    private String endTime="",startTime="";
    /**
     * Holds a picker label, which getData turns into the order_status code.
     */
    private String status="";
    /**
     * Chart range sent as the days parameter; "7" is the default restored on refresh, and handler
     * messages 7, 15 and 30 replace it.
     */
    private String days="7";

    private ShuJuZhongXinListAdapter listAdapter;

    /**
     * Kept as a field because the finish and close buttons, wired inside the builder before build
     * returns, must call returnData and dismiss on the built picker.
     */
    private OptionsPickerView pvCustomOptions;//筛选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_shujuzhongxin);

        back=((ImageView) findViewById(R.id.btn_back));
        back.setOnClickListener(this);

        recyclerView=(RecyclerView)findViewById(R.id.rv_shujuzhongxin);
        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        initRefreshAndLoad();

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Keeps at most one recycled view of view type 0 in the pool.
        recycledViewPool.setMaxRecycledViews(0, 1);
        // The delegate adapter is filled and attached to the RecyclerView only in setDate, after
        // the first successful page-1 response.
        adapters = new DelegateAdapter(virtualLayoutManager, false);

        getData(1);
    }

    //7天15天 30天
    private List<ZheXianTuBean> list=new ArrayList<>();
    /**
     * Dispatches on msg.what. Cases 2, 3, 7, 15 and 30 use topAdapter, directly or in setList's
     * response, so they rely on setDate having created it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://筛选条件
                    showTypeSelect();
                    break;
                case 2://开始时间
                    TimePickerView pvTime=new TimePickerBuilder(ShuJuZhongXinActivity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // A pick changes only the stored bound and the displayed label;
                            // nothing is requested until message 4 reloads with it.
                            startTime=String.valueOf(date.getTime());
                            topAdapter.setStartTime(DateUtil.getDateString(date));
                        }
                    }).setSubmitColor(getResources().getColor(R.color.main_color)).setTitleText("选择开始时间").setTitleColor(getResources().getColor(R.color.black)).
                            setCancelColor(getResources().getColor(R.color.main_color)).setDividerType(WheelView.DividerType.WRAP).build();
                    pvTime.show();
                    break;
                case 3://结束时间
                    TimePickerView pvTime1=new TimePickerBuilder(ShuJuZhongXinActivity.this, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            endTime=String.valueOf(date.getTime());
                            topAdapter.setEndTime(DateUtil.getDateString(date));
                        }
                    }).setSubmitColor(getResources().getColor(R.color.main_color)).setTitleText("选择结束时间").setTitleColor(getResources().getColor(R.color.black)).
                            setCancelColor(getResources().getColor(R.color.main_color)).setDividerType(WheelView.DividerType.WRAP).build();
                    pvTime1.show();
                    break;
                case 4://更新数据
                    // Reloads page 1 with the current status, dates and days, which rebuilds the
                    // whole top section through setDate.
                    getData(1);
                    break;
                case 7:
                    // Only the chart points are refetched here; the new days value also stays for
                    // later getData calls.
                    days="7";
                    setList();
                    break;
                case 15:
                    days="15";
                    setList();
                    break;
                case 30:
                    days="30";
                    setList();
                    break;
            }
        }
    };

    /**
     * Builds a new picker on each call, so the label list and the listeners are recreated every
     * time the filter is opened.
     */
    private void showTypeSelect(){
        //筛选条件
        final List<String> list=new ArrayList<>();
        list.add("全部");
        list.add("未发货订单");
        list.add("已发货订单");
        list.add("退款订单");

        pvCustomOptions=new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the labels above; for example index 3 stores 退款订单, which
                // getData later sends as "3".
                status=list.get(options1);
                topAdapter.setStauts(status);
            }
        }).setLayoutRes(R.layout.activity_zijinguanli_shaixuan, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView finish=(TextView)v.findViewById(R.id.tv_finish);
                TextView close=(TextView)v.findViewById(R.id.tv_close);
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel position before
                        // the dialog closes; the close button skips it, so status keeps its old
                        // value.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });
            }
        }).isDialog(false).setOutSideCancelable(true).setSelectOptions(1).build();
        pvCustomOptions.setPicker(list);
        pvCustomOptions.show();//显示条件选择器
    }

    /**
     * Posts the session fields from shared preferences plus the filters; only a page-1 response
     * with code 200 updates the screen, through setDate, while a code-200 response for any other
     * page changes nothing.
     */
    private void getData(final int page){

        // Maps 未发货订单→"1", 已发货订单→"2", 退款订单→"3"; anything else, including "全部" or empty, becomes "".
        // The field keeps the label, so the next request sends the same code.
        String code;
        if(status.equals("未发货订单")){
            code = "1";
        }else if(status.equals("已发货订单")){
            code = "2";
        }else if(status.equals("退款订单")){
            code = "3";
        }else{
            code = "";
        }
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.work.getDataCenter")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key",""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("days",days)
                .addParams("page",page+"")
                .addParams("start_time",startTime)
                .addParams("end_time",endTime)
                .addParams("order_status",code)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ends the refresh animation as failed so the user can pull again.
                refreshLayout.finishRefresh(false);
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is first read only for its code and message; the full bean is
                // parsed only when the code is 200.
                EmptyBean bean=GsonUtil.GsonToEmptyBean(response);
                if(bean.getCode()==200){
                    if(page==1){
                        ShuJuZhongXinBean shuJuZhongXinBean=GsonUtil.GsonToBean(response, ShuJuZhongXinBean.class);
                        setDate(shuJuZhongXinBean.getData());
                        refreshLayout.finishRefresh(true);
                        // An empty info list still rebuilds the section with no chart points
                        // before the toast.
                        if(shuJuZhongXinBean.getData().getInfo().size()==0){
                            showToast("没有数据");
                        }
                    }
                }else{
                    refreshLayout.finishRefresh(false);
                    showToast(bean.getMessage());
                }
            }
        });
    }

    private ShuJuZhongXinBean.DataBean.UserInfoBean userInfoBean=null;
    private ShuJuZhongXinBean.DataBean.ZlInfoBean zlInfoBean=null;
    /**
     * Drops the old sections and builds a new top adapter from the response, so every page-1 load
     * replaces all section state.
     */
    private void setDate(ShuJuZhongXinBean.DataBean bean){
        adapters.clear();
        list.clear();
        for(int i=0;i<bean.getInfo().size();i++){
            list.add(new ZheXianTuBean(bean.getInfo().get(i).getAtime(),bean.getInfo().get(i).getMoney(),bean.getInfo().get(i).getMoney2()));
        }
        topAdapter=new ShuJuZhongXinTopAdapter(this,new ColumnLayoutHelper(),list,handler,bean);
        // The new section shows the status and dates that the next 查询 sends again.
        if(!status.equals("")) topAdapter.setStauts(status);
        if(!startTime.equals("")) topAdapter.setStartTime(DateUtil.getDateString(new Date(Long.parseLong(startTime))));
        if(!endTime.equals("")) topAdapter.setEndTime(DateUtil.getDateString(new Date(Long.parseLong(endTime))));
        adapters.addAdapter(topAdapter);
        // Setting the adapter again makes the RecyclerView bind the newly added section.
        recyclerView.setAdapter(adapters);
    }

    private void initRefreshAndLoad() {
        //设置刷新监听
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Every filter returns to its default (no dates, all statuses, 7 days) before
                // reloading, so the rebuilt section shows no chosen values.
                currPage=1;
                adapters.clear();
                endTime="";
                startTime="";
                status="";
                days="7";
                getData(currPage);
            }
        });
        // While load-more is off the listener below does not fire; getData would also ignore a
        // page above 1.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currPage++;
                getData(currPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Refetches page 1 for the current days only and swaps the chart points into the existing
     * topAdapter; status and dates are not sent, the rest of the section stays as it is, and
     * unlike getData the refresh layout is not touched.
     */
    private void setList(){
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.work.getDataCenter")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key",""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("days",days)
                .addParams("page","1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean bean=GsonUtil.GsonToEmptyBean(response);
                if(bean.getCode()==200){
                    ShuJuZhongXinBean shuJuZhongXinBean=GsonUtil.GsonToBean(response, ShuJuZhongXinBean.class);
                    list.clear();
                    for(int i=0;i<shuJuZhongXinBean.getData().getInfo().size();i++){
                            list.add(new ZheXianTuBean(shuJuZhongXinBean.getData().getInfo().get(i).getAtime(),shuJuZhongXinBean.getData().getInfo().get(i).getMoney(),shuJuZhongXinBean.getData().getInfo().get(i).getMoney2()));
                    }
                    topAdapter.setList(list);
                }else{
                    showToast(bean.getMessage());
                }
            }
        });
    }
}
