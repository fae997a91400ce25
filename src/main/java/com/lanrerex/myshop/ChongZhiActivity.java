/*
 * Phone top-up screen: the user enters a number, picks one of five face values and pays from their
 * balance, through WeChat or through Alipay. Each 11-digit number goes to a phone-area lookup, and
 * the carrier name it returns drives setPrice, which fills the five price labels. When the bean
 * checkbox is on, setJianMian overwrites those labels with bean-reduced prices. Tapping a tile
 * stores its face value and points priceLabel at its label, and the submit button validates the
 * number before showDialog offers the payment methods. Each method sets pay_id before chongZhi
 * posts the order, and the reply then starts the Alipay thread or the WeChat request, or reports a
 * balance payment.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.alipay.PayResult;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.FuKuanALBean;
import com.lanrerex.myshop.model.FuKuanWXBean;
import com.lanrerex.myshop.model.GuiShuDiBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.utils.VerificationUtil;
import com.lanrerex.myshop.view.PwdEditText;
import com.rey.material.app.BottomSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Every registered view, including the back button, the six tiles, the checkbox row, submit and
 * the history link, routes its clicks through the onClick override below.
 */
public class ChongZhiActivity extends BaseActivity {
    private ImageView back;
    private EditText phoneNumber;
    private LinearLayout chongzhi1, chongzhi2, chongzhi3, chongzhi4, chongzhi5, chongzhi6;
    /**
     * Face value in yuan of the selected tile. A value of 0 means nothing orderable is selected,
     * and onClick then refuses to submit.
     */
    private int price = 0;//充值金额
    /**
     * Copied from priceLabel's text at submit time, so it can still hold the 售价： prefix and 元
     * suffix that chongZhi strips before sending.
     */
    private String price_real = "0";//用户实付
    /**
     * Null until one of tiles 1 to 5 is tapped. chongZhi reads whatever text this label shows at
     * that moment, which may be a carrier price or a bean-reduced price.
     */
    private TextView priceLabel;//选中金额对应的售价
    /**
     * Last carrier name passed to setPrice. setJianMian passes it back to setPrice to restore the
     * carrier prices when the checkbox is cleared.
     */
    private String sp = "";//运营商
    private Button button;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Must be set by one of the options in showDialog before chongZhi runs, because both the
     * request and the handling of the reply branch on it.
     */
    private String pay_id = "";
    private IWXAPI api;//微信api
    private String pay_pwd = "";//支付密码
    private TextView mine, jianmian;
    private CheckBox checkBox;
    /**
     * Bean count parsed once in onCreate from a preferences string. setJianMian converts it to
     * yuan at 100 beans per yuan.
     */
    private int bean;
    private TextView yunyingshang, price1, price2, price3, price4, price5;
    private LinearLayout lin_checkBox;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_chongzhi);

        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");//注册到微信

        back = (ImageView) findViewById(R.id.btn_back);
        phoneNumber = (EditText) findViewById(R.id.edt_chongzhi_phone);
        phoneNumber.setText(shared.getString("mobile", ""));
        phoneNumber.setSelection(phoneNumber.getText().length());
        chongzhi1 = (LinearLayout) findViewById(R.id.chongzhi1);
        chongzhi2 = (LinearLayout) findViewById(R.id.chongzhi2);
        chongzhi3 = (LinearLayout) findViewById(R.id.chongzhi3);
        chongzhi4 = (LinearLayout) findViewById(R.id.chongzhi4);
        chongzhi5 = (LinearLayout) findViewById(R.id.chongzhi5);
        chongzhi6 = (LinearLayout) findViewById(R.id.chongzhi6);
        checkBox = findViewById(R.id.chongzhi_checkbox);
        lin_checkBox = findViewById(R.id.chongzhi_lin_checkbox);
        jianmian = findViewById(R.id.jianmian);
        price1 = findViewById(R.id.chongzhi_price1);
        price2 = findViewById(R.id.chongzhi_price2);
        price3 = findViewById(R.id.chongzhi_price3);
        price4 = findViewById(R.id.chongzhi_price4);
        price5 = findViewById(R.id.chongzhi_price5);
        button = (Button) findViewById(R.id.btn_chongzhi);
        mine = (TextView) findViewById(R.id.chongzhi_mine);
        yunyingshang = findViewById(R.id.tv_yunyingshang);

        back.setOnClickListener(this);
        chongzhi1.setOnClickListener(this);
        chongzhi2.setOnClickListener(this);
        chongzhi3.setOnClickListener(this);
        chongzhi4.setOnClickListener(this);
        chongzhi5.setOnClickListener(this);
        chongzhi6.setOnClickListener(this);
        lin_checkBox.setOnClickListener(this);
        button.setOnClickListener(this);
        mine.setOnClickListener(this);
        // Read before the checkbox listener is attached, because that listener compares against
        // this count.
        bean = Integer.valueOf(shared.getString("bean", "0"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box with fewer than 100 beans is undone at once. The
                // setChecked(false) call re-enters this listener with false, so setJianMian runs
                // for the unchecked state and restores the carrier prices.
                if (isChecked && bean < 100) {
                    showToast("您的金豆不足100个，不满足最低使用条件");
                    checkBox.setChecked(false);
                }
                setJianMian();
            }
        });
        //金豆数量显示
        jianmian.setText("拥有金豆：" + bean);
        // Looks up the carrier for the number pre-filled from preferences, so the prices already
        // match that number before any typing.
        yunyingshang(phoneNumber.getText().toString());
        //判断手机号是否是11位
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only a number of exactly 11 characters triggers a lookup. Any other length hides
                // the carrier label and falls back to plain face-value prices; for example,
                // deleting one digit makes the tiles show 50 to 500.
                if (phoneNumber.getText().toString().length() == 11) {
                    yunyingshang(phoneNumber.getText().toString());
                } else {
                    yunyingshang.setVisibility(View.GONE);
                    setPrice("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * With the box checked, each label shows the face value minus bean/100 yuan, floored at 90% of
     * the face value. For example, 250 beans gives d = 2.5, so the 50 tile shows 售价：47.5元. With
     * 700 beans, d = 7: the 50 tile hits its floor of 45, while the 100 tile shows 售价：93.0元.
     * Unchecked, the method defers to setPrice with the stored carrier. setPrice only calls back
     * here while the box is checked, so the two methods do not loop.
     */
    private void setJianMian() {//处理减免后的价格
        if (checkBox.isChecked()) { //选中
            double d = bean / 100.0;
            if (d >= 5) {
                price1.setText("售价：45元");
            } else {
                price1.setText("售价：" + (50 - d) + "元");
            }
            if (d >= 10) {
                price2.setText("售价：90元");
            } else {
                price2.setText("售价：" + (100 - d) + "元");
            }
            if (d >= 20) {
                price3.setText("售价：180元");
            } else {
                price3.setText("售价：" + (200 - d) + "元");
            }
            if (d >= 30) {
                price4.setText("售价：270元");
            } else {
                price4.setText("售价：" + (300 - d) + "元");
            }
            if (d >= 50) {
                price5.setText("售价：450元");
            } else {
                price5.setText("售价：" + (500 - d) + "元");
            }
        } else {
            setPrice(sp);
        }
    }

    /**
     * Gate for the payment sheet: only a number that VerificationUtil.isMobile accepts opens
     * showDialog. Any other number only shows a toast.
     */
    private void checkMobile() {
        if (VerificationUtil.isMobile(phoneNumber.getText().toString())) {
            showDialog();
        } else {
            showToast("手机号码有误");
        }
    }

    private void yunyingshang(String s) {
        // The lookup is asynchronous, and its callbacks update the carrier label and the prices
        // once the reply arrives.
        OkHttpUtils.get()
                .url("https://cx.shouji.360.cn/phonearea.php?number=" + s)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast and leaves the current carrier
                        // label and prices unchanged.
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any parse failure or missing data field throws into the catch, which
                        // hides the label and uses face-value prices, just as a short number does.
                        try {
                            GuiShuDiBean guiShuDiBean = GsonUtil.GsonToBean(response, GuiShuDiBean.class);
                            yunyingshang.setText("(" + guiShuDiBean.getData().getProvince() + guiShuDiBean.getData().getSp() + ")");
                            yunyingshang.setVisibility(View.VISIBLE);
                            // The label shows the province followed by the carrier name in
                            // brackets, and the carrier name then selects the price table.
                            setPrice(guiShuDiBean.getData().getSp());
                        } catch (Exception e) {
                            yunyingshang.setVisibility(View.GONE);
                            setPrice("");
                        }
                    }
                });
    }

    /**
     * Maps the carrier name to display prices. 联通 and 电信 get 0.2% off (50 becomes 49.90, 500
     * becomes 499.00). 移动 gets 0.1% off (50 becomes 49.95). Any other name, including the empty
     * string, shows the plain face value.
     */
    private void setPrice(String s) {
        sp = s;
        if (s.equals("联通") || s.equals("电信")) {
            price1.setText("49.90");
            price2.setText("99.80");
            price3.setText("199.60");
            price4.setText("299.40");
            price5.setText("499.00");
        } else if (s.equals("移动")) {
            price1.setText("49.95");
            price2.setText("99.90");
            price3.setText("199.80");
            price4.setText("299.70");
            price5.setText("499.50");
        } else {
            price1.setText("50");
            price2.setText("100");
            price3.setText("200");
            price4.setText("300");
            price5.setText("500");
        }
        // When beans are in use, the bean-reduced prices replace the carrier prices just written.
        if (checkBox.isChecked()) {
            setJianMian();
        }
    }

    /**
     * 充值
     */
    private void chongZhi() {
        // The request sends the tile's face value as cardnum and this label text, after stripping,
        // as pay_money.
        price_real = priceLabel.getText().toString();
        int jianmian;
        // is_bean is sent as 1 when the bean checkbox is on and as 0 otherwise.
        if (checkBox.isChecked()) {
            jianmian = 1;
        } else {
            jianmian = 0;
        }
        // Session values from shared preferences accompany the order fields. Missing keys fall
        // back to empty strings, or to 0 for syy_id and user_rank.
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.center.userRecharge")
                .addParams("username", shared.getString("username", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("mobile", phoneNumber.getText().toString())//手机号码
                .addParams("pay_id", pay_id)//7支付宝 8余额 9微信
                .addParams("cardnum", String.valueOf(price))//充值金额
                .addParams("pay_money", price_real.replaceAll("[^0-9.]", ""))//用户实付
                .addParams("type", "1")
                .addParams("is_bean", String.valueOf(jianmian))
                .addParams("pay_pwd", pay_pwd)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        // Only code 200 continues to payment. Any other code shows the server's
                        // message instead.
                        if (emptyBean.getCode() == 200) {
                            // Clearing the box fires its listener, which restores the carrier
                            // prices for the next order.
                            checkBox.setChecked(false);
                            if (pay_id.equals("7")) {
                                // For Alipay, the reply is parsed again as FuKuanALBean, and its
                                // order string goes straight to payByAL.
                                FuKuanALBean fuKuanALBean = GsonUtil.GsonToBean(response, FuKuanALBean.class);
                                payByAL(fuKuanALBean.getData().getCon());
                            } else if (pay_id.equals("8")) {
                                showToast("支付成功");
                            } else if (pay_id.equals("9")) {
                                // For WeChat, the reply's data object holds the fields that
                                // payByWX copies into a PayReq.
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
     * 支付宝支付
     *
     * @param orderInfo 后台服务器获取的订单信息
     */
    private void payByAL(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The thread hands
        // the result map back through mHandler as message 666.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChongZhiActivity.this);
                // Passing true for the second argument of payV2 lets the SDK show its loading
                // indicator while it works.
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
     * 处理支付宝返回结果
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This Handler is created as a field while the activity is constructed, so it
            // processes messages on the main thread and its toasts are shown on the UI thread.
            // Only messages with what equal to 666 are acted on.
            if (msg.what == 666) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showToast("支付成功");
                } else {
                    showToast("支付失败");
                }
            }
        }
    };

    /**
     * 微信支付
     */
    private void payByWX(FuKuanWXBean.DataBean data) {
        // Every PayReq field except packageValue comes from the server's prepay data. packageValue
        // is a fixed literal.
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getMch_id();
        request.prepayId = data.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = data.getNonce_str();
        request.timeStamp = data.getTime();
        request.sign = data.getSign();
        // sendReq returns false when the request could not be handed to WeChat, and that case is
        // reported with a toast.
        if (!api.sendReq(request)) {
            showToast("打开微信失败");
        }
    }

    private void showDialog() {
        // Each call builds a new sheet and stores it in bottomSheetDialog, which the option
        // listeners dismiss before they continue.
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_chongzhi_dialog, null);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.lin_fukuan_yue).setOnClickListener(new View.OnClickListener() {//余额支付，弹出余额支付框
            @Override
            public void onClick(View view) {
                pay_id = "8";
                // An is_payPwd value of 0 opens PayWordActivity instead of asking for a password.
                // Any other value opens the password sheet, whose completion triggers chongZhi.
                if (shared.getString("is_payPwd", "").equals("0")) {
                    startActivity(new Intent(ChongZhiActivity.this, PayWordActivity.class));
                    bottomSheetDialog.dismiss();
                } else {
                    bottomSheetDialog.dismiss();
                    showPayPWDDialog();
                }
            }
        });
        view.findViewById(R.id.lin_fukuan_wx).setOnClickListener(new View.OnClickListener() {//微信支付，开始支付
            @Override
            public void onClick(View view) {
                // pay_id is assigned before chongZhi because chongZhi both sends it and branches
                // on it when the reply arrives.
                pay_id = "9";
                bottomSheetDialog.dismiss();
                chongZhi();
            }
        });
        view.findViewById(R.id.lin_fukuan_ali).setOnClickListener(new View.OnClickListener() {//支付宝支付，开始支付
            @Override
            public void onClick(View view) {
                // Same order as the WeChat option: set pay_id, close the sheet, then post the
                // order.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.chongzhi_lin_checkbox:
                // Tapping the row toggles the box, which runs the same listener, with the same
                // bean check, as tapping the box itself.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                break;
            case R.id.chongzhi1:
                // Each tile records its face value and points priceLabel at its own label, whose
                // text at submit time becomes the amount paid.
                price = 50;
                priceLabel = price1;
                setSelect(1);
                break;
            case R.id.chongzhi2:
                price = 100;
                priceLabel = price2;
                setSelect(2);
                break;
            case R.id.chongzhi3:
                price = 200;
                priceLabel = price3;
                setSelect(3);
                break;
            case R.id.chongzhi4:
                price = 300;
                priceLabel = price4;
                setSelect(4);
                break;
            case R.id.chongzhi5:
                price = 500;
                priceLabel = price5;
                setSelect(5);
                break;
            case R.id.chongzhi6:
                // The sixth tile is not orderable. Setting price to 0 makes submit refuse, and
                // setSelect(6) removes the highlight from tiles 1 to 5.
                price = 0;
                setSelect(6);
                showToast("更多功能敬请期待");
                break;
            case R.id.btn_chongzhi:
                // A price of 0 means either no tile was tapped or the sixth tile was the last one
                // tapped.
                if (price != 0) {
                    checkMobile();
                } else {
                    showToast("请选择充值金额");
                }
                break;
            case R.id.chongzhi_mine:
                startActivity(new Intent(this, ChongZhiMineActivity.class));
                break;
        }
    }

    /**
     * Highlights the tile at positions 1 to 5 and resets the other four of the first five. Any
     * other position resets all five. The background of chongzhi6 is never changed here.
     */
    private void setSelect(int position) {
        if (position == 1) {
            chongzhi1.setBackgroundResource(R.drawable.chongzhi_btn_bg_select);
            chongzhi2.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi3.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi4.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi5.setBackgroundResource(R.drawable.chongzhi_btn_bg);
        } else if (position == 2) {
            chongzhi1.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi2.setBackgroundResource(R.drawable.chongzhi_btn_bg_select);
            chongzhi3.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi4.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi5.setBackgroundResource(R.drawable.chongzhi_btn_bg);
        } else if (position == 3) {
            chongzhi1.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi2.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi3.setBackgroundResource(R.drawable.chongzhi_btn_bg_select);
            chongzhi4.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi5.setBackgroundResource(R.drawable.chongzhi_btn_bg);
        } else if (position == 4) {
            chongzhi1.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi2.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi3.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi4.setBackgroundResource(R.drawable.chongzhi_btn_bg_select);
            chongzhi5.setBackgroundResource(R.drawable.chongzhi_btn_bg);
        } else if (position == 5) {
            chongzhi1.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi2.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi3.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi4.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi5.setBackgroundResource(R.drawable.chongzhi_btn_bg_select);
        } else {
            chongzhi1.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi2.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi3.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi4.setBackgroundResource(R.drawable.chongzhi_btn_bg);
            chongzhi5.setBackgroundResource(R.drawable.chongzhi_btn_bg);
        }
    }

    private void showPayPWDDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_fukuan_paypwd, null);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        // Each change to the password field is checked against the field's fixed length.
        final PwdEditText pwdEditText = (PwdEditText) view.findViewById(R.id.pay_pwd);
        pwdEditText.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                // Fires once the entry reaches the field's full length. The MD5 hex of the entry
                // is stored in pay_pwd before chongZhi sends it, and the sheet then closes.
                if (s.length() == pwdEditText.getTextLength()) {
                    pay_pwd = MyUtil.md5Hex(s);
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
}
