/*
 * Runs the payment step for an order that already exists. It asks the server which payment methods
 * to offer, shows them as four mutually exclusive check boxes plus a swipeable list of bound bank
 * cards, and on confirm sends the chosen method down its own path: balance with a password, Alipay
 * through the SDK or the Alipay app, WeChat through the SDK or a mini program, friend pay, or a
 * bank card code check. Shared fields such as pay_id, payType, bean and the collected credentials
 * carry state between these asynchronous steps. Results come back through mHandler messages 666
 * and 888, the broadcast receiver, or onActivityResult codes 999, 1 and 2. Most success paths open
 * PaySuccessActivity or MyPinTuanDetailsActivity depending on pt_id and then finish.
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
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lanrerex.myshop.alipay.PayResult;
import com.lanrerex.myshop.model.ALiAuthResultBean;
import com.lanrerex.myshop.model.AuthResult;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.FuKuanALBean;
import com.lanrerex.myshop.model.FuKuanWXBean;
import com.lanrerex.myshop.model.FuKuanYEBean;
import com.lanrerex.myshop.model.PayTypeBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.PwdEditText;
import com.rey.material.app.BottomSheetDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields hold the state that the asynchronous calls, SDK threads and result callbacks all
 * read, so the order in which those fields are filled matters more than the order of the methods.
 */
public class FuKuanActivity extends BaseActivity {
    private ImageView back;
    private LinearLayout lin_yue, lin_ali, lin_wx, lin_daifu, lin_add;
    private CheckBox checkBox_yue, checkBox_ali, checkBox_wx, checkBox_daifu;
    private Button ok;
    private ProgressDialog dialog;
    /**
     * Parsed server answer from getPayModle. It is null until the first successful response, and
     * MyAdapter reads the bank card rows straight from it, so the adapter is only created after
     * this is set.
     */
    private PayTypeBean bean;
    /**
     * Method code sent to the server and checked again in pay's response: onClick sets "8" for
     * balance, "7" for Alipay, "9" for WeChat and "6" for friend pay. A bank card payment leaves
     * it unchanged.
     */
    private String pay_id = "";
    private String order_id = "";
    private IWXAPI api;
    private PayWXBroadcastReceiver mBroadcastReceiver;
    /**
     * MD5 hex of the balance password from showPayPWDDialog. It is empty until that dialog
     * completes and is posted with every pay call.
     */
    private String pay_pwd = "";
    /**
     * Auth code from a successful Alipay auth result (message 888). It is sent as zfbcode.
     */
    private String ali_auth_code = "";
    /**
     * Server-chosen mode from getPayModle. "1" and "3" select userGoPay, "7" selects AdaGoPay, and
     * it also decides which Alipay and WeChat channels onClick uses.
     */
    private String payType;
    /**
     * Friend account typed in the friend-pay dialog. It is posted as friend_name.
     */
    private String pay_daifu = "";
    /**
     * WeChat openid. It starts from the launching intent's "openid" extra and is replaced by the
     * OAuth exchange in the receiver.
     */
    private String open_id = "";
    /**
     * Alipay buyer id. It falls back to zfb_user_id, and when it is empty under payType "7",
     * Alipay auth must run before paying.
     */
    private String buyer_id = "";
    private MyAdapter myAdapter;
    private SwipeRecyclerView fukuan_list;
    private BottomSheetDialog couponDialog;

    /**
     * Index into bean's user_banks of the card last checked in MyAdapter. onClick only uses it
     * after checking that it is below the list size.
     */
    private int currPos;

    /**
     * Zero means an ordinary order. A nonzero value, taken from an Alipay SDK or balance pay
     * response, routes success to the group-order details screen instead.
     */
    private int pt_id = 0;
    private String zfb_user_id = "";

