/*
 * Shows the signed-in user's orders as a paged list filtered by status tab, and carries out the
 * order actions that other parts of the app request through local broadcasts. onCreate registers
 * the receiver, reads the starting tab from the intent's "flag" extra, sets up pull-to-refresh and
 * load-more, then loads page 1 through getData. getData posts the session fields from `shared`
 * plus status and page, and either rebuilds the adapter (page 1) or appends to it. The cancel,
 * confirm-receipt and change-address requests each reload page 1 when the server answers with code
 * 200. currPage is shared by the refresh listeners, getData and finishFailed, and address_order_id
 * carries an order id from a broadcast to onActivityResult.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrerex.myshop.adapter.OrderAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OrderBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Uses shared, showToast, setViewForStatusBar and the click-listener role supplied by
 * BaseActivity; none of them are defined here.
 */
public class OrderActivity extends BaseActivity {
    private RecyclerView rv_order; //订单列表
    private RefreshLayout refreshLayout; //刷新布局
    /**
     * The load-more listener raises this before requesting. Refresh and any getData(1) set it back
     * to 1, and a failed load-more rolls it back by one.
     */
    private int currPage = 1; //当前页码，默认为第一页
    /**
     * Sent as the "status" parameter with every list request. Values 1 to 5 match the five tabs;
     * it stays 0 when the launching intent has no "flag" extra, and then no tab is checked.
     */
    private int status = 0; //订单状态

    private RadioGroup radioGroup;  //顶部导航
    private RadioButton radioButton1; //顶部导航单选按钮（全部订单）
    /**
     * Each tab has one underline view; setTitle and the tab listener make exactly one of them
     * VISIBLE for status 1 to 5.
     */
    private TextView radioButton1_line; //顶部导航下划线
    private RadioButton radioButton2; //顶部导航单选按钮（待付款）
    private TextView radioButton2_line;
    private RadioButton radioButton3; //顶部导航单选按钮（待发货）
    private TextView radioButton3_line;
    private RadioButton radioButton4; //顶部导航单选按钮（待收货）
    private TextView radioButton4_line;
    private RadioButton radioButton5; //顶部导航单选按钮（已完成）
    private TextView radioButton5_line;
    private ImageView back;     //返回
    private TextView title;     //标题

    private OrderAdapter adapter;   //订单Adapter

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives while this
     * activity exists.
     */
    private OrderBroadcastReceiver mBroadcastReceiver;  //广播接收
    /**
     * Each getData call replaces this with a new instance, and the request callbacks dismiss
     * whatever instance the field holds when they run.
     */
    private ProgressDialog dialog;   //等待框

    /**
     * Builds the confirm-receipt popup. The close button and the left button only dismiss it; the
     * right button sends OkOrder for the given goods and order ids.
     */
    private void showDialog(String goods_id,String order_id){
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view;

        view = LayoutInflater.from(this).inflate(R.layout.activity_order_querenshouhuo_dialog,null);

        ((View)view.findViewById(R.id.dialog_close)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        ((View)view.findViewById(R.id.dialog_btn_left)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }

        });

