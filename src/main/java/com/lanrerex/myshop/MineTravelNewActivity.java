/*
 * Shows a user's sign-up record for an event, lets them fill in address and phone fields, and
 * takes payment by one of three methods. onCreate registers a broadcast receiver and the WeChat
 * API, then getData loads the record; if it is unpaid, getAddressData fills three parallel
 * province, city and region lists for the picker and sets isLoaded. The pay button checks three
 * fields, then showDialog sets pay_id (the balance path first goes through showPayPWDDialog to set
 * pay_pwd), and chongZhi posts the form and branches on pay_id into Alipay on a worker thread,
 * immediate success, or a WeChat request. Each success path (balance reply, mHandler, the
 * receiver) calls getData again, so a paid record locks the form.
 */
package com.lanrerex.myshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * 新版三亚活动
 */

public class MineTravelNewActivity extends BaseActivity {
    private ImageView back;
    private TextView name,sex,no,address;
    private EditText mobile,people;
    private Button button;
    private BottomSheetDialog bottomSheetDialog;
    private String pay_id="";//支付方式（7：支付宝，8：余额，9：微信）
    /**
     * Starts empty and is set only by showPayPWDDialog; chongZhi sends its current value whatever
     * pay_id is.
     */
    private String pay_pwd="";
    private IWXAPI api;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so the two calls stay
     * paired for the activity's lifetime.
     */
    private PayWXBroadcastReceiver mBroadcastReceiver;
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver must be registered before any payment can start, because the WeChat result
        // only comes back through the "com.lanrerex.pay.wx" broadcast.
        setViewForStatusBar(R.layout.activity_mine_travel_new);
        mBroadcastReceiver= new PayWXBroadcastReceiver();
        IntentFilter intentFilter=new IntentFilter();
        // PayWXBroadcastReceiver reads a boolean "success" extra from intents with this action.
        intentFilter.addAction("com.lanrerex.pay.wx");
        registerReceiver(mBroadcastReceiver,intentFilter);
        back=(ImageView)findViewById(R.id.btn_back);
        name=(TextView)findViewById(R.id.yajinhuodong_name);
        sex=(TextView)findViewById(R.id.yajinhuodong_sex);
        no=(TextView)findViewById(R.id.yajinhuodong_no);
        mobile=(EditText) findViewById(R.id.yajinhuodong_mobile);
        people=(EditText) findViewById(R.id.yajinhuodong_people);
        address=(TextView)findViewById(R.id.yajinhuodong_address);
        button=(Button)findViewById(R.id.yajinhuodong_pay);


