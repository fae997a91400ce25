/*
 * Shows one order's detail screen. getData posts the intent's order, goods and status ids, plus
 * stored session values, to the shop API and parses the JSON into OrderDetailBean. setData then
 * fills the views and calls setBottomStatus, which uses the order status string to choose the
 * title, countdowns, logistics summary and the action buttons, and wires each button to another
 * screen, a dialog or a further API call. A successful address change, cancel or receipt
 * confirmation, and an after-sales result of 1, call getData again, so the screen is rebuilt from
 * the server's reply. The field bean keeps the last parsed response, and click handlers, the
 * Handler and the dialogs read it, so they all need a load to have succeeded first.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.lanrerex.myshop.adapter.OrderDetailsGoodsAdapter;
import com.lanrerex.myshop.adapter.OrderDetailsZPAdapter;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.OrderDetailBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;

import okhttp3.Call;

/**
 * shared, editor, showToast and setViewForStatusBar are inherited. The activity is passed as the
 * click listener for the back, copy, address-change and eye-details views, whose clicks arrive in
 * onClick.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * View references are bound once in onCreate. setData and setBottomStatus change their text,
     * visibility and listeners, so each reload writes over what the previous one set.
     */
    private TextView address1, address2, address3, bianhao, addTime, payTime, payType, shangpinzongjia, yunfei, zhifuyouli;
    private TextView zhifulijian, zhekou, quan_youhui, shifu, jindou, jindou1, yuanbao;
    private TextView tixingfahuo, fukuan, wuliu_text, wuliu_time, wuliu_status, pingjia, quxiaodingdan, querenshouhuo, zaicigoumai, shenqingtuikuan, shenqingshouhou, yanjing_details;
    private TextView title, title_desc, shenqingkaipiao, bangwofu, copy, shifu_text, pv;
    private LinearLayout bottomLin, chakanwuliu, jindou_lin, jindou_lin1, yuanbao_lin, pay_type_lin, pay_time_lin, zengpin_lin_new;
    private ImageView back;

    /**
     * recyclerView lists the order's goods and zp_recycleView lists the gifts. Both get an adapter
     * only when a successful response arrives.
     */
    private RecyclerView recyclerView, zp_recycleView;
    /**
     * Starts empty and is set from the response in setData. Listeners, the Handler and
     * onActivityResult send this value, so before the first successful load they would send an
     * empty id.
     */
    private String order_id = "";
    /**
     * Countdown for unpaid orders (status "0"). When it ends, the screen finishes. The status "6"
     * and "7" branches stop it, so a cancelled order reloaded in place does not close the screen
     * later.
     */
    CountdownView time_over_cancel;
    LinearLayout time_over_cancel_lin;
    /**
     * Countdown for orders awaiting receipt (status "2"). It is stopped for status "5" and after a
     * successful receipt confirmation.
     */
    CountdownView time_over_take;
    LinearLayout time_over_take_lin;
    /**
     * Rows that wrap the two price lines. setData hides a row when its amount equals 0.0.
     */
    LinearLayout zhekou_lin, zhifulijian_lin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every view is bound before getData is called at the end, because the network callback
        // writes into these fields.
        super.onCreate(savedInstanceState);
        // Inherited helper used here in place of setContentView. Each findViewById below depends
        // on the layout it inflates.
        setViewForStatusBar(R.layout.activity_order_detail);

        time_over_cancel_lin = findViewById(R.id.order_details_title_cancelTime);
        time_over_cancel = findViewById(R.id.order_details_title_cancelTime_timeover);
        time_over_take_lin = findViewById(R.id.order_details_title_takeTime);
        time_over_take = findViewById(R.id.order_details_title_takeTime_timeover);

        zengpin_lin_new = findViewById(R.id.xiadan_zengpin_lin);
        zp_recycleView = findViewById(R.id.order_details_zp_list);
        // Both lists use a vertical LinearLayoutManager. setHasFixedSize tells RecyclerView that
        // adapter content changes will not change the list view's own size.
        zp_recycleView.setLayoutManager(new LinearLayoutManager(this));
        zp_recycleView.setHasFixedSize(true);

        pv = findViewById(R.id.order_details_pv);

        back = findViewById(R.id.btn_back);
        copy = findViewById(R.id.order_details_copy);
        recyclerView = findViewById(R.id.order_details_list);
        address1 = findViewById(R.id.order_details_address1);
        address2 = findViewById(R.id.order_details_address2);
        address3 = findViewById(R.id.order_details_address3);
        bianhao = findViewById(R.id.order_details_bianhao);
        addTime = findViewById(R.id.order_details_addtime);
        payTime = findViewById(R.id.order_details_paytime);
        payType = findViewById(R.id.order_details_paytype);
        shangpinzongjia = findViewById(R.id.order_details_shangpinzongjia);
        yunfei = findViewById(R.id.order_details_yunfei);
        zhifuyouli = findViewById(R.id.order_details_zhifuyouli);
        zhifulijian = findViewById(R.id.order_details_zhifulijian);
        zhifulijian_lin = findViewById(R.id.order_details_zhifulijian_lin);
        zhekou = findViewById(R.id.order_details_zhekou);
        zhekou_lin = findViewById(R.id.order_details_zhekou_lin);
        quan_youhui = findViewById(R.id.order_details_quan_youhui);
        shifu = findViewById(R.id.order_details_shifukuan);
        shifu_text = findViewById(R.id.order_details_shifukuan_text);
        jindou = findViewById(R.id.order_details_jindou);
        jindou_lin = findViewById(R.id.order_details_jindou_lin);
        pay_type_lin = findViewById(R.id.order_details_pay_type_lin);
        pay_time_lin = findViewById(R.id.order_details_pay_time_lin);

        jindou1 = findViewById(R.id.order_details_jindou1);
        jindou_lin1 = findViewById(R.id.order_details_jindou_lin1);
        yuanbao_lin = findViewById(R.id.order_details_yuanbao_lin);
        yuanbao = findViewById(R.id.order_details_yuanbao);

        title = findViewById(R.id.order_details_title);
        title_desc = findViewById(R.id.order_details_title_desc);
        bottomLin = findViewById(R.id.order_details_bottom_lin);

        //====底部不同状态view====
        tixingfahuo = findViewById(R.id.order_item_tixingfahuo);
        fukuan = findViewById(R.id.order_item_fukuan);
        chakanwuliu = findViewById(R.id.order_item_chakanwuliu);
        wuliu_text = findViewById(R.id.order_wuliu_text);
        wuliu_time = findViewById(R.id.order_wuliu_time);
        wuliu_status = findViewById(R.id.order_wuliu_status);
        pingjia = findViewById(R.id.order_item_pingjia);
        quxiaodingdan = findViewById(R.id.order_item_quxiaodingdan);
        querenshouhuo = findViewById(R.id.order_item_querenshouhuo);
        zaicigoumai = findViewById(R.id.order_item_zaicigoumai);
        shenqingtuikuan = findViewById(R.id.order_item_shenqingtuikuan);
        shenqingshouhou = findViewById(R.id.order_item_shenqingshouhou);
        shenqingkaipiao = findViewById(R.id.order_item_shenqingkaipiao);
        bangwofu = findViewById(R.id.order_item_bangwofu);

        yanjing_details = findViewById(R.id.xiadan_yanjing_details);
        yanjing_details.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        yanjing_details.getPaint().setAntiAlias(true);//抗锯齿
        // The underlined link opens the eye-details dialog through onClick. setData shows it only
        // for order_type 9.
        yanjing_details.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        back.setOnClickListener(this);
        copy.setOnClickListener(this);
        // address3 is the entry point for changing the address. setBottomStatus shows it for
        // status "0" and hides it for "6" and "7".
        address3.setOnClickListener(this);

        // Runs last, so the request starts only after every view is bound.
        getData();
    }

    /**
     * Loads the order named by the launching intent and, on a 200 code, rebuilds the screen.
     * Because it also runs after edits and after-sales results, setData and setBottomStatus must
     * work when called more than once.
     */
    private void getData() {
        // Each request in this class sends the same block of preference values (username, mobile,
        // user_id, time, key, user_face, nickname, syy_id, user_rank) and then its own parameters;
        // s selects the server method. Here the intent extras order_id, goods_id and type are sent
        // as order_id, goods_id and status.
        OkHttpUtils.post().url("https://shopapi.example/index.php").
                addParams("s", "User.center.getOrderDetailsNew2").
                addParams("username", shared.getString("username", "")).
                addParams("mobile", shared.getString("mobile", "")).
                addParams("user_id", shared.getString("user_id", "")).
                addParams("time", shared.getString("time", "")).
                addParams("key", shared.getString("key", "")).
                addParams("user_face", shared.getString("user_face", "")).
                addParams("nickname", shared.getString("nickname", "")).
                addParams("syy_id", shared.getString("syy_id", "0")).
                addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0))).
                addParams("order_id", getIntent().getStringExtra("order_id")).
                addParams("goods_id", getIntent().getStringExtra("goods_id")).
                addParams("status", getIntent().getStringExtra("type")).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or HTTP failure only shows a toast, and the views keep whatever they
                // showed before.
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed twice. It is first read into EmptyBean for the code and
                // message, and only for code 200 is it parsed again into the full OrderDetailBean.
                EmptyBean mBean = GsonUtil.GsonToEmptyBean(response);
                if (mBean.getCode() == 200) {
                    // Stored in the field so that button listeners, the Handler and the dialogs,
                    // which run later, can read the same response.
                    bean = GsonUtil.GsonToBean(response, OrderDetailBean.class);
                    setData(bean.getData());
                } else {
                    showToast(mBean.getMessage());
                }
            }
        });
    }

    /**
     * Last successfully parsed response, null until the first 200 reply. setBottomStatus, the
     * Handler, showDetailsDialog and onActivityResult read it through getData(), so they all
     * assume a load has completed.
     */
    OrderDetailBean bean = null;

    /**
     * The parameter shadows the bean field: inside this method, bean is the DataBean and this.bean
     * is the whole response. Both hold the same data, because getData assigns the field before
     * calling this method. The method ends by choosing the status-dependent layout and setting the
     * goods adapter.
     */
    private void setData(OrderDetailBean.DataBean bean) {
        pv.setText(MyUtil.formatNumberStr(bean.getPv(),0));
        // Only order_type 9 shows the eye-details link. showDetailsDialog then reads eye info from
        // the first goods item.
        if (bean.getOrder_type()==9){
            yanjing_details.setVisibility(View.VISIBLE);
        }else {
            yanjing_details.setVisibility(View.GONE);
        }

        // An empty gift list hides the whole gift section, and no adapter is set for it.
        if (bean.getGoods_gifts().size()!=0){
            zengpin_lin_new.setVisibility(View.VISIBLE);
            zp_recycleView.setAdapter(new OrderDetailsZPAdapter(OrderDetailActivity.this, this.bean.getData().getGoods_gifts()));
        }else {
            zengpin_lin_new.setVisibility(View.GONE);
        }

        // Cached so that callbacks running later use the id from the response, not the intent
        // extra.
        order_id = bean.getOrder_id();

        address1.setText(bean.getConsignee() + "   " + bean.getTel());
        address2.setText("地址：" + bean.getAddress() + " " + bean.getDetails());
        bianhao.setText(bean.getOrder_sn());
        // add_time and pay_time are passed to DateUtil.getDateToString exactly as received. The
        // logistics time further down is multiplied by 1000 first.
        addTime.setText(DateUtil.getDateToString(bean.getAdd_time()));
        payTime.setText(DateUtil.getDateToString(bean.getPay_time()));
        payType.setText(bean.getPay_name());

        shangpinzongjia.setText(bean.getGoods_amount());
        yunfei.setText(bean.getShipping_fee());
        zhifuyouli.setText(bean.getRand_coupon_price());

        // The comparison with 0.0 is exact, so any nonzero amount shows its row. The text is the
        // number concatenated with an empty string, which gives Java's default number formatting.
        if (bean.getLijian_price() == 0.0) {
            zhifulijian_lin.setVisibility(View.GONE);
        } else {
            zhifulijian_lin.setVisibility(View.VISIBLE);
            zhifulijian.setText(bean.getLijian_price() + "");
        }

        if (bean.getDiscount_price() == 0.0) {
            zhekou_lin.setVisibility(View.GONE);
        } else {
            zhekou_lin.setVisibility(View.VISIBLE);
            zhekou.setText(bean.getDiscount_price() + "");
        }

        // jindou and quan_youhui are set directly, with no zero check.
        jindou.setText(bean.getUser_bean());
        quan_youhui.setText(bean.getCoupon_price());

        // paid_bean decides how the total is shown. When it is 0, the plain row appears and the
        // amount gets a ¥ prefix: status "0" shows order_amount with a payment-due label, "6" and
        // "7" show order_amount with a different label, and any other status shows money_paid with
        // the label left as the layout or an earlier call set it.
        if (bean.getPaid_bean() == 0) {
            jindou_lin.setVisibility(View.VISIBLE);
            jindou_lin1.setVisibility(View.GONE);
            if (bean.getOrder_status().equals("0")) {
                shifu_text.setText("需付款:");
                shifu.setText("¥ " + bean.getOrder_amount());
            } else {
                if (bean.getOrder_status().equals("6") || bean.getOrder_status().equals("7")) {
                    shifu_text.setText("应付款:");
                    shifu.setText("¥ " + bean.getOrder_amount());
                } else {
                    shifu.setText("¥ " + bean.getMoney_paid());
                }
            }
        } else {
            // When paid_bean is nonzero, the second row shows it, and the total joins both amounts
            // without the ¥ prefix. For example, money_paid printing as 99 and paid_bean 50
            // produce "99+50金豆".
            jindou_lin.setVisibility(View.GONE);
            jindou_lin1.setVisibility(View.VISIBLE);
            jindou1.setText(bean.getPaid_bean() + "");
            shifu.setText(bean.getMoney_paid() + "+" + bean.getPaid_bean() + "金豆");
        }

        // pay_golden also decides whether refund and after-sales buttons appear in
        // setBottomStatus, and it is passed to the goods adapter.
        if (bean.getPay_golden() == 0) {
            yuanbao_lin.setVisibility(View.GONE);
        } else {
            yuanbao_lin.setVisibility(View.VISIBLE);
            yuanbao.setText(bean.getPay_golden() + "");
        }

        // goods.get(0) requires at least one goods item; an empty list throws
        // IndexOutOfBoundsException here, before the goods adapter is set.
        setBottomStatus(bean.getOrder_status(), bean.getOrder_id(), bean.getShipping_status(), bean.getGoods().get(0).getGoods_img());
        // The handler passed to the adapter is the one whose messages 1 and 2 are handled below.
        // The adapter also receives the order status and pay_golden.
        recyclerView.setAdapter(new OrderDetailsGoodsAdapter(OrderDetailActivity.this, bean.getGoods(), handler, bean.getOrder_status(), bean.getPay_golden()));
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so it uses the main Looper, and handleMessage can update views and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // For message 1, arg1 is the quantity, obj is the goods id string and arg2 is the
            // attribute id. For example, arg1 2, obj "15" and arg2 0 send buy_number "2", goods_id
            // "15" and goods_attr_id "0". For message 2, obj is the goods id for an after-sales
            // request.
            switch (msg.what) {
                case 1:
                    intoShopCart(String.valueOf(msg.arg1), (String) msg.obj, String.valueOf(msg.arg2));
                    break;
                case 2:
                    // For status "1", the item goes straight to the submission screen with type 1
                    // and select 2. For any other status it goes to the selection screen with type
                    // 2. Both use request code 1, which onActivityResult handles.
                    if (bean.getData().getOrder_status().equals("1")) {
                        Intent intent = new Intent(OrderDetailActivity.this, ShouHouSubmitActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("goods_id", (String) msg.obj);
                        intent.putExtra("type", 1);
                        intent.putExtra("select", 2);
                        intent.putExtra("device_id", "0");
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, ShouHouSelectActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("goods_id", (String) msg.obj);
                        intent.putExtra("device_id", "0");
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 1);
                    }
                    break;
            }
        }
    };

    //加入购物车
    private void intoShopCart(String num, String zp_id, String goodsAttrId) {
        // Adds one goods item to the cart. On success nothing on this screen changes; a
        // refresh_shopcart flag is written through the inherited editor, and commit writes it
        // synchronously before returning.
        OkHttpUtils.post().url("https://shopapi.example/index.php").
                addParams("s", "cart.add").
                addParams("username", shared.getString("username", "")).
                addParams("mobile", shared.getString("mobile", "")).
                addParams("user_id", shared.getString("user_id", "")).
                addParams("time", shared.getString("time", "")).
                addParams("key", shared.getString("key", "")).
                addParams("user_face", shared.getString("user_face", "")).
                addParams("nickname", shared.getString("nickname", "")).
                addParams("syy_id", shared.getString("syy_id", "0")).
                addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0))).
                addParams("goods_id", zp_id).
                addParams("buy_number", num).
                addParams("goods_attr_id", goodsAttrId).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean mBean = GsonUtil.GsonToEmptyBean(response);
                if (mBean.getCode() == 200) {
                    showToast("添加成功");
                    editor.putBoolean("refresh_shopcart", true);
                    editor.commit();
                } else {
                    showToast(mBean.getMessage());
                }
            }
        });
    }

    /**
     * Sets the title, countdowns, logistics summary and action buttons for status codes "0" to
     * "7"; any other code changes nothing except through the is_device check at the end. Each
     * branch changes only the views it names and does not reset views an earlier call made
     * visible, apart from "3", "5", "6" and "7", which hide the whole bottom bar. The order_id
     * parameter shadows the field, and the anonymous listeners capture the parameter.
     */
    private void setBottomStatus(String status, String order_id, String shippingStatus, String goods_img) {
        if (status.equals("0")) {
            title.setText("您已下单，请及时完成支付");
            title_desc.setVisibility(View.GONE);
            time_over_take_lin.setVisibility(View.GONE);
            time_over_cancel_lin.setVisibility(View.VISIBLE);
            // The cancel time becomes milliseconds by appending three zeros to its string form
            // before parsing. For example, 1800 becomes "1800000", which is 1,800,000 ms or 30
            // minutes. A value that is not a whole number makes Long.valueOf throw
            // NumberFormatException.
            time_over_cancel.start(Long.valueOf(bean.getData().getCancelTime() + "000"));

            // When the countdown reaches zero, the screen closes and nothing else is done.
            time_over_cancel.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    finish();
                }
            });

            // payTime and payType were already set from the response in setData. They are
            // overwritten here, and both rows are then hidden.
            payTime.setText("未支付");
            payType.setText("未支付");
            address3.setVisibility(View.VISIBLE);
            pay_time_lin.setVisibility(View.GONE);
            pay_type_lin.setVisibility(View.GONE);
            quxiaodingdan.setVisibility(View.VISIBLE);
            fukuan.setVisibility(View.VISIBLE);

            // Cancelling asks for confirmation first. deleteOrder runs only on the positive button
            // and then reloads; if the server now reports status "6", that branch stops this
            // countdown.
            quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(OrderDetailActivity.this)
                            .setTitle("提示")//设置对话框标题
                            .setMessage("您确认要取消订单吗？")//设置显示的内容
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteOrder(order_id);
                                }
                            }).setNegativeButton("取消", null).show();//添加返回按钮
                    // Called after show(), because the dialog's buttons and title view exist only
                    // once it has been shown.
                    setDialogStyle(dialog);
                }
            });

            // The payment screen receives order_amount, order_sn and zfb_user_id from the
            // response, together with the order id, pay_num 3 and an empty openid.
            fukuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, FuKuanActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("price", bean.getData().getOrder_amount());
                    intent.putExtra("pay_num", 3);
                    intent.putExtra("order_sn", bean.getData().getOrder_sn());
                    intent.putExtra("openid", "");
                    intent.putExtra("zfb_user_id", bean.getData().getZfb_user_id());
                    startActivity(intent);
                }
            });
        } else if (status.equals("1")) {
            // Status "1" shows the remind and refund buttons. The refund button is hidden when
            // pay_golden is nonzero, and also by the is_device check at the end. Its submission
            // screen gets goods_id "0" and request code 1.
            title.setText("买家已付款");
            tixingfahuo.setVisibility(View.VISIBLE);
            shenqingtuikuan.setVisibility(View.VISIBLE);
            if (bean.getData().getPay_golden() != 0) {
                shenqingtuikuan.setVisibility(View.GONE);
            }
            shenqingtuikuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, ShouHouSubmitActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("goods_id", "0");
                    intent.putExtra("type", 1);
                    intent.putExtra("select", 2);
                    intent.putExtra("device_id", "0");
                    startActivityForResult(intent, 1);
                }
            });
            // The remind button only shows a toast.
            tixingfahuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast("系统已提醒卖家尽快发货！");
                }
            });
        } else if (status.equals("2")) {
            // Status "2" shows the receipt countdown, the logistics summary and the after-sales,
            // confirm-receipt and view-logistics buttons. takesTime is converted to milliseconds
            // in the same way as the cancel time, and reaching zero closes the screen.
            title.setText("等待收货");
            title_desc.setVisibility(View.GONE);
            time_over_take_lin.setVisibility(View.VISIBLE);
            time_over_cancel_lin.setVisibility(View.GONE);
            time_over_take.start(Long.valueOf(bean.getData().getTakesTime() + "000"));
            time_over_take.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    finish();
                }
            });
            chakanwuliu.setVisibility(View.VISIBLE);

            // When there is no express info, no context list, or an empty one, fixed text is shown
            // with the current date. The checks run left to right, so getContext is never called
            // on a null express info.
            if (bean.getData().getExpressInfo() == null || bean.getData().getExpressInfo().getContext() == null || bean.getData().getExpressInfo().getContext().size() == 0) {
                wuliu_status.setText("已发货");
                wuliu_text.setText("包裹正在等待揽收");
                wuliu_time.setText(DateUtil.getCurrentDate());
            } else {
                // Express states "0" to "6" map to fixed labels. Any other value leaves
                // wuliu_status unchanged. In this branch, state "3" keeps the carrier's
                // description.
                if (bean.getData().getExpressInfo().getState().equals("0")) {
                    wuliu_status.setText("运输中");
                } else if (bean.getData().getExpressInfo().getState().equals("1")) {
                    wuliu_status.setText("已揽收");
                } else if (bean.getData().getExpressInfo().getState().equals("2")) {
                    wuliu_status.setText("疑难件");
                } else if (bean.getData().getExpressInfo().getState().equals("3")) {
                    wuliu_status.setText("已签收");
                } else if (bean.getData().getExpressInfo().getState().equals("4")) {
                    wuliu_status.setText("已退签");
                } else if (bean.getData().getExpressInfo().getState().equals("5")) {
                    wuliu_status.setText("派件中");
                } else if (bean.getData().getExpressInfo().getState().equals("6")) {
                    wuliu_status.setText("已退回");
                }
                wuliu_text.setText(bean.getData().getExpressInfo().getContext().get(0).getDesc());
                // The entry time is multiplied by 1000L, which makes the product a long, to get
                // milliseconds for DateUtil; for example 1,600,000,000 becomes 1,600,000,000,000.
                // Only entry 0 is read, and the size check above guarantees that it exists.
                wuliu_time.setText(DateUtil.getDateToString(bean.getData().getExpressInfo().getContext().get(0).getTime() * 1000L));
            }

            // The after-sales button always opens the selection screen with type 2 and goods_id
            // "0". It is hidden when pay_golden is nonzero or is_device is 1.
            shenqingshouhou.setVisibility(View.VISIBLE);
            if (bean.getData().getPay_golden() != 0) {
                shenqingshouhou.setVisibility(View.GONE);
            }
            shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, ShouHouSelectActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("goods_id", "0");
                    intent.putExtra("device_id", "0");
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 1);
                }
            });
            querenshouhuo.setVisibility(View.VISIBLE);
            // With exactly one shipment, the express info from this response is passed straight to
            // WuLiuActivity. For any other count, the selection screen gets the order id and the
            // intent's goods_id. Both paths also send the first goods item's image.
            chakanwuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getData().getExpressCount() == 1) {
                        Intent intent = new Intent(OrderDetailActivity.this, WuLiuActivity.class);
                        intent.putExtra("expressInfo", bean.getData().getExpressInfo());
                        intent.putExtra("img", bean.getData().getGoods().get(0).getGoods_img());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, WuLiuSelectActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("goods_id", getIntent().getStringExtra("goods_id"));
                        intent.putExtra("img", bean.getData().getGoods().get(0).getGoods_img());
                        startActivity(intent);
                    }
                }
            });
            // Confirmation is asked through showDialog, which gets the intent's goods_id (null if
            // the extra is absent). OkOrder later sends it with the cached order id.
            querenshouhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(getIntent().getStringExtra("goods_id"));
                }
            });
        } else if (status.equals("3")) {
            // Status "3" changes only the title and hides the whole bottom bar, so none of its
            // buttons can be used.
            title.setText("已退款");
            bottomLin.setVisibility(View.GONE);
        } else if (status.equals("4")) {
            // Status "4" shows title_desc and the after-sales button, which is hidden under the
            // same conditions as in status "2". It also shows the invoice button when is_trans is
            // 0, and rebuilds the logistics summary.
            title.setText("交易完成");
            title_desc.setVisibility(View.VISIBLE);
            shenqingshouhou.setVisibility(View.VISIBLE);
            if (bean.getData().getPay_golden() != 0) {
                shenqingshouhou.setVisibility(View.GONE);
            }
            if (bean.getData().getIs_trans() == 0) {
                shenqingkaipiao.setVisibility(View.VISIBLE);
            } else {
                shenqingkaipiao.setVisibility(View.GONE);
            }
            shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, ShouHouSelectActivity.class);
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("goods_id", "0");
                    intent.putExtra("device_id", "0");
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 1);
                }
            });
            shenqingkaipiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or missing real_name preference triggers the verification dialog
                    // instead. That dialog's confirm button leads back to the invoice screen
                    // through request code 3 in onActivityResult.
                    if (TextUtils.isEmpty(shared.getString("real_name", ""))) {
                        //未实名认证
                        showSMRZDialog();
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, FaPiaoActivity.class);
                        // The invoice screen gets money_paid as a string, open_type "0", from 1
                        // and empty contact fields. Request code 2 lets onActivityResult hide this
                        // button on result 1. onActivityResult builds the same extras again for
                        // request 3, so the two must be kept in step.
                        intent.putExtra("price", String.valueOf(bean.getData().getMoney_paid()));
                        intent.putExtra("open_type", "0");
                        intent.putExtra("from", 1);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("open_tel", "");
                        intent.putExtra("open_num", "");
                        intent.putExtra("open_name", "");
                        intent.putExtra("open_email", "");
                        startActivityForResult(intent, 2);
                    }

                }
            });
            chakanwuliu.setVisibility(View.VISIBLE);
            if (bean.getData().getExpressInfo() == null || bean.getData().getExpressInfo().getContext() == null || bean.getData().getExpressInfo().getContext().size() == 0) {
                wuliu_status.setText("已发货");
                wuliu_text.setText("包裹正在等待揽收");
                wuliu_time.setText(DateUtil.getCurrentDate());
            } else {
                // Here the description and time are set before the state is checked, so state "3"
                // can replace the description with a thank-you text.
                wuliu_text.setText(bean.getData().getExpressInfo().getContext().get(0).getDesc());
                wuliu_time.setText(DateUtil.getDateToString(bean.getData().getExpressInfo().getContext().get(0).getTime() * 1000L));
                if (bean.getData().getExpressInfo().getState().equals("0")) {
                    wuliu_status.setText("运输中");
                } else if (bean.getData().getExpressInfo().getState().equals("1")) {
                    wuliu_status.setText("已揽收");
                } else if (bean.getData().getExpressInfo().getState().equals("2")) {
                    wuliu_status.setText("疑难件");
                } else if (bean.getData().getExpressInfo().getState().equals("3")) {
                    wuliu_status.setText("订单已签收");
                    wuliu_text.setText("感谢您在ACME购物，欢迎您再次光临！");
                } else if (bean.getData().getExpressInfo().getState().equals("4")) {
                    wuliu_status.setText("已退签");
                } else if (bean.getData().getExpressInfo().getState().equals("5")) {
                    wuliu_status.setText("派件中");
                } else if (bean.getData().getExpressInfo().getState().equals("6")) {
                    wuliu_status.setText("已退回");
                }
            }

            chakanwuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getData().getExpressCount() == 1) {
                        Intent intent = new Intent(OrderDetailActivity.this, WuLiuActivity.class);
                        intent.putExtra("expressInfo", bean.getData().getExpressInfo());
                        intent.putExtra("img", bean.getData().getGoods().get(0).getGoods_img());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OrderDetailActivity.this, WuLiuSelectActivity.class);
                        intent.putExtra("order_id", order_id);
                        intent.putExtra("goods_id", getIntent().getStringExtra("goods_id"));
                        intent.putExtra("img", bean.getData().getGoods().get(0).getGoods_img());
                        startActivity(intent);
                    }
                }
            });

        } else if (status.equals("5")) {
            // Status "5" hides the bottom bar and stops the receipt countdown, so a countdown
            // started for status "2" cannot close the screen after a reload.
            title.setText("售后中");
            bottomLin.setVisibility(View.GONE);
            time_over_take.stop();
        } else if (status.equals("6")) {
            // Statuses "6" and "7" are handled the same way. The payment rows read as unpaid, the
            // bottom bar and address link are hidden, and the cancel countdown is stopped, so a
            // reload right after cancelling does not later finish the activity.
            title.setText("已取消");
            payTime.setText("未支付");
            payType.setText("未支付");
            bottomLin.setVisibility(View.GONE);
            address3.setVisibility(View.GONE);
            time_over_cancel_lin.setVisibility(View.GONE);
            time_over_cancel.stop();
        } else if (status.equals("7")) {
            title.setText("订单关闭");
            payTime.setText("未支付");
            payType.setText("未支付");
            bottomLin.setVisibility(View.GONE);
            address3.setVisibility(View.GONE);
            time_over_cancel_lin.setVisibility(View.GONE);
            time_over_cancel.stop();
        }
        // Runs after the status branch, so it overrides the visibility set there: when is_device
        // is 1, both the after-sales and refund buttons are hidden whatever the status.
        if (bean.getData().getIs_device() == 1) {
            shenqingshouhou.setVisibility(View.GONE);
            shenqingtuikuan.setVisibility(View.GONE);
        }
    }

    /**
     * Full-width custom dialog that says verification is needed. The close and left buttons only
     * dismiss it. The right button starts the verification screen with request code 3 and then
     * dismisses.
     */
    private void showSMRZDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_mine_shimingrenzheng_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_text)).setText("根据相关法律法规，请您先进行实名认证，否则将影响相关功能使用");
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到实名认证页面
                Intent intent = new Intent(OrderDetailActivity.this, TiXianShiMingRenZhengActivity.class);
                startActivityForResult(intent, 3);
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        // The display size is read into p, and its width is copied into the window's layout
        // params, so the dialog spans the screen width and is centred.
        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);

        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = p.x;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Show is skipped while the activity is finishing, so no window is attached to an activity
        // that is going away.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.order_details_copy:
                copy(bianhao.getText().toString());
                break;
            case R.id.order_details_address3:
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("select", true);
                startActivityForResult(intent, 0);
                break;
            case R.id.xiadan_yanjing_details:
                showDetailsDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the eye info of the first goods item only. It needs bean to be loaded, at least one
     * goods item and a non-null eye info.
     */
    private void showDetailsDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_xiadan_yanjing_details_dialog, null);
        TextView text1 = view.findViewById(R.id.yanjing_details_text1);
        TextView text2 = view.findViewById(R.id.yanjing_details_text2);
        TextView text3 = view.findViewById(R.id.yanjing_details_text3);
        TextView text4 = view.findViewById(R.id.yanjing_details_text4);
        TextView text5 = view.findViewById(R.id.yanjing_details_text5);
        TextView text6 = view.findViewById(R.id.yanjing_details_text6);
        TextView text7 = view.findViewById(R.id.yanjing_details_text7);
        text1.setText("镜框：" + bean.getData().getGoods().get(0).getEyeInfo().getFrame());
        text2.setText("度数：" + bean.getData().getGoods().get(0).getEyeInfo().getDegrees());
        // TextUtils.isEmpty treats null and "" the same way, so a missing pupil, astigmatism or
        // axis value shows fixed default text. Frame, degrees and the two lens fields are
        // concatenated as they are, so a null shows as "null".
        if (TextUtils.isEmpty(bean.getData().getGoods().get(0).getEyeInfo().getPupil())) {
            text3.setText("瞳距：默认");
        } else {
            text3.setText("瞳距：" + bean.getData().getGoods().get(0).getEyeInfo().getPupil());
        }
        if (TextUtils.isEmpty(bean.getData().getGoods().get(0).getEyeInfo().getAstigmatism())) {
            text4.setText("散光：无");
        } else {
            text4.setText("散光：" + bean.getData().getGoods().get(0).getEyeInfo().getAstigmatism());
        }
        if (TextUtils.isEmpty(bean.getData().getGoods().get(0).getEyeInfo().getWheel())) {
            text5.setText("轴位：无");
        } else {
            text5.setText("轴位：" + bean.getData().getGoods().get(0).getEyeInfo().getWheel());
        }

        text6.setText("镜片功能："+ bean.getData().getGoods().get(0).getEyeInfo().getSpecsGn());
        text7.setText("镜片规格："+ bean.getData().getGoods().get(0).getEyeInfo().getSpecsGg());

        view.findViewById(R.id.yanjing_details_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The layout's reselect button is hidden here. The OK and close buttons both just dismiss.
        view.findViewById(R.id.yanjing_details_chongxinxuanze).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);

        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);

        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = p.x;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Puts the text on the system clipboard as plain text with the label "text", then confirms
     * with a toast.
     */
    public void copy(String content) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip;
        myClip = ClipData.newPlainText("text", content);
        myClipboard.setPrimaryClip(myClip);
        showToast("复制成功");
    }

    /**
     * Result 0 equals Activity.RESULT_CANCELED and 1 equals RESULT_FIRST_USER, so the screens
     * launched from here must report their outcome with these raw values. A result of RESULT_OK
     * (-1) matches no branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && requestCode == 0) {
            // Request 0 comes from the address picker. A null intent, for example when the picker
            // closes without a choice, does nothing.
            if (data != null) {
                final String address_id = data.getStringExtra("address_id");
                // Name and phone are joined with two spaces, but address and details are joined
                // with no separator. For example, "Road 1" and "Room 2" show as "Road 1Room 2".
                final String address_name = data.getStringExtra("consignee") + "  " + data.getStringExtra("tel");
                final String address_address = data.getStringExtra("address") + data.getStringExtra("details");
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("提示")//设置对话框标题
                        .setMessage("收货地址改为：" + "\n" + address_name + "\n" + address_address)//设置显示的内容
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only confirming sends the update. upDateOrder uses the cached
                                // order id and reloads on success.
                                upDateOrder(order_id, address_id);
                            }
                        }).setNegativeButton("取消", null).show();//添加返回按钮
                setDialogStyle(dialog);
            }
        } else if (resultCode == 0 && requestCode == 1) {
            // For request 1 (after-sales), result 0 closes this screen and result 1 reloads it.
            finish();
        } else if (resultCode == 1 && requestCode == 1) {
            //申请售后成功刷新详细页
            getData();
        } else if (requestCode == 2 && resultCode == 1) {
            // Request 2 with result 1 means the invoice was submitted; the button is hidden
            // without a reload.
            shenqingkaipiao.setVisibility(View.GONE);
        } else if (requestCode == 3 && resultCode == 1) {
            //实名认证返回
            Intent intent = new Intent(OrderDetailActivity.this, FaPiaoActivity.class);
            // Request 3 with result 1 means verification succeeded. The invoice screen opens with
            // the same extras as the direct path in setBottomStatus.
            intent.putExtra("price", String.valueOf(bean.getData().getMoney_paid()));
            intent.putExtra("open_type", "0");
            intent.putExtra("from", 1);
            intent.putExtra("order_id", order_id);
            intent.putExtra("open_tel", "");
            intent.putExtra("open_num", "");
            intent.putExtra("open_name", "");
            intent.putExtra("open_email", "");
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Restyles an AlertDialog that has already been shown: both buttons at size 14, positive red
     * and negative black; title red at 16; message at 14. The title and message views are private,
     * so they are reached by reflection through AlertDialog's mAlert field and its controller's
     * mTitleView and mMessageView fields.
     */
    private void setDialogStyle(AlertDialog dialog) {
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);//设置按钮的字体大小
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);//设置按钮的字体颜色
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(14);//设置按钮的字体大小
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);//设置按钮的字体颜色
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            mTitleView.setTextSize(16);
            mTitleView.setTextColor(Color.RED);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextSize(14);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new address id for the order. On a 200 code it reloads, so the address lines show
     * the change.
     */
    private void upDateOrder(final String order, String address) {
        OkHttpUtils.post().url("https://shopapi.example/index.php").
                addParams("s", "User.center.userUpdateOrder").
                addParams("username", shared.getString("username", "")).
                addParams("mobile", shared.getString("mobile", "")).
                addParams("user_id", shared.getString("user_id", "")).
                addParams("time", shared.getString("time", "")).
                addParams("key", shared.getString("key", "")).
                addParams("user_face", shared.getString("user_face", "")).
                addParams("nickname", shared.getString("nickname", "")).
                addParams("syy_id", shared.getString("syy_id", "0")).
                addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0))).
                addParams("order_id", order).
                addParams("address_id", address).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean mBean = GsonUtil.GsonToEmptyBean(response);
                if (mBean.getCode() == 200) {
                    showToast("修改成功");
                    getData();
                } else {
                    showToast(mBean.getMessage());
                }
            }
        });
    }

    /**
     * Sends the cancel request with status "0". A 200 code triggers getData, and the reloaded
     * status decides the new layout.
     */
    private void deleteOrder(final String order) {
        OkHttpUtils.post().url("https://shopapi.example/index.php").
                addParams("s", "User.center.cancelUserOrder").
                addParams("username", shared.getString("username", "")).
                addParams("mobile", shared.getString("mobile", "")).
                addParams("user_id", shared.getString("user_id", "")).
                addParams("time", shared.getString("time", "")).
                addParams("key", shared.getString("key", "")).
                addParams("user_face", shared.getString("user_face", "")).
                addParams("nickname", shared.getString("nickname", "")).
                addParams("syy_id", shared.getString("syy_id", "0")).
                addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0))).
                addParams("order_id", order).
                addParams("status", "0").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean mBean = GsonUtil.GsonToEmptyBean(response);
                if (mBean.getCode() == 200) {
                    showToast("取消成功");
                    getData();
                } else {
                    showToast(mBean.getMessage());
                }
            }
        });
    }

    /**
     * Custom confirm-receipt dialog. Only the right button calls OkOrder, and it dismisses
     * immediately without waiting for the reply. Width and show handling match the other custom
     * dialogs.
     */
    private void showDialog(final String goodsId) {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_order_querenshouhuo_dialog, null);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkOrder(goodsId);
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);

        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = p.x;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Confirms receipt for the cached order_id and the given goods id, which is null when the
     * launching intent had no goods_id.
     */
    private void OkOrder(final String goods) {
        OkHttpUtils.post().url("https://shopapi.example/index.php").
                addParams("s", "User.center.userTakeNew").
                addParams("username", shared.getString("username", "")).
                addParams("mobile", shared.getString("mobile", "")).
                addParams("user_id", shared.getString("user_id", "")).
                addParams("time", shared.getString("time", "")).
                addParams("key", shared.getString("key", "")).
                addParams("user_face", shared.getString("user_face", "")).
                addParams("nickname", shared.getString("nickname", "")).
                addParams("syy_id", shared.getString("syy_id", "0")).
                addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0))).
                addParams("order_id", order_id).
                addParams("goods_id", goods).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean mBean = GsonUtil.GsonToEmptyBean(response);
                if (mBean.getCode() == 200) {
                    showToast("确认收货成功");
                    // The screen changes before the reload: confirm-receipt is hidden, the receipt
                    // countdown stops so it cannot finish the screen, both countdown rows are
                    // hidden and the invoice button is shown. getData then redraws from the
                    // server's new status.
                    querenshouhuo.setVisibility(View.GONE);
                    time_over_take.stop();
                    time_over_take_lin.setVisibility(View.GONE);
                    time_over_cancel_lin.setVisibility(View.GONE);

                    shenqingkaipiao.setVisibility(View.VISIBLE);
                    getData();
                } else {
                    showToast(mBean.getMessage());
                }
            }
        });
    }
}
