/*
 * Shows a list of goods bought with "bean" points and runs either a bean-only redemption or a paid
 * top-up through balance, Alipay or WeChat. getData fills the RecyclerView through MyAdapter, and
 * a row click starts one of two flows depending on goods_type: a confirm dialog that calls
 * getNewUserCoup, or the payment sheet that leads to chongZhi. The fields goods_id, pay_id and
 * pay_pwd carry state across these steps: the adapter click sets goods_id, the sheet sets pay_id,
 * and the password dialog sets pay_pwd. chongZhi reads all three and then dispatches on pay_id.
 * Alipay results come back from a worker thread through mHandler.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.alipay.PayResult;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.FuKuanALBean;
import com.lanrerex.myshop.model.FuKuanWXBean;
import com.lanrerex.myshop.model.JinDouDuiHuanBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.PwdEditText;
import com.rey.material.app.BottomSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QianDaoDuiHuanActivity extends BaseActivity {

    private ImageView back;
    private TextView number, mingxi;
    private RecyclerView recyclerView;
    private BottomSheetDialog bottomSheetDialog;
    private IWXAPI api;
    /**
     * Built with the no-argument Handler constructor during construction on the main thread, so it
     * is bound to that thread's looper. payByAL's worker thread posts here so the toast runs on
     * the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 666 is only the what-code that payByAL puts on its result message; any other
                // code is ignored.
                case 666:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                    } else {
                        showToast("支付失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_qiandao_duihuan);
        // The app must be registered with the WeChat API before payByWX calls sendReq on the same
        // api instance.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        number = findViewById(R.id.duihuan_number);
        mingxi = findViewById(R.id.duihuan_mingxi);
        recyclerView = findViewById(R.id.duihuan_recycleView);
        mingxi.setOnClickListener(this);
        // Shows the stored bean balance as text, or "0" when none is stored; it is read once here
        // and not refreshed after a redemption.
        number.setText(shared.getString("bean", "0"));
        //创建布局管理
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager must be set before getData's callback attaches the adapter, or the
        // list cannot lay out its rows.
        getData();
    }

    /**
     * Posts the stored login fields without a sign, and attaches the adapter only when the code is
     * 200. The body is parsed twice: first as EmptyBean just to read code and message, then as
     * JinDouDuiHuanBean for the goods list. On any other code the list stays empty and the server
     * message is shown.
     */
    private void getData() {
        OkHttpUtils.post().url("https://api.example/index.php")
                .addParams("s", "User.center.getBeanGoods")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    JinDouDuiHuanBean jinDouDuiHuanBean = GsonUtil.GsonToBean(response, JinDouDuiHuanBean.class);
                    recyclerView.setAdapter(new MyAdapter(QianDaoDuiHuanActivity.this, jinDouDuiHuanBean.getData()));
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    /**
     * Payment sheet for goods_type 1. Each of the three choices stores a pay_id that chongZhi's
     * callback later switches on: 8 leads to the password step, while 9 and 7 call chongZhi at
     * once and end in payByWX and payByAL.
     */
    private void showDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_chongzhi_dialog, null);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.lin_fukuan_yue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_id = "8";
                // If is_payPwd is "0", the user is sent to PayWordActivity and no payment request
                // is made. Any other value, including a missing one, opens the password dialog.
                if (shared.getString("is_payPwd", "").equals("0")) {
                    startActivity(new Intent(QianDaoDuiHuanActivity.this, PayWordActivity.class));
                    bottomSheetDialog.dismiss();
                } else {
                    bottomSheetDialog.dismiss();
                    showPayPWDDialog();
                }
            }
        });
        view.findViewById(R.id.lin_fukuan_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_id = "9";
                bottomSheetDialog.dismiss();
                // pay_pwd is not cleared here, so this request carries whatever value an earlier
                // balance payment left in the field, or "" if there was none.
                chongZhi();
            }
        });
        view.findViewById(R.id.lin_fukuan_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_id = "7";
                bottomSheetDialog.dismiss();
                chongZhi();
            }
        });
        bottomSheetDialog.contentView(view)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Confirm dialog for bean-only goods (goods_type 2). Only the right button sends the
     * redemption, passing the row id to getNewUserCoup; the close button, the left button and
     * touches outside all just dismiss.
     */
    private void showDialog(int bean, String name, String id) {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_qiandaoduihuan_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_text)).setText("您确定要花" + bean + "金豆兑换" + name + "?");
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNewUserCoup(id);
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        // The display size sets the dialog width. For example, a 1080-pixel-wide screen makes
        // layoutParams.width 1080, so the dialog spans the screen and is centred.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Showing a dialog on a finishing activity can throw a window token error, so the dialog
        // is skipped in that case.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Sends a signed redemption for one goods id and shows a toast for the result. Success shows a
     * toast only; the balance in number is not updated.
     */
    private void getNewUserCoup(String id) {
        // Unix time in seconds. For example, 12,345 ms gives "12". The same t goes into both the
        // sign list and the intime param so that the two match.
        String t = String.valueOf(new Date().getTime() / 1000);
        // Holds the same fields as the request as "name=value" strings, with the same values, so
        // the sign built from it covers what is sent.
        List list = new ArrayList<>();
        list.add("s=User.center.userBuyNewCoupon");
        list.add("username=" + shared.getString("username", ""));
        list.add("mobile=" + shared.getString("mobile", ""));
        list.add("user_id=" + shared.getString("user_id", ""));
        list.add("time=" + shared.getString("time", ""));
        list.add("key=" + shared.getString("key", ""));
        list.add("user_face=" + shared.getString("user_face", ""));
        list.add("nickname=" + shared.getString("nickname", ""));
        list.add("syy_id=" + shared.getString("syy_id", "0"));
        list.add("user_rank=" + shared.getInt("user_rank", 0));
        list.add("id=" + id);
        list.add("intime=" + t);
        OkHttpUtils.post().url("https://api.example/index.php")
                .addParams("s", "User.center.userBuyNewCoupon")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("id", id)
                .addParams("intime", t)
                .addParams("sign", MyUtil.getSignString(list))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    showToast("兑换成功");
                } else {
                    showToast(emptyBean.getMessage());

                }
            }
        });
    }

    /**
     * Password sheet for balance payment (pay_id 8). It replaces bottomSheetDialog, so the close
     * and dismiss calls act on this sheet.
     */
    private void showPayPWDDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_fukuan_paypwd, null);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        PwdEditText payPwdEdit = (PwdEditText) view.findViewById(R.id.pay_pwd);
        payPwdEdit.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Fires once the typed text reaches the widget's full length. If getTextLength
                // returns 6, the sixth digit hashes the text with md5Hex into pay_pwd, starts
                // chongZhi and closes the sheet.
                if (text.length() == payPwdEdit.getTextLength()) {
                    pay_pwd = MyUtil.md5Hex(text);
                    chongZhi();
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.contentView(view)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Request state shared between the dialogs and chongZhi. Each value stays set until it is
     * overwritten, and all three start as "".
     */
    private String pay_pwd = "";
    private String pay_id = "";
    private String goods_id = "";

    /**
     * Sends a signed top-up for the current goods_id, pay_id and pay_pwd. The form params are
     * added in a different order from the sign list, but the values are the same.
     */
    private void chongZhi() {
        String t = String.valueOf(new Date().getTime() / 1000);
        List list = new ArrayList<>();
        list.add("s=User.center.userCallRecharge");
        list.add("username=" + shared.getString("username", ""));
        list.add("mobile=" + shared.getString("mobile", ""));
        list.add("user_id=" + shared.getString("user_id", ""));
        list.add("time=" + shared.getString("time", ""));
        list.add("key=" + shared.getString("key", ""));
        list.add("user_face=" + shared.getString("user_face", ""));
        list.add("nickname=" + shared.getString("nickname", ""));
        list.add("syy_id=" + shared.getString("syy_id", "0"));
        list.add("user_rank=" + shared.getInt("user_rank", 0));
        list.add("pay_id=" + pay_id);
        list.add("pay_pwd=" + pay_pwd);
        list.add("goods_id=" + goods_id);
        list.add("intime=" + t);
        OkHttpUtils.post().url("https://api.example/index.php")
                .addParams("s", "User.center.userCallRecharge")
                .addParams("username", shared.getString("username", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("pay_id", pay_id)
                .addParams("pay_pwd", pay_pwd)
                .addParams("goods_id", goods_id)
                .addParams("intime", t)
                .addParams("sign", MyUtil.getSignString(list))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // pay_id is read when the response arrives, not when the request was sent. On code
                // 200, "7" goes to Alipay with the order string from data.con, "8" only shows
                // success, "9" goes to WeChat with the data block, and any other value shows a
                // parameter error.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    if (pay_id.equals("7")) {
                        FuKuanALBean fuKuanALBean = GsonUtil.GsonToBean(response, FuKuanALBean.class);
                        payByAL(fuKuanALBean.getData().getCon());
                    } else if (pay_id.equals("8")) {
                        showToast("支付成功");
                    } else if (pay_id.equals("9")) {
                        FuKuanWXBean fuKuanWXBean = GsonUtil.GsonToBean(response, FuKuanWXBean.class);
                        payByWX(fuKuanWXBean.getData());
                    } else {
                        showToast("参数错误，支付失败");
                    }
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread each call. Its result
     * map is posted to mHandler with what 666 so the result can be shown on the UI thread.
     */
    private void payByAL(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(QianDaoDuiHuanActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 666;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server's prepay fields into a PayReq and hands it to the registered WeChat API.
     * The payment outcome is not handled in this class.
     */
    private void payByWX(FuKuanWXBean.DataBean body) {
        PayReq request = new PayReq();
        request.appId = body.getAppid();
        request.partnerId = body.getMch_id();
        request.prepayId = body.getPrepay_id();
        // A fixed package value used with WeChat app payment requests; it does not come from the
        // server response.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = body.getNonce_str();
        request.timeStamp = body.getTime();
        request.sign = body.getSign();
        // sendReq returns false when the request cannot be handed to WeChat, and only that case
        // shows a toast here.
        if (!api.sendReq(request)) {
            showToast("打开微信失败");
        }
    }

    /**
     * Handles the back button and the history link, which were registered in onCreate with this
     * activity as the listener; clicks on other views are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.duihuan_mingxi:
                startActivity(new Intent(this, JinDouJiLuActivity.class));
                break;
        }
    }

    /**
     * Inner (non-static) class so the row listeners can write goods_id and call the activity's two
     * dialog methods.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<JinDouDuiHuanBean.DataBean> datas;

        public MyAdapter(Context context, List<JinDouDuiHuanBean.DataBean> datas) {
            this.context = context;
            this.datas = datas;
        }

        /**
         * 获取Item View, 然后Inflate之, 返回自定义的View Holder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_qiandao_duihuan_item, parent, false);
            return new MyHolder(itemView);
        }

        /**
         * 这里是绑定数据的地方
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // This cast holds because onCreateViewHolder returns a MyHolder for every view type.
            MyHolder myHolder = (MyHolder) holder;
            Glide.with(context).load(datas.get(position).getGoods_img()).into(myHolder.imageView_item);
            myHolder.tv_name.setText(datas.get(position).getGoods_name());
            myHolder.tv_desc.setText(datas.get(position).getGoods_desc());
            // Type 1 rows show beans plus a price and open the payment sheet; type 2 rows show
            // beans only and open the confirm dialog. For any other type, this pass sets neither
            // the price text nor a click listener.
            if (datas.get(position).getGoods_type() == 1) {
                myHolder.tv_price.setText(datas.get(position).getBean() + "金豆+" + datas.get(position).getPrice() + "元");
                myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Must be stored before showDialog so the later chongZhi request carries
                        // this row's id.
                        goods_id = datas.get(position).getId();
                        showDialog();
                    }
                });
            } else if (datas.get(position).getGoods_type() == 2) {
                myHolder.tv_price.setText(datas.get(position).getBean() + "金豆");
                myHolder.linearLayout_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(datas.get(position).getBean(), datas.get(position).getGoods_name(), datas.get(position).getId());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The count is the size of the list passed to the constructor; the list is not copied.
            return datas.size();
        }

        // 自定义的ViewHolder，持有每个Item的的所有界面元素
        class MyHolder extends RecyclerView.ViewHolder {

            private TextView tv_price, tv_name, tv_desc;
            private LinearLayout linearLayout_item;
            private ImageView imageView_item;

            /**
             * Looks up the row views once per holder so that onBindViewHolder only sets content on
             * them.
             */
            public MyHolder(View view) {
                super(view);
                //绑定布局
                imageView_item = (ImageView) view.findViewById(R.id.iv_recommend);
                linearLayout_item = (LinearLayout) view.findViewById(R.id.lin_recommend);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                tv_price = (TextView) view.findViewById(R.id.tv_price);
            }
        }
    }
}