        // The activity itself is the listener; onClick below dispatches on the view id.
        back.setOnClickListener(this);
        button.setOnClickListener(this);
        address.setOnClickListener(this);
        // payByWX sends its PayReq through this api object, so it must be created and registered
        // before any payment starts.
        api= WXAPIFactory.createWXAPI(this,null);
        api.registerApp("YOUR_WX_APP_ID");
        // Called last so every view field is bound before the response writes into them.
        getData();
    }
    private void getData() {
        // Posts the saved session values from shared; on code 200 it fills the form and then
        // either locks it (paid) or loads the address lists (unpaid). It runs from onCreate and
        // again after each successful payment to show the new status.
        OkHttpUtils.post().url("https://shop-api.example/index.php")
                .addParams("s", "User.center.getSanYaInfo")
                .addParams("username", shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a toast: the form stays empty and getAddressData is not called, so isLoaded
                // stays false and the address picker cannot open.
                showToast("服务异常，请稍候再试");

            }

            @Override
            public void onResponse(String response, int id) {
                // Only the code is checked first; BaoMingInfoBean is parsed only when the code is 200.
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200) {
                    // The same response is parsed a second time, now into the full record type.
                    BaoMingInfoBean aabean = GsonUtil.GsonToBean(response, BaoMingInfoBean.class);
                    name.setText(aabean.getData().getReal_name());
                    // Sex 0 shows 男; any other value shows 女.
                    if (aabean.getData().getSex() == 0) {
                        sex.setText("男");
                    } else {
                        sex.setText("女");
                    }
                    no.setText(aabean.getData().getCard_id());
                    mobile.setText(aabean.getData().getMobile_phone());
                    address.setText(aabean.getData().getAddress());
                    people.setText(aabean.getData().getJinji_mobile());
                    // Puts the cursor after the last character of the filled emergency number.
                    people.setSelection(aabean.getData().getJinji_mobile().length());

                    // Clearing the click listeners stops both the picker and the payment dialog
                    // from opening, and disabling the two edit texts blocks typing, so a paid
                    // record is read-only.
                    if(aabean.getData().getPay_status()!=0){
                        button.setText("您已报名成功");
                        address.setOnClickListener(null);
                        mobile.setEnabled(false);
                        people.setEnabled(false);
                        button.setOnClickListener(null);
                    }else{
                        // Address lists are fetched only for an unpaid record, as only then can
                        // the picker be used.
                        getAddressData();

                    }
//0未支付，1已支付
                } else {
                    showToast(bean.getMessage());
                }
            }
        });
    }
    //提交报名并发起支付
    private void chongZhi() {
        // Reads address, mobile and emergency number from the views at call time and sends them
        // with pay_id and pay_pwd; the reply is handled by the branch that matches pay_id.
        OkHttpUtils.post().url("https://shop-api.example/index.php")
                .addParams("s", "User.center.sanYaSignIn")
                .addParams("username", shared.getString("username",""))
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face", shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id", shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank",0)))
                .addParams("pay_id", pay_id)
                .addParams("openid", "")
                .addParams("address",address.getText().toString())
                .addParams("mobile_phone", mobile.getText().toString())
                .addParams("jinji_mobile", people.getText().toString())
                .addParams("pay_pwd", pay_pwd)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");

            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200) {
                    // pay_id picks the response shape: "7" parses FuKuanALBean and passes its con
                    // string to payByAL, "8" needs no parsing since the 200 reply alone counts as
                    // paid, and "9" parses FuKuanWXBean for payByWX.
                    if (pay_id.equals("7")) {
                        FuKuanALBean fuKuanALBean = GsonUtil.GsonToBean(response, FuKuanALBean.class);
                        payByAL(fuKuanALBean.getData().getCon());

                    } else if (pay_id.equals("8")) {
                        showToast("支付成功");
                        getData();

                    } else if (pay_id.equals("9")) {
                        FuKuanWXBean fuKuanWXBean = GsonUtil.GsonToBean(response, FuKuanWXBean.class);
                        payByWX(fuKuanWXBean.getData());

                    } else {
                        // Every dialog handler sets one of the three values before calling
                        // chongZhi, so this covers any other pay_id.
                        showToast("参数错误，支付失败");
                    }

                } else {
                    showToast(bean.getMessage());
                }

            }
        });
    }
    /**
     * 发起支付宝支付
     */
    private void payByAL(final String payInfo) {
        // payV2 blocks until the user finishes in the payment UI, so it runs on a new thread; its
        // result map returns to the main thread as a message with what 666.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(MineTravelNewActivity.this);
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 666;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付回调
     */
    private Handler mHandler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so
        // handleMessage runs there and can call showToast and getData.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Matches the what value set in payByAL; other messages are ignored.
                case 666:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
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
     * 发起微信支付
     */
    private void payByWX(FuKuanWXBean.DataBean dataBean) {

        // Copies the server-signed order fields into a PayReq; packageValue is the fixed
        // "Sign=WXPay" string.
        PayReq payReq = new PayReq();

        payReq.appId = dataBean.getAppid();
        payReq.partnerId = dataBean.getMch_id();
        payReq.prepayId = dataBean.getPrepay_id();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = dataBean.getNonce_str();
        payReq.timeStamp = dataBean.getTime();
        payReq.sign = dataBean.getSign();
        // sendReq only reports whether the request could be handed off; the payment outcome
        // arrives later through PayWXBroadcastReceiver.
        boolean opened=api.sendReq(payReq);  //打开微信支付界面

        if(!opened){
            showToast("打开微信失败");
        }
    }
    /**
     * 微信支付回调
     */
    public class PayWXBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, so it is reported as a failed payment.
            boolean isPaySuccess = intent.getBooleanExtra("success", false);
            // 根据isPaySuccess，来判断是否支付成功
            if(isPaySuccess){
                showToast("支付成功");
                getData();
            }else{
                showToast("支付失败");
            }

        }
    }
    //显示充值对话框
    private void showDialog(){
        // A new dialog is built on each call and stored in bottomSheetDialog, which the close and
        // option handlers dismiss.
        bottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.activity_chongzhi_dialog, null);
        sheetView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        sheetView.findViewById(R.id.lin_fukuan_yue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_id="8";
                // Only "0" sends the user to PayWordActivity to set a password, without paying;
                // any other value, including the "" default for a missing key, opens the password
                // dialog.
                if(shared.getString("is_payPwd","").equals("0")){//0(没有设置 1(有设置)
                    startActivity(new Intent(MineTravelNewActivity.this,PayWordActivity.class));
                    bottomSheetDialog.dismiss();
                }else{
                    bottomSheetDialog.dismiss();
                    showPayPWDDialog();
                }

            }
        });
        sheetView.findViewById(R.id.lin_fukuan_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_id="9";
                // The sheet is dismissed before the request starts; chongZhi runs asynchronously
                // and shows its result by toast.
                bottomSheetDialog.dismiss();
                chongZhi();
            }
        });
        sheetView.findViewById(R.id.lin_fukuan_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay_id="7";
                bottomSheetDialog.dismiss();
                chongZhi();
            }
        });
        // Cancelable means touching outside or back closes the sheet with no payment started.
        bottomSheetDialog.contentView(sheetView)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }
    //密码
    private void showPayPWDDialog(){
        // Replaces the field's reference to the already dismissed method dialog, so dialog_close
        // here dismisses this password sheet.
        bottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(this).inflate(R.layout.activity_fukuan_paypwd, null);
        sheetView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
        final PwdEditText pwd=(PwdEditText)sheetView.findViewById(R.id.pay_pwd);
        pwd.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Submits as soon as the entered length reaches pwd.getTextLength(); if that is 6,
                // typing the sixth digit sends the request with no confirm button.
                if(text.length()==pwd.getTextLength()) {
                    // What is sent is MyUtil.md5Hex of the entered text, never the entered text
                    // itself.
                    pay_pwd= MyUtil.md5Hex(text);
                    // chongZhi only queues the request, so dismissing after it does not wait for
                    // the network.
                    chongZhi();
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.contentView(sheetView)
                .cancelable(true)
                .inDuration(500)
                .outDuration(500)
                .show();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.yajinhuodong_address:
                // isLoaded becomes true only after getAddressData has filled all three lists.
                if(isLoaded){
                    showPickerView();
                }else{
                    showToast("正在获取地址，请稍候再试");
                }
                break;
            case R.id.yajinhuodong_pay:
                // Checks run in order and only the first empty field is reported; the payment
                // dialog opens only when all three are filled.
                if(TextUtils.isEmpty(address.getText().toString())){
                    showToast("请选择所在省市");
                }else if(TextUtils.isEmpty(mobile.getText().toString())){
                    showToast("请填写手机号");
                }else if(TextUtils.isEmpty(people.getText().toString())){
                    showToast("请填写紧急联系人手机号");
                }else{
                    showDialog();
                }

                break;
        }
    }
    private void showPickerView(){// 弹出选择器
        // Joins province, city and region names with spaces; a level whose list is empty
        // contributes "", so a province without cities yields "P" followed by two spaces.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(MineTravelNewActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (options1Items.size()>0 ? options1Items.get(options1).getPickerViewText() : "") + " "
                        + (options2Items.size()>0
                        && options2Items.get(options1).size() > 0
                        ? options2Items.get(options1).get(option2) : "") + " "
                        + (options2Items.size()>0
                        && options3Items.get(options1).size()>0
                        && options3Items.get(options1).get(option2).size()>0
                        ? options3Items.get(options1).get(option2).get(options3) : "");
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
                .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                .build();

        // The lists are parallel: options2Items.get(i) holds the cities of province i and
        // options3Items.get(i).get(j) the regions of city j of province i.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
    //城市三级
    private List<ProvinceAllBean.ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Filled only by getAddressData, which appends to this list and to options3Items.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private boolean isLoaded=false;

    /**
     * The picker cannot work without this data, so both a network error and a non-200 reply close
     * the screen.
     */
    private void getAddressData() {
        OkHttpUtils.post().url("https://shop-api.example/index.php")
                .addParams("s", "App.goods.getAddress")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("获取地址失败，请稍候再试");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200) {
                    ProvinceAllBean pabean = GsonUtil.GsonToBean(response, ProvinceAllBean.class);
                    List<ProvinceAllBean.ProvinceBean> mList = pabean.getData();
                    // Takes the response list itself as the first level, so level indices match
                    // mList positions.
                    options1Items = mList;
                    // Builds, for each province, its city names and for each city its region
                    // names, appending one entry per province to options2Items and options3Items.
                    for (int i = 0; i < mList.size(); i++) {
                        ArrayList<String> options2_list = new ArrayList<>();
                        ArrayList<ArrayList<String>> options3_list = new ArrayList<>();
                        for (int j = 0; j < mList.get(i).getCity().size(); j++) {
                            options2_list.add(mList.get(i).getCity().get(j).getCityName());
                            ArrayList<String> options3_city = new ArrayList<>();
                            for (int k = 0; k < mList.get(i).getCity().get(j).getRegion().size(); k++) {
                                options3_city.add(mList.get(i).getCity().get(j).getRegion().get(k).getRegionName());
                            }
                            // A region list is added for every city, even an empty one, so index j
                            // stays aligned with the city list.
                            options3_list.add(options3_city);
                        }
                        options2Items.add(options2_list);
                        options3Items.add(options3_list);
                    }
                    // Set only after all three levels are complete, so onClick never opens the
                    // picker on partly built lists.
                    isLoaded=true;
                } else {
                    showToast(bean.getMessage());
                    finish();
                }
            }
        });

    }
}