        ((View)view.findViewById(R.id.dialog_btn_right)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The popup closes as soon as the request is sent; the outcome is shown later as a
                // toast, followed by a page 1 reload on success.
                OrderActivity.this.OkOrder(goods_id,order_id);
                mDialog.dismiss();
            }

        });

        mDialog.setContentView(view);

        // The display size in pixels becomes the dialog's width, so the popup spans the screen
        // horizontally and sits centred vertically.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);

        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        // A broadcast can arrive while the activity is closing, and showing a dialog on a
        // finishing activity's window can fail, so the popup is skipped in that case.
        if (isFinishing()) {
            return;
        }
        mDialog.show();
    }

    /**
     * Handles two results. Request 0 comes from the address picker started for broadcast flag 5,
     * and request 1 comes from the after-sales submit screen started for flag 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==0 && requestCode==0 && data!=null){
            final String address_id=data.getStringExtra("address_id");
            String yi=data.getStringExtra("consignee");
            String er=data.getStringExtra("tel");
            String san=data.getStringExtra("address");
            String wu=data.getStringExtra("details");
            // The two variables are reused to make two display lines, e.g. consignee "Li", tel
            // "138" gives "Li  138", and address "Road 1" with details "Room 2" gives "Road 1Room
            // 2". A missing extra appears as the text null.
            yi=yi+"  "+er;
            er=san+wu;
            AlertDialog dialog= new AlertDialog.Builder(OrderActivity.this).setTitle("提示")
                    .setMessage("收货地址改为：\n"+yi+"\n"+er)
                    .setPositiveButton("确认",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order id was stored by the broadcast (flag 5 or 7) before the
                            // picker was opened; the chosen address id comes from the returned
                            // intent.
                            upDateOrder(OrderActivity.this.address_order_id,address_id);
                        }
                    })
                    .setNegativeButton("取消",null)
                    .show();
            MyUtil.setDialogStyle(dialog);
        }
        // The result from the after-sales screen only triggers a fresh first page.
        if(requestCode==1 && resultCode==0){
            getData(1);
        }
    }
    /**
     * Order whose address is being changed; stays "" until a broadcast with flag 5 or 7 sets it.
     */
    private String address_order_id="";

    /**
     * 修改地址
     * @param order_id
     * @param address_id
     */
    private void upDateOrder(String order_id,String address_id){
        // Every request in this class sends the same session fields read from `shared`, using ""
        // for missing strings, "0" for syy_id and 0 for user_rank.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.userUpdateOrder")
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
                .addParams("address_id",address_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is first read as an EmptyBean only to check its code; 200
                        // means success, and any other code shows the server's message instead.
                        EmptyBean bean= GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode()==200){
                            showToast("修改成功");
                            getData(1);
                        }else{
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 取消订单
     */
    private void deleteOrder(String order_id){
        // Posts the cancel request with a fixed status of "0" and, on code 200, reloads page 1 of
        // the current tab.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.cancelUserOrder")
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
                .addParams("status","0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean= GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode()==200){
                            showToast("取消成功");
                            getData(1);
                        }else{
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 确认收货
     */
    private void OkOrder(String goods_id,String order_id){
        // Sends both goods_id and order_id; on code 200 the list reloads from page 1 so the order
        // moves out of its old tab.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.userTakeNew")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("goods_id",goods_id)
                .addParams("order_id",order_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean= GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode()==200){
                            showToast("确认收货成功");
                            getData(1);
                        }else{
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_order);
        mBroadcastReceiver=new OrderBroadcastReceiver();
        // The filter admits only the "com.lanrerex.order" action, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        IntentFilter filter = new IntentFilter();
        //只接受actionname为com.lanrerex.order的类型广播
        filter.addAction("com.lanrerex.order");
        //注册自定义广播接收
        ContextCompat.registerReceiver(this, mBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        rv_order= (RecyclerView) findViewById(R.id.rv_order);
        refreshLayout= (RefreshLayout) findViewById(R.id.refreshLayout);
        radioGroup= (RadioGroup) findViewById(R.id.order_radioGroup);
        radioButton1= (RadioButton) findViewById(R.id.order_radioButton1);
        radioButton1_line= (TextView) findViewById(R.id.order_radioButton1_line);
        radioButton2_line= (TextView) findViewById(R.id.order_radioButton2_line);
        radioButton3_line= (TextView) findViewById(R.id.order_radioButton3_line);
        radioButton4_line= (TextView) findViewById(R.id.order_radioButton4_line);
        radioButton5_line= (TextView) findViewById(R.id.order_radioButton5_line);
        radioButton2= (RadioButton) findViewById(R.id.order_radioButton2);
        radioButton3= (RadioButton) findViewById(R.id.order_radioButton3);
        radioButton4= (RadioButton) findViewById(R.id.order_radioButton4);
        radioButton5= (RadioButton) findViewById(R.id.order_radioButton5);
        back= (ImageView) findViewById(R.id.btn_back);
        title= (TextView) findViewById(R.id.order_title);
        back.setOnClickListener(this);
        Intent intent=getIntent();
        // A missing flag gives 0, which setTitle ignores, so the first request is sent with status
        // 0 and no tab checked.
        int flag=intent.getIntExtra("flag",0);
        this.status=flag;
        // setTitle checks a radio button, but the tab listener is attached only at the end of
        // onCreate, so this initial check does not start a second load.
        setTitle(status);
        initRefreshAndLoad(); //初始化刷新和分页加载

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        rv_order.setLayoutManager(layoutManager); //设置订单列表布局

        // The RecyclerView needs its layout manager before setData attaches an adapter in the
        // response callback.
        getData(1);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than the checkedId argument. The cases
                // mirror setTitle's mapping, so a change to one mapping must be made in the other.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.order_radioButton1:
                        status=1;
                        title.setText("全部订单");
                        radioButton1_line.setVisibility(View.VISIBLE);
                        radioButton2_line.setVisibility(View.INVISIBLE);
                        radioButton3_line.setVisibility(View.INVISIBLE);
                        radioButton4_line.setVisibility(View.INVISIBLE);
                        radioButton5_line.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.order_radioButton2:
                        status=2;
                        title.setText("待付款");
                        radioButton1_line.setVisibility(View.INVISIBLE);
                        radioButton2_line.setVisibility(View.VISIBLE);
                        radioButton3_line.setVisibility(View.INVISIBLE);
                        radioButton4_line.setVisibility(View.INVISIBLE);
                        radioButton5_line.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.order_radioButton3:
                        status=3;
                        title.setText("待发货");
                        radioButton1_line.setVisibility(View.INVISIBLE);
                        radioButton2_line.setVisibility(View.INVISIBLE);
                        radioButton3_line.setVisibility(View.VISIBLE);
                        radioButton4_line.setVisibility(View.INVISIBLE);
                        radioButton5_line.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.order_radioButton4:
                        status=4;
                        title.setText("待收货");
                        radioButton1_line.setVisibility(View.INVISIBLE);
                        radioButton2_line.setVisibility(View.INVISIBLE);
                        radioButton3_line.setVisibility(View.INVISIBLE);
                        radioButton4_line.setVisibility(View.VISIBLE);
                        radioButton5_line.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.order_radioButton5:
                        status=5;
                        title.setText("已完成");
                        radioButton1_line.setVisibility(View.INVISIBLE);
                        radioButton2_line.setVisibility(View.INVISIBLE);
                        radioButton3_line.setVisibility(View.INVISIBLE);
                        radioButton4_line.setVisibility(View.INVISIBLE);
                        radioButton5_line.setVisibility(View.VISIBLE);
                        break;
                    default:break;
                }
                // Runs for every change, even one that matches no case, and always restarts at
                // page 1 so no pages from the previous tab are appended.
                getData(1);
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 订单接受广播类
     */
    public class OrderBroadcastReceiver extends BroadcastReceiver {
        /**
         * Dispatches on the "flag" extra: 1 confirm and cancel, 2 after-sales submit (result 1), 6
         * after-sales select, 3 toast, 4 confirm-receipt popup, 5 pick a new address (result 0), 7
         * only remember the order, anything else reload page 1.
         */
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The intent parameter is final so the dialog's button callback can still read
            // order_id after onReceive returns.
            if(intent.getIntExtra("flag",0)==1){
                AlertDialog dialog=new AlertDialog.Builder(OrderActivity.this).setTitle("提示")
                        .setMessage("您确认要取消订单吗？")
                        .setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder(intent.getStringExtra("order_id"));
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
                MyUtil.setDialogStyle(dialog);
            }else if(intent.getIntExtra("flag",0)==2){
                // Started for result with request code 1, so returning from it reloads the list in
                // onActivityResult.
                Intent intent1=new Intent(OrderActivity.this,ShouHouSubmitActivity.class);
                intent1.putExtra("order_id",intent.getStringExtra("order_id"));
                intent1.putExtra("goods_id",intent.getStringExtra("goods_id"));
                intent1.putExtra("type",1);
                intent1.putExtra("select",2);
                intent1.putExtra("device_id","0");
                startActivityForResult(intent1,1);
            }else if(intent.getIntExtra("flag",0)==6){
                // Started without a result, so nothing reloads when this screen closes.
                Intent intent1=new Intent(OrderActivity.this,ShouHouSelectActivity.class);
                intent1.putExtra("order_id",intent.getStringExtra("order_id"));
                intent1.putExtra("goods_id",intent.getStringExtra("goods_id"));
                intent1.putExtra("device_id","0");
                intent1.putExtra("type",2);
                startActivity(intent1);
            }else if(intent.getIntExtra("flag",0)==3){
                showToast("系统已提醒卖家尽快发货！");
            }else if(intent.getIntExtra("flag",0)==4){
                // goods_id and order_id are read now and passed into the popup, which hands them
                // to OkOrder when the user confirms.
                showDialog(intent.getStringExtra("goods_id"),intent.getStringExtra("order_id"));
            }else if(intent.getIntExtra("flag",0)==5){
                // Must be stored before the picker opens, because onActivityResult needs it and
                // the returned intent carries only address fields.
                address_order_id=intent.getStringExtra("order_id");
                Intent intent1=new Intent(OrderActivity.this,AddressListActivity.class);
                intent1.putExtra("select",true);
                startActivityForResult(intent1,0);
            }else if(intent.getIntExtra("flag",0)==7){
                // Only records the order id, so a later address result applies to this order.
                address_order_id=intent.getStringExtra("order_id");
            }else{
                // A missing flag reads as 0 and also lands here, making a bare broadcast a plain
                // refresh.
                getData(1);
            }
        }
    }

    /**
     * 获取订单数据
     */
    private void getData(int currPage){
        // The parameter shadows the currPage field, so the callbacks below see the page this
        // request asked for. A request for page 1 also resets the field to 1.
        if(currPage==1){
            this.currPage=1;
        }
        // The dialog is not cancellable by touching outside it, so the user waits until a callback
        // dismisses it.
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Sends the tab's status and the requested page together with the session fields shared by
        // every request here.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","User.center.getUserOrderNew2")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("status",""+this.status)
                .addParams("page",""+currPage)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        // Passes the local page so finishFailed can tell a failed refresh from a
                        // failed load-more and roll back the page if needed.
                        finishFailed(currPage);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean= GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode()==200){
                            // The same response text is parsed again, this time into the full
                            // OrderBean, only after the code check succeeds.
                            OrderBean orderBean= GsonUtil.GsonToBean(response,OrderBean.class);
                            // Page 1 replaces the whole list; a later page is appended to the
                            // existing adapter, which exists because load-more refuses to run
                            // without it.
                            if(currPage==1){
                                setData(orderBean);
                                refreshLayout.finishRefresh(true);
                            }else{
                                adapter.addData(orderBean.getData());
                                refreshLayout.finishLoadMore(true);
                            }
                        }else{
                            showToast(bean.getMessage());
                            finishFailed(currPage);
                        }
                        // Dismissed on both success and server error, and the error callback
                        // dismisses it too, so no path leaves the wait dialog showing.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 设置列表数据
     */
    private void setData(OrderBean bean){
        // A new adapter is built for every first page and receives the current status, so the rows
        // match the tab in force when the reply arrived.
        adapter=new OrderAdapter(OrderActivity.this,bean.getData(),1,status);
        rv_order.setAdapter(adapter);
    }

    /**
     * 请求失败时结束刷新或加载，并退回页码
     */
    private void finishFailed(int page){
        // A failed first page only stops the refresh animation; currPage is already 1.
        if(page==1){
            refreshLayout.finishRefresh(false);
        }else{
            // Rolls back only if no newer request has changed the field. For example, if page 3
            // fails while currPage is 3, it becomes 2 and the next load-more asks for page 3
            // again; if a refresh has reset it to 1 meanwhile, it stays 1.
            if(currPage==page){
                currPage=page-1;
            }
            refreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired to this listener in onCreate; it closes the activity.
        if(view.getId()==R.id.btn_back){finish();}
    }

    /**
     * Maps a status flag to the title text, the checked tab and its visible underline. Flags other
     * than 1 to 5 change nothing. Calling it after onCreate checks a radio button and so triggers
     * the tab listener's reload.
     */
    @Override
    public void setTitle(int flag) {
        if(flag==1){
            title.setText("全部订单");
            radioButton1.setChecked(true);
            radioButton1_line.setVisibility(View.VISIBLE);
            radioButton2_line.setVisibility(View.INVISIBLE);
            radioButton3_line.setVisibility(View.INVISIBLE);
            radioButton4_line.setVisibility(View.INVISIBLE);
            radioButton5_line.setVisibility(View.INVISIBLE);
        }else if(flag==2){
            title.setText("待付款");
            radioButton2.setChecked(true);
            radioButton1_line.setVisibility(View.INVISIBLE);
            radioButton2_line.setVisibility(View.VISIBLE);
            radioButton3_line.setVisibility(View.INVISIBLE);
            radioButton4_line.setVisibility(View.INVISIBLE);
            radioButton5_line.setVisibility(View.INVISIBLE);
        }else if(flag==3){
            title.setText("待发货");
            radioButton3.setChecked(true);
            radioButton1_line.setVisibility(View.INVISIBLE);
            radioButton2_line.setVisibility(View.INVISIBLE);
            radioButton3_line.setVisibility(View.VISIBLE);
            radioButton4_line.setVisibility(View.INVISIBLE);
            radioButton5_line.setVisibility(View.INVISIBLE);
        }else if(flag==4){
            title.setText("待收货");
            radioButton4.setChecked(true);
            radioButton1_line.setVisibility(View.INVISIBLE);
            radioButton2_line.setVisibility(View.INVISIBLE);
            radioButton3_line.setVisibility(View.INVISIBLE);
            radioButton4_line.setVisibility(View.VISIBLE);
            radioButton5_line.setVisibility(View.INVISIBLE);
        }else if(flag==5){
            title.setText("已完成");
            radioButton5.setChecked(true);
            radioButton1_line.setVisibility(View.INVISIBLE);
            radioButton2_line.setVisibility(View.INVISIBLE);
            radioButton3_line.setVisibility(View.INVISIBLE);
            radioButton4_line.setVisibility(View.INVISIBLE);
            radioButton5_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化下拉刷新和分页加载
     *
     */
    private void initRefreshAndLoad() {
        // Both gestures share currPage with getData; refresh restarts at page 1 and load-more
        // advances one page.
        refreshLayout.setEnableRefresh(true); //启用下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting here and again inside getData(1) keeps the field at 1 even while a
                // load-more is still in flight.
                currPage=1;
                getData(currPage);
            }
        });
        //分页加载
        refreshLayout.setEnableLoadMore(true); //启用分页加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no adapter yet (the first page has not loaded successfully), there is
                // nothing to append to, so the gesture ends as failed without a request.
                if(adapter==null){
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                // The page rises before the request, e.g. from 1 to 2; if page 2 fails,
                // finishFailed restores 1.
                currPage++;
                getData(currPage);
            }
        });
    }
}