    /**
     * Undoes the registration made in onCreate so the receiver is not left attached to a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Listens to both the pay and the login actions registered in onCreate. It chooses its branch
     * from payType and the extras, not from the intent's action.
     */
    public class PayWXBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Under payType "1" the broadcast is taken as a WeChat SDK pay result. The screen
            // closes whether or not "success" is true, and the success screen is opened only when
            // it is true.
            if (payType.equals("1")) {
                if (intent.getBooleanExtra("success", false)) {
                    if (pt_id == 0) {
                        Intent intent1 = new Intent(FuKuanActivity.this, PaySuccessActivity.class);
                        intent1.putExtra("order_id", order_id);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(FuKuanActivity.this, MyPinTuanDetailsActivity.class);
                        intent1.putExtra("pt_id", String.valueOf(pt_id));
                        startActivity(intent1);
                    }
                }
                finish();
            } else {
                // For other payTypes the "type" extra selects the step: 1 carries an OAuth code to
                // exchange, 2 asks for a server-side check of the order.
                int type = intent.getIntExtra("type", 0);
                if (type == 1) {
                    // Exchanges the OAuth code at the WeChat OAuth endpoint. Of the reply, only
                    // openid is kept.
                    String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID" + "&secret=YOUR_WX_APP_SECRET&code=" + intent.getStringExtra("code") + "&grant_type=authorization_code";
                    OkHttpUtils.get().url(path).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("获取微信授权失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String access_token = jsonObject.getString("access_token");
                                open_id = jsonObject.getString("openid");
                                // Retries pay with the same pay_id now that open_id is filled, so
                                // the server receives the openid.
                                pay(pay_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("获取微信授权失败");
                            }
                        }
                    });
                } else if (type == 2) {
                    // The order number comes from the intent that launched this activity, not from
                    // the broadcast.
                    checkPayResult(getIntent().getStringExtra("order_sn"));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            checkPayResult(getIntent().getStringExtra("order_sn"));
        }
        if (requestCode == 1 && resultCode == 1) {
            // A card was added in FuKuanAddBankActivity, so the modes are reloaded to rebuild the
            // card list from fresh data.
            getPayModle();
        }
        if (requestCode == 2 && resultCode == 1) {
            // The code verification in FuKuanVerCodeActivity succeeded, so the same success
            // routing as the other channels applies.
            if (pt_id == 0) {
                Intent intent1 = new Intent(FuKuanActivity.this, PaySuccessActivity.class);
                intent1.putExtra("order_id", order_id);
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(FuKuanActivity.this, MyPinTuanDetailsActivity.class);
                intent1.putExtra("pt_id", String.valueOf(pt_id));
                startActivity(intent1);
            }
            finish();
        }
    }

    /**
     * Asks getZfbOrderFind whether order_sn is paid. Code 200 routes to success and finishes. Any
     * other code shows a failure toast and keeps the screen open so the user can try again.
     */
    private void checkPayResult(String order_sn) {

        // Reuses the shared dialog field, replacing whatever it held before, so only the newest
        // progress dialog is dismissed by the callbacks.
        dialog = new ProgressDialog(FuKuanActivity.this);
        dialog.setMessage("查询支付结果...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "App.xhInterface.getZfbOrderFind")
                .addParams("order_sn", order_sn)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                        // A network error closes the screen, unlike a non-200 answer, which leaves
                        // the user here.
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("支付成功");
                            if (pt_id == 0) {
                                Intent intent1 = new Intent(FuKuanActivity.this, PaySuccessActivity.class);
                                intent1.putExtra("order_id", order_id);
                                startActivity(intent1);
                            } else {
                                Intent intent1 = new Intent(FuKuanActivity.this, MyPinTuanDetailsActivity.class);
                                intent1.putExtra("pt_id", String.valueOf(pt_id));
                                startActivity(intent1);
                            }
                            finish();
                        } else {
                            showToast("支付失败");
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_fukuan);

        // The WeChat API must be registered with the app id before payByWX or the mini program
        // launch call sendReq.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");

        mBroadcastReceiver = new PayWXBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanrerex.pay.wx");
        filter.addAction("com.lanrerex.login.wx");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver, so
        // only this app's own pay and login broadcasts arrive.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        fukuan_list = (SwipeRecyclerView) findViewById(R.id.fukuan_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        fukuan_list.setLayoutManager(manager);
        fukuan_list.setSwipeMenuCreator(swipeMenuCreator);
        fukuan_list.setOnItemMenuClickListener(mMenuItemClickListener);
        back = (ImageView) findViewById(R.id.btn_back);
        lin_yue = (LinearLayout) findViewById(R.id.lin_fukuan_yue);
        lin_ali = (LinearLayout) findViewById(R.id.lin_fukuan_ali);
        lin_wx = (LinearLayout) findViewById(R.id.lin_fukuan_wx);
        lin_daifu = (LinearLayout) findViewById(R.id.lin_fukuan_daifu);
        lin_add = (LinearLayout) findViewById(R.id.lin_fukuan_add);
        checkBox_yue = (CheckBox) findViewById(R.id.checkbox_yue);
        checkBox_ali = (CheckBox) findViewById(R.id.checkbox_ali);
        checkBox_wx = (CheckBox) findViewById(R.id.checkbox_wx);
        checkBox_daifu = (CheckBox) findViewById(R.id.checkbox_daifu);
        ok = (Button) findViewById(R.id.fukuan_ok);

        back.setOnClickListener(this);
        lin_yue.setOnClickListener(this);
        lin_ali.setOnClickListener(this);
        lin_wx.setOnClickListener(this);
        lin_daifu.setOnClickListener(this);
        lin_add.setOnClickListener(this);
        ok.setOnClickListener(this);
        // It may be null if the caller sent no extra. It is posted as is in pay and in the bank
        // card intent.
        order_id = getIntent().getStringExtra("order_id");

        // Null or empty extras are normalised to "" here and below because these values go into
        // both addParams and the signed list in pay.
        zfb_user_id = getIntent().getStringExtra("zfb_user_id");
        if (TextUtils.isEmpty(zfb_user_id)) {
            zfb_user_id = "";
        }

        open_id = getIntent().getStringExtra("openid");
        if (TextUtils.isEmpty(open_id)) {
            open_id = "";
        }

        // When no buyer_id was passed, zfb_user_id stands in. If both are empty, an Alipay payment
        // under payType "7" triggers getAuth first.
        buyer_id = getIntent().getStringExtra("buyer_id");
        if (TextUtils.isEmpty(buyer_id)) {
            buyer_id = zfb_user_id;
        }
        // A true "daifu" extra removes the friend-pay option entirely.
        if (getIntent().getBooleanExtra("daifu", false)) {
            lin_daifu.setVisibility(View.GONE);
        }

        // Each listener acts only on becoming checked. Unchecking the other boxes fires their
        // listeners with false, which do nothing, so there is no loop. Re-checking self does not
        // fire again because the state is unchanged. myAdapter is null until the first getPayModle
        // response, hence the guard.
        checkBox_yue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox_yue.setChecked(true);
                    checkBox_ali.setChecked(false);
                    checkBox_wx.setChecked(false);
                    checkBox_daifu.setChecked(false);
                    if (myAdapter != null) myAdapter.setFalse();
                }
            }
        });
        checkBox_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox_ali.setChecked(true);
                    checkBox_wx.setChecked(false);
                    checkBox_yue.setChecked(false);
                    checkBox_daifu.setChecked(false);
                    if (myAdapter != null) myAdapter.setFalse();
                }
            }
        });
        checkBox_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox_wx.setChecked(true);
                    checkBox_yue.setChecked(false);
                    checkBox_ali.setChecked(false);
                    if (myAdapter != null) myAdapter.setFalse();
                    checkBox_daifu.setChecked(false);
                }
            }
        });
        checkBox_daifu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox_daifu.setChecked(true);
                    checkBox_wx.setChecked(false);
                    checkBox_yue.setChecked(false);
                    checkBox_ali.setChecked(false);
                    if (myAdapter != null) myAdapter.setFalse();
                }
            }
        });


        getPayModle();
    }

    /**
     * Clears all four built-in options when a bank card is picked. onClick reaches its bank card
     * branch only when none of them is checked.
     */
    private void setOurPayFalse() {
        checkBox_daifu.setChecked(false);
        checkBox_wx.setChecked(false);
        checkBox_yue.setChecked(false);
        checkBox_ali.setChecked(false);
    }

    /**
     * Posts the session fields from shared preferences to getPayMode2. On 200 it stores bean and
     * payType, shows or hides each option by its status flag (0 hides), and rebuilds the card
     * list. It is called from onCreate, after a card is added, and after one is unbound.
     */
    private void getPayModle() {
        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.getPayMode2")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("获取支付方式失败，请重试");
                        // Without a list of modes nothing can be paid, so the screen closes on a
                        // network error.
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            bean = GsonUtil.GsonToBean(response, PayTypeBean.class);
                            payType = bean.getData().getPay_type();
                            // The divider is hidden together with the WeChat row so that no stray
                            // line remains.
                            if (bean.getData().getWxStatus() == 0) {
                                findViewById(R.id.wx_line).setVisibility(View.GONE);
                                lin_wx.setVisibility(View.GONE);
                            } else {
                                lin_wx.setVisibility(View.VISIBLE);
                            }
                            if (bean.getData().getZfbStatus() == 0) {
                                lin_ali.setVisibility(View.GONE);
                            } else {
                                lin_ali.setVisibility(View.VISIBLE);
                            }
                            if (bean.getData().getMoneyStatus() == 0) {
                                lin_yue.setVisibility(View.GONE);
                            } else {
                                lin_yue.setVisibility(View.VISIBLE);
                            }
                            // A zero fast-pay status hides the add-card row, its divider and the
                            // card list together.
                            if (bean.getData().getFastPay_status() == 0) {
                                findViewById(R.id.add_line).setVisibility(View.GONE);
                                lin_add.setVisibility(View.GONE);
                                fukuan_list.setVisibility(View.GONE);
                            } else {
                                lin_add.setVisibility(View.VISIBLE);
                                fukuan_list.setVisibility(View.VISIBLE);
                            }
                            // A fresh adapter on every load rebinds all rows to the new user_banks
                            // list. Selection survives only through each row's is_check value from
                            // the server.
                            myAdapter = new MyAdapter(FuKuanActivity.this);
                            fukuan_list.setAdapter(myAdapter);

                            // An empty payType would leave pay without a service name, so the
                            // screen closes. This check runs after the views are already set.
                            if (TextUtils.isEmpty(payType)) {
                                showToast("获取支付方式有误，请重试");
                                finish();
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Picks the service from payType: "1" or "3" give userGoPay, "7" gives AdaGoPay, and any other
     * leaves it empty. It posts the session fields, the collected credentials and a sign, then
     * branches on pay_id in the response. Fields read here (pay_pwd, ali_auth_code, pay_daifu,
     * open_id) must be set before it is called.
     */
    private void pay(String pay_id) {
        String service = "";

        if (payType.equals("1") || payType.equals("3")) {
            service = "User.center.userGoPay";
        } else if (payType.equals("7")) {
            service = "User.center.AdaGoPay";
        }
        // Fixed value sent as is_web on every pay call.
        String is_web = "7";
        String zfbcode = ali_auth_code;
        String friend_name = pay_daifu;


        // Current time in whole seconds, for example 12345678 ms becomes 12345. The same string
        // goes into both the signed list and the posted intime.
        String intime = String.valueOf(new Date().getTime() / 1000);
        // Repeats each posted parameter as name=value, in the same order as the request below, and
        // MyUtil.getSignString turns the list into the sign value. Any parameter added to the
        // request belongs here as well so the two stay in step.
        List<String> list = new ArrayList<>();
        list.add("s=" + service);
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
        list.add("order_id=" + order_id);
        list.add("pay_pwd=" + pay_pwd);
        list.add("is_web=" + is_web);
        list.add("friend_name=" + friend_name);
        list.add("zfbcode=" + zfbcode);
        list.add("zfb_user_id=" + this.zfb_user_id);
        list.add("buyer_id=" + this.buyer_id);
        list.add("openid=" + open_id);
        list.add("intime=" + intime);

        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", service)
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("pay_id", pay_id)
                .addParams("order_id", order_id)
                .addParams("pay_pwd", pay_pwd)
                .addParams("is_web", is_web)
                .addParams("friend_name", friend_name)
                .addParams("zfbcode", zfbcode)
                .addParams("zfb_user_id", this.zfb_user_id)
                .addParams("buyer_id", this.buyer_id)
                .addParams("openid", open_id)
                .addParams("intime", intime)
                .addParams("sign", MyUtil.getSignString(list))
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            // pay_id "7" is Alipay. payType "1" or "3" returns an SDK order string
                            // and pt_id, and pt_id is stored before payByAL so that handler
                            // message 666 routes correctly. payType "7" returns a trade number
                            // that is opened in the Alipay app.
                            if (pay_id.equals("7")) {
                                if (payType.equals("1") || payType.equals("3")) {
                                    FuKuanALBean fuKuanALBean = GsonUtil.GsonToBean(response, FuKuanALBean.class);
                                    pt_id = fuKuanALBean.getData().getPt_id();
                                    payByAL(fuKuanALBean.getData().getCon());
                                } else if (payType.equals("7")) {
                                    FuKuanALBean fuKuanALBean = GsonUtil.GsonToBean(response, FuKuanALBean.class);
                                    String url = "alipays://platformapi/startapp?appId=20000067&url=" + "https://pay.example/xml/pay/pay.html?id=" + fuKuanALBean.getData().getTradeNO();
                                    try {
                                        // Builds the Alipay app intent from the alipays URI. The
                                        // result comes back as request 999, which onActivityResult
                                        // turns into a server-side check.
                                        Intent intent5 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                        intent5.addCategory(Intent.CATEGORY_BROWSABLE);
                                        startActivityForResult(intent5, 999);
                                    } catch (Exception e) {
                                        e.printStackTrace();// 防止没有安装的情况
                                        showToast("打开支付宝失败，请重试或选择其他支付方式");
                                    }


                                }
                            } else if (pay_id.equals("8")) {
                                // pay_id "8" is balance. The 200 answer itself means the charge is
                                // done, so success routing happens right away with no third-party
                                // step.
                                FuKuanYEBean fuKuanYEBean = GsonUtil.GsonToBean(response, FuKuanYEBean.class);
                                pt_id = fuKuanYEBean.getData().getPt_id();
                                showToast("支付成功");
                                if (pt_id == 0) {
                                    Intent intent = new Intent(FuKuanActivity.this, PaySuccessActivity.class);
                                    intent.putExtra("order_id", order_id);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(FuKuanActivity.this, MyPinTuanDetailsActivity.class);
                                    intent.putExtra("pt_id", String.valueOf(pt_id));
                                    startActivity(intent);
                                }
                                // Tells other screens listening on "com.lanrerex.order" that the
                                // order state changed, with flag 0, before this screen closes.
                                Intent intent_close = new Intent();
                                intent_close.setAction("com.lanrerex.order");
                                intent_close.putExtra("flag", 0);
                                sendBroadcast(intent_close);
                                finish();
                            } else if (pay_id.equals("9")) {
                                // WeChat prepay data is parsed only under payType "1". For other
                                // payTypes, WeChat goes through the mini program in onClick, and a
                                // pay response here takes no further action.
                                if (payType.equals("1")) {
                                    FuKuanWXBean fuKuanWXBean = GsonUtil.GsonToBean(response, FuKuanWXBean.class);
                                    payByWX(fuKuanWXBean.getData());
                                }
                            } else if (pay_id.equals("6")) {
                                // pay_id "6" is friend pay. The server has sent the request to the
                                // friend, so there is nothing left to do on this screen.
                                showToast("代付消息发送成功");
                                finish();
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
     * Shows the friend-pay sheet with the total from the "price" extra. Confirming needs a
     * non-empty account, which is stored in pay_daifu before pay runs with the current pay_id ("6"
     * from onClick).
     */
    private void showDaiFuDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_daifu_layout, null);
        v.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView price = (TextView) v.findViewById(R.id.daifu_price);
        price.setText("合计：¥" + getIntent().getStringExtra("price"));
        final EditText edt_username = (EditText) v.findViewById(R.id.daifu_username);
        Button ok = (Button) v.findViewById(R.id.daifu_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_daifu = edt_username.getText().toString();
                if (TextUtils.isEmpty(pay_daifu)) {
                    showToast("代付款账号不能为空");
                } else {
                    pay(pay_id);
                    mDialog.dismiss();
                }
            }
        });

        mDialog.setContentView(v);
        Point point = new Point();
        // The dialog's width is taken from the current display size and the dialog is centred.
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        // Showing a dialog on an activity that is finishing can fail because its window token is
        // going away.
        if (!isFinishing())
            mDialog.show();
    }


    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread. The result
     * map is posted to mHandler as message 666 so that the toasts and navigation run on the main
     * thread.
     */
    private void payByAL(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(FuKuanActivity.this);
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
     * Created while the activity is constructed, so it is bound to the main looper. Message 666
     * carries the SDK pay result and 888 the auth result, both sent from worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        if (pt_id == 0) {
                            Intent intent = new Intent(FuKuanActivity.this, PaySuccessActivity.class);
                            intent.putExtra("order_id", order_id);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FuKuanActivity.this, MyPinTuanDetailsActivity.class);
                            intent.putExtra("pt_id", String.valueOf(pt_id));
                            startActivity(intent);
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                    }
                    // The screen closes after either outcome, so a cancelled or failed Alipay
                    // payment also leaves this page.
                    finish();
                    break;
                }
                case 888: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // Both the status "9000" and a result code of "200" are required. On success
                    // the auth code is stored and pay retries with pay_id, which is "7" because
                    // getAuth is only reached from the Alipay branch.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ali_auth_code = authResult.getAuthCode();
                        pay(pay_id);
                    } else {
                        // 其他状态值则为授权失败
                        showToast("授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Copies the server's prepay fields into a WeChat PayReq with the fixed package value
     * "Sign=WXPay". sendReq returning false means WeChat could not be opened. The receiver's
     * payType "1" branch handles the "success" extra of a pay-result broadcast.
     */
    private void payByWX(FuKuanWXBean.DataBean data) {
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getMch_id();
        req.prepayId = data.getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNonce_str();
        req.timeStamp = data.getTime();
        req.sign = data.getSign();
        if (!api.sendReq(req)) {
            showToast("打开微信失败");
        }
    }

    /**
     * Does not call super, so Back alone never leaves. Only the negative button finishes the
     * activity, and the positive button with a null listener just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("您的订单在30分钟内内未支付将被取消，\n请尽快完成支付");
        MyUtil.setDialogStyle(
                dialog.setPositiveButton("继续支付", null)
                        .setNegativeButton("确认离开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show());
    }

    /**
     * Row clicks set the matching check boxes, which fires the exclusivity listeners from
     * onCreate. The confirm button reads whichever box is checked and starts that channel.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.btn_back:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("提示");
                dialog.setMessage("您的订单在30分钟内内未支付将被取消，\n请尽快完成支付");
                MyUtil.setDialogStyle(
                        dialog.setPositiveButton("继续支付", null)
                                .setNegativeButton("确认离开", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show());
                break;
            case R.id.lin_fukuan_yue:
                checkBox_yue.setChecked(true);
                checkBox_ali.setChecked(false);
                checkBox_wx.setChecked(false);
                checkBox_daifu.setChecked(false);
                break;
            case R.id.lin_fukuan_ali:
                checkBox_ali.setChecked(true);
                checkBox_wx.setChecked(false);
                checkBox_yue.setChecked(false);
                checkBox_daifu.setChecked(false);
                break;
            case R.id.lin_fukuan_wx:
                checkBox_wx.setChecked(true);
                checkBox_yue.setChecked(false);
                checkBox_ali.setChecked(false);
                checkBox_daifu.setChecked(false);
                break;
            case R.id.lin_fukuan_daifu:
                checkBox_daifu.setChecked(true);
                checkBox_wx.setChecked(false);
                checkBox_yue.setChecked(false);
                checkBox_ali.setChecked(false);
                break;
            case R.id.lin_fukuan_add:
                // Adding a card first requires real-name verification, which getisShiMing checks
                // on the server.
                getisShiMing();

                break;
            case R.id.fukuan_ok:
                // dialog2 is dismissed at the end of this case, before any asynchronous request or
                // launched screen returns.
                ProgressDialog dialog2 = new ProgressDialog(this);
                dialog2.setMessage("正在支付...");
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.show();
                if (checkBox_yue.isChecked()) {
                    pay_id = "8";
                    // A stored "is_payPwd" of "0" means no payment password exists yet, so the
                    // user is sent to set one. Otherwise the password sheet collects it and calls
                    // pay.
                    if (shared.getString("is_payPwd", "0").equals("0")) {
                        i = new Intent(FuKuanActivity.this, PayWordActivity.class);
                        startActivity(i);
                    } else {

                        showPayPWDDialog();
                    }
                } else if (checkBox_ali.isChecked()) {
                    pay_id = "7";
                    // Under payType "7", Alipay needs a buyer id. Without one, getAuth gets it
                    // through message 888, which then calls pay. A payType outside "1", "3" and
                    // "7" starts nothing.
                    if (payType.equals("1") || payType.equals("3")) {
                        pay(pay_id);
                    } else if (payType.equals("7")) {
                        if (TextUtils.isEmpty(buyer_id)) {
                            getAuth();
                        } else {
                            pay(pay_id);
                        }
                    }
                } else if (checkBox_wx.isChecked()) {
                    // "com.tencent.mm" is the WeChat package. This branch dismisses the dialog
                    // itself and returns early, skipping the shared dismiss below.
                    if (!MyUtil.hasApp(this, "com.tencent.mm")) {
                        dialog2.dismiss();
                        showToast("未安装微信,请选择其他支付方式");
                        return;
                    } else {
                        pay_id = "9";
                        if (payType.equals("1")) {
                            pay(pay_id);
                        } else if (payType.equals("7") || payType.equals("3")) {
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID";
                            req.path = "pages/apppay/apppay?username=" + shared.getString("username", "") + "&user_id=" + shared.getString("user_id", "") + "&time=" + shared.getString("time", "") + "&key=" + shared.getString("key", "") + "&pay_id=" + pay_id + "&order_id=" + order_id;
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        }
                    }
                } else if (checkBox_daifu.isChecked()) {
                    pay_id = "6";

                    showDaiFuDialog();
                } else if (bean != null && bean.getData().getUser_banks() != null
                        && currPos < bean.getData().getUser_banks().size()
                        && bean.getData().getUser_banks().get(currPos).getIs_check() == 1) {
                    i = new Intent(FuKuanActivity.this, FuKuanVerCodeActivity.class);
                    i.putExtra("isFuKuan", true);
                    i.putExtra("order_id", order_id);
                    i.putExtra("bank_id", "" + bean.getData().getUser_banks().get(currPos).getId());
                    i.putExtra("tel", bean.getData().getUser_banks().get(currPos).getMobile());
                    startActivityForResult(i, 2);

                } else {
                    showToast("请选择支付方式");
                }
                dialog2.dismiss();
                break;
        }
    }

    /**
     * A 200 answer means the user is verified, so the add-card screen opens with request code 1
     * and the list reloads on return. Any other code sends the user to real-name verification
     * instead.
     */
    private void getisShiMing() {
        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.getUserIsReal")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            Intent i = new Intent(FuKuanActivity.this, FuKuanAddBankActivity.class);
                            startActivityForResult(i, 1);
                        } else {
                            //跳转实名认证
                            showToast("请先进行实名认证");
                            Intent i = new Intent(FuKuanActivity.this, TiXianShiMingRenZhengActivity.class);
                            startActivity(i);
                        }
                    }
                });
    }

    /**
     * Gives every row a right-side unbind item 150 pixels wide, as long as bean's card list is not
     * empty.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            if (bean.getData().getUser_banks().size() > 0) {
                if (bean.getData().getUser_banks() != null) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(FuKuanActivity.this)
                            .setBackground(R.color.jd_orange_dark)
                            .setText("解绑")
                            .setTextColor(Color.WHITE)
                            .setWidth(150)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        }
    };
    /**
     * Direction -1 is the library's right-side menu, where the unbind item sits. The card id is
     * read from bean only when the user confirms.
     */
    private OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();

            if (direction == -1) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(FuKuanActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("您确认要解绑银行卡吗？");
                MyUtil.setDialogStyle(
                        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteBank(bean.getData().getUser_banks().get(position).getId() + "");
                            }
                        }).setNegativeButton("取消", null).show()
                );
            }
        }
    };

    /**
     * Unbinds the card with the given id. On 200 getPayModle reloads so the list and adapter are
     * rebuilt without it. The shared dialog field is replaced, as in checkPayResult.
     */
    private void deleteBank(String id) {
        dialog = new ProgressDialog(FuKuanActivity.this);
        dialog.setMessage("正在解绑...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.unBindCard")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("bank_id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            showToast("解绑成功");
                            getPayModle();
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the auth request string from the server and hands it to authAL. A non-200 answer
     * shows the server's message and stops the Alipay flow.
     */
    private void getAuth() {

        OkHttpUtils
                .post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "App.xhInterface.getZfbRequestUrl")
                .addParams("user_id", shared.getString("user_id", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            ALiAuthResultBean authResultBean = GsonUtil.GsonToBean(response, ALiAuthResultBean.class);
                            authAL(authResultBean.getData());
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * AuthTask.authV2 blocks like payV2, so it runs on its own thread and posts its result map to
     * mHandler as message 888.
     */
    private void authAL(final String authInfo) {

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(FuKuanActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = 888;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Draws rows straight from bean's user_banks list, with each row's is_check value as the
     * selection. At most one row ends up checked because the check listener clears all the others.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        public MyAdapter(Context c) {
            context = c;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.activity_fukuan_item, viewGroup, false));
        }

        /**
         * Called when a built-in option is checked. It clears every card's is_check and redraws,
         * so currPos can no longer pass the is_check test in onClick.
         */
        public void setFalse() {
            if (bean.getData().getUser_banks() == null) {
                return;
            }
            for (int i = 0; i < bean.getData().getUser_banks().size(); i++) {
                bean.getData().getUser_banks().get(i).setIs_check(0);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int loc) {
            final MyHolder myHolder = (MyHolder) viewHolder;

            myHolder.item_name.setText(bean.getData().getUser_banks().get(loc).getBank_name() + "(" + bean.getData().getUser_banks().get(loc).getCard_id() + ")");
            Glide.with(FuKuanActivity.this).load(bean.getData().getUser_banks().get(loc).getBank_img()).into(myHolder.item_icon);
            // The listener is replaced before the check state is restored below, so a recycled
            // holder's old listener, tied to an earlier position, cannot react to the new row's
            // state.
            myHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Marks only the tapped row. With three cards and a tap on index 1, the
                        // flags become 0, 1, 0, currPos becomes 1, and the four built-in boxes are
                        // then cleared.
                        for (int j = 0; j < bean.getData().getUser_banks().size(); j++) {
                            if (j == loc) {
                                bean.getData().getUser_banks().get(j).setIs_check(1);
                            } else {
                                bean.getData().getUser_banks().get(j).setIs_check(0);
                            }
                        }
                        currPos = loc;
                        notifyDataSetChanged();
                        setOurPayFalse();
                    }

                }
            });
            // Tapping anywhere on the row goes through the check box, so the same single-selection
            // logic runs.
            myHolder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myHolder.checkBox.setChecked(true);
                }
            });
            if (bean.getData().getUser_banks().get(loc).getIs_check() == 1) {
                myHolder.checkBox.setChecked(true);
            } else {
                myHolder.checkBox.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            // A null card list yields zero rows. bean itself is set before this adapter is created
            // in getPayModle.
            if (bean.getData().getUser_banks() == null) {
                return 0;
            }
            return bean.getData().getUser_banks().size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private ImageView item_icon;
            private LinearLayout item_lin;
            private TextView item_name;
            private CheckBox checkBox;

            public MyHolder(View itemView) {
                super(itemView);
                item_icon = (ImageView) itemView.findViewById(R.id.lin_fukuan_item_icon);
                item_lin = (LinearLayout) itemView.findViewById(R.id.lin_fukuan_item_lin);
                item_name = (TextView) itemView.findViewById(R.id.lin_fukuan_item_name);
                checkBox = (CheckBox) itemView.findViewById(R.id.lin_fukuan_item_cb);
            }
        }
    }

    /**
     * Shows the balance password sheet. PwdEditText reports each change, and once the entered
     * length equals p.getTextLength() (the 6th digit if that is 6), the hash is stored, pay runs
     * with pay_id "8" and the sheet closes.
     */
    private void showPayPWDDialog() {
        couponDialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_fukuan_paypwd, null);
        dialogView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponDialog.dismiss();
            }
        });
        final PwdEditText p = (PwdEditText) dialogView.findViewById(R.id.pay_pwd);
        p.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String content) {
                if (content.length() == p.getTextLength()) {
                    // Only the MD5 hex of the entered digits is kept in pay_pwd and posted, never
                    // the plain text.
                    pay_pwd = MyUtil.md5Hex(content);
                    pay(pay_id);
                    couponDialog.dismiss();
                }
            }


        });
        couponDialog.contentView(dialogView)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }
}
