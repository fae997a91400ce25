/*
 * Shows the signed-in user's event sign-up details, lets them pick a province-city-region address
 * and edit their mobile number, then pays the sign-up by WeChat, Alipay or the option behind the
 * lin_fukuan_yue row. onCreate registers a receiver for WeChat pay results and calls getData,
 * which fills the form; if no address is saved it loads the address tree with getAddressData,
 * otherwise it locks the form. The pay button checks both fields and opens the payment sheet,
 * which sets pay_id (and pay_pwd for the lin_fukuan_yue route) before chongZhi posts the order.
 * Every successful payment path calls getData again to refresh the form.
 */
package com.lanrerex.myshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.alipay.PayResult;
import com.lanrerex.myshop.model.BaoMingInfoBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.FuKuanALBean;
import com.lanrerex.myshop.model.FuKuanWXBean;
import com.lanrerex.myshop.model.ProvinceAllBean;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AAAActivity extends BaseActivity {


    private ImageView back;
    private TextView name;
    private TextView sex;
    private TextView no;
    private EditText mobile;
    private TextView address;
    private Button button;
    private BottomSheetDialog bottomSheetDialog;
    private IWXAPI api;
    /**
     * pay_id selects the payment route sent to the server and branched on again in chongZhi's
     * response handling; it starts empty and is set only by the payment sheet rows before chongZhi
     * is called.
     */
    private String pay_id = "";
    /**
     * pay_pwd holds the MD5 hex of the entered payment password; it is set only in
     * showPayPWDDialog and is not reset elsewhere.
     */
    private String pay_pwd = "";
    private ImageView rule;
    private PayWXBroadcastReceiver mBroadcastReceiver;
    /**
     * isLoaded becomes true only after getAddressData has filled all three option lists; the
     * address click checks it so the picker never opens on empty or half-built data.
     */
    private boolean isLoaded = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_aaa);
        mBroadcastReceiver = new PayWXBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // This action must match the broadcast sent when a WeChat payment finishes;
        // PayWXBroadcastReceiver reads its "success" extra.
        filter.addAction("com.lanrerex.pay.wx");
        // From Android 13 a runtime receiver must declare whether it is exported, so it is
        // registered as not exported; on older versions the sender must instead hold the app's
        // PAY_RESULT permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter, getPackageName() + ".permission.PAY_RESULT", null);
        }
        back = findViewById(R.id.btn_back);
        rule = findViewById(R.id.yajinhuodong_rule);
        name = findViewById(R.id.yajinhuodong_name);
        sex = findViewById(R.id.yajinhuodong_sex);
        no = findViewById(R.id.yajinhuodong_no);
        mobile = findViewById(R.id.yajinhuodong_mobile);
        address = findViewById(R.id.yajinhuodong_address);
        button = findViewById(R.id.yajinhuodong_pay);
        back.setOnClickListener(this);
        button.setOnClickListener(this);
        address.setOnClickListener(this);
        // The WeChat API object is created once here and reused by payByWX; registerApp runs
        // before any sendReq.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        // getData runs last so every view it fills has already been looked up.
        getData();
    }

    /**
     * Loads the sign-up record for the stored user; session fields come from shared preferences
     * and default to empty strings, or "0" for syy_id and 0 for user_rank. The response is parsed
     * first as EmptyBean to read the code, and as BaoMingInfoBean only when that code is 200.
     */
    private void getData() {
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.getUserAttendInfo")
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
                        EmptyBean e = GsonUtil.GsonToEmptyBean(response);
                        if (e.getCode() == 200) {
                            BaoMingInfoBean b = GsonUtil.GsonToBean(response, BaoMingInfoBean.class);
                            Glide.with(AAAActivity.this)
                                    .load(b.getData().getRule_img())
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .into(rule);
                            name.setText(b.getData().getReal_name());
                            // A sex code of 0 shows male; any other value shows female.
                            if (b.getData().getSex() == 0) {
                                sex.setText("男");
                            } else {
                                sex.setText("女");
                            }
                            no.setText(b.getData().getCard_id());
                            mobile.setText(b.getData().getMobile());
                            // Puts the cursor at the end of the prefilled number so typing appends
                            // to it.
                            mobile.setSelection(mobile.getText().length());
                            address.setText(b.getData().getAddress());
                            // A non-empty saved address is treated as a completed sign-up: the
                            // address and pay listeners are removed and the mobile field disabled,
                            // so onClick can no longer reach the picker or the payment sheet.
                            if (!TextUtils.isEmpty(b.getData().getAddress())){
                                //已报名
                                button.setText("您已报名成功");
                                address.setOnClickListener(null);
                                mobile.setEnabled(false);
                                button.setOnClickListener(null);
                            }else {
                                //未报名，加载地址数据
                                getAddressData();
                            }
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    //充值
    private void chongZhi() {
        // Posts the order with pay_id, the current address and mobile text, and pay_pwd; openid is
        // always sent empty. On code 200 the same response is re-parsed by route: "7" passes an
        // order string to payByAL, "9" passes prepay data to payByWX, "8" needs no client step so
        // the form is refreshed at once, and any other value is reported as a parameter error.
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.userAttendAct")
                .addParams("username", shared.getString("username", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("pay_id", pay_id)
                .addParams("openid", "")
                .addParams("address", address.getText().toString())
                .addParams("mobile", mobile.getText().toString())
                .addParams("pay_pwd", pay_pwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean e = GsonUtil.GsonToEmptyBean(response);
                        if (e.getCode() == 200) {
                            if (pay_id.equals("7")) {
                                //支付宝
                                FuKuanALBean fuKuanALBean = GsonUtil.GsonToBean(response, FuKuanALBean.class);
                                payByAL(fuKuanALBean.getData().getCon());
                            } else if (pay_id.equals("8")) {
                                showToast("支付成功");
                                getData();
                            } else if (pay_id.equals("9")) {
                                //微信
                                FuKuanWXBean fuKuanWXBean = GsonUtil.GsonToBean(response, FuKuanWXBean.class);
                                payByWX(fuKuanWXBean.getData());
                            } else {
                                showToast("参数错误，支付失败");
                            }
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Receives the Alipay result posted from the payment thread in payByAL and reacts on the main
     * thread; 666 is the code payByAL sends, and other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        // getData reloads the record; once the server has saved an address, the
                        // form switches to its signed-up state.
                        getData();
                    } else {
                        showToast("支付失败");

                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    private void payByAL(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and the result map
        // returns through mHandler instead of touching views here.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AAAActivity.this);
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
     * Copies the server's prepay fields into a WeChat PayReq, with packageValue fixed to
     * "Sign=WXPay". The outcome arrives later through the "com.lanrerex.pay.wx" broadcast, not
     * through this method.
     */
    private void payByWX(FuKuanWXBean.DataBean mDataBean) {
        PayReq payReq = new PayReq();
        payReq.appId = mDataBean.getAppid();
        payReq.partnerId = mDataBean.getMch_id();
        payReq.prepayId = mDataBean.getPrepay_id();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = mDataBean.getNonce_str();
        payReq.timeStamp = mDataBean.getTime();
        payReq.sign = mDataBean.getSign();
        // When sendReq returns false the request never reached WeChat, so only this toast reports
        // it.
        if (!api.sendReq(payReq)) {
            showToast("打开微信失败");
        }
    }

    /**
     * Builds the payment method sheet; each row stores its pay_id and dismisses the sheet. The
     * WeChat and Alipay rows call chongZhi directly, while the lin_fukuan_yue row first needs a
     * payment password.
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
                // When is_payPwd is "0" the user is sent to PayWordActivity and no order is
                // placed; any other stored value, including the empty default, opens the password
                // sheet.
                if (shared.getString("is_payPwd", "").equals("0")) {
                    startActivity(new Intent(AAAActivity.this, PayWordActivity.class));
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

        // Open and close animations both last 500 ms; cancelling the sheet leaves pay_id set but
        // sends no order.
        bottomSheetDialog.contentView(view)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }

    /**
     * Replaces the bottomSheetDialog field with a new sheet, so the dismiss calls below act on the
     * password sheet rather than the payment sheet already closed.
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
        final PwdEditText pwdEditText = view.findViewById(R.id.pay_pwd);
        pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String txt) {
                // The order is sent only once the input reaches the full length PwdEditText
                // reports; for a field of length six, typing the sixth character hashes the text
                // into pay_pwd and then calls chongZhi, which reads it.
                if (txt.length() == pwdEditText.getTextLength()) {
                    pay_pwd = MyUtil.md5Hex(txt);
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

    @Override
    public void onClick(View view) {
        // Handles clicks for the views registered in onCreate; after a completed sign-up getData
        // removes the address and pay listeners, so those cases stop being reached.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.yajinhuodong_address:
                if (isLoaded) {
                    showPickerView();
                } else {
                    showToast("正在获取地址，请稍候再试");
                }

                break;
            case R.id.yajinhuodong_pay:
                // Both fields must be non-empty before the payment sheet opens; the address text
                // is set only by the picker or by getData.
                if (TextUtils.isEmpty(address.getText().toString())){
                    showToast("请选择所在省市");
                    return;
                }
                if (TextUtils.isEmpty(mobile.getText().toString())){
                    showToast("请填写手机号");
                    return;
                }
                showDialog();
                break;
        }
    }

    /**
     * The three picker levels are parallel: options2Items.get(i) holds the city names of province
     * i, and options3Items.get(i).get(j) the region names of city j in province i; getAddressData
     * builds them in that shape.
     */
    private List<ProvinceAllBean.ProvinceBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    //选择地址
    private void showPickerView() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Joins province, city and region with single spaces; a level with no entries
                // contributes an empty string, so province "A", city "B" with no regions gives "A
                // B ".
                String tx = "";
                tx += options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                tx += " ";
                tx += options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";
                tx += " ";
                tx += options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "";


                address.setText(tx);
            }
        })

                .setTitleText("选择城市")
                .setTitleColor(getResources().getColor(R.color.black_text))
                .setSubmitColor(getResources().getColor(R.color.jd_orange_dark))
                .setCancelColor(getResources().getColor(R.color.jd_orange_dark))
                .setDividerColor(getResources().getColor(R.color.jd_orange_dark))
                .setContentTextSize(14)
                .setSubCalSize(14)
                .setTitleSize(14)
                .setDividerType(WheelView.DividerType.WRAP)
                .build();


        // The indices reported to onOptionsSelect point back into these same three lists.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Reacts to the WeChat payment outcome broadcast; a missing success extra counts as failure.
     */
    public class PayWXBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("success", false)) {
                showToast("支付成功");
                getData();
            } else {
                showToast("支付失败");
            }

        }
    }

    /**
     * Requests the province-city-region tree and flattens it into the three picker lists. A
     * network error or a non-200 code closes the screen, because the pay button needs an address
     * that only the picker supplies before sign-up.
     */
    private void getAddressData() {
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "App.goods.getAddress")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        showToast("获取地址失败，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean e = GsonUtil.GsonToEmptyBean(response);
                        if (e.getCode() == 200) {
                            ProvinceAllBean allBean = GsonUtil.GsonToBean(response, ProvinceAllBean.class);
                            // options1Items takes the province list itself; getPickerViewText on
                            // its items supplies the first-level labels.
                            options1Items = allBean.getData();
                            // For each province, cityList gathers city names and province_AreaList
                            // one region list per city, so index j lines up in both. A province
                            // with two cities of three and zero regions adds [c1, c2] to
                            // options2Items and [[r1, r2, r3], []] to options3Items.
                            for (int i = 0; i < allBean.getData().size(); i++) {
                                ArrayList<String> cityList = new ArrayList<>();
                                ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
                                for (int j = 0; j < allBean.getData().get(i).getCity().size(); j++) {
                                    String cityName = allBean.getData().get(i).getCity().get(j).getCityName();
                                    cityList.add(cityName);
                                    ArrayList<String> city_AreaList = new ArrayList<>();
                                    for (int k = 0; k < allBean.getData().get(i).getCity().get(j).getRegion().size(); k++) {
                                        city_AreaList.add(allBean.getData().get(i).getCity().get(j).getRegion().get(k).getRegionName());
                                    }
                                    province_AreaList.add(city_AreaList);
                                }
                                // These lists are appended to, not replaced, so each call of this
                                // method adds to what is already there.
                                options2Items.add(cityList);
                                options3Items.add(province_AreaList);
                            }
                            // Set only after all three lists are complete, which lets the address
                            // click open the picker.
                            isLoaded = true;
                        } else {
                            showToast(e.getMessage());
                            finish();
                        }
                    }
                });
    }


}
