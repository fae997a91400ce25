/*
 * Runs a verification-code screen for one of two flows, picked by the isFuKuan extra. With it set,
 * diaoyongkuaijiezhifu starts on create, getCodeFuKuan resends, and fukuanConfirm submits the
 * code, then checkPayResult queries the result two seconds after a 200 reply. Otherwise getCode
 * requests a code with the card extras and addBankConfirm submits it. All requests post to one
 * endpoint, choose the server method with the s parameter and repeat the session fields read from
 * shared. A 200 reply to any code request starts a 60-second TimeCount, and success returns result
 * 1 to the caller.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FuKuanVerCodeActivity extends BaseActivity {
    private ImageView login_back;
    private TextView getCode,phone;
    private EditText code;
    /**
     * Read once in onCreate from the intent. It decides which request onCreate sends first and
     * which methods the getCode and confirm buttons call.
     */
    private boolean isFuKuan=false;
    private Button button;
    /**
     * Holds whichever progress dialog is showing. Each submit and checkPayResult replace it, and
     * the callbacks dismiss whatever dialog is stored here when they run.
     */
    private ProgressDialog dialog;
    /**
     * Used only to delay checkPayResult. onDestroy removes its pending callbacks, so a queued
     * check does not run after the screen is gone.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_fukuan_ver_code);
        login_back=findViewById(R.id.login_back);
        phone=findViewById(R.id.ver_phone);
        code=findViewById(R.id.ver_code);
        getCode=findViewById(R.id.ver_getcode);
        button=findViewById(R.id.ver_ok);
        button.setOnClickListener(this);
        getCode.setOnClickListener(this);
        login_back.setOnClickListener(this);
        // Defaults to false, so an intent without this extra takes the card-binding path.
        isFuKuan=getIntent().getBooleanExtra("isFuKuan",false);
        phone.setText(getIntent().getStringExtra("tel"));

        // The first code request is sent as soon as the screen opens, so the user does not need to
        // press getCode first.
        if(isFuKuan){
            diaoyongkuaijiezhifu();
        }else{
            getCode();
        }
    }

    private void addBankConfirm(){
        // Checks the trimmed input, so a code made only of spaces is rejected before any dialog or
        // request is made.
        if(TextUtils.isEmpty(code.getText().toString().trim())){
            showToast("请输入验证码");
            return;
        }
        // Touches outside the dialog do not close it. Both callbacks below dismiss it, so it stays
        // up for the whole request.
        dialog = new ProgressDialog(this);
        dialog.setMessage( "正在提交..." );
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();
        // syy_id defaults to "0" here, while the other session strings default to empty. user_rank
        // is stored as an int and is sent as its decimal text.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.createBandBankConfirm")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("code",code.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        // Only code 200 counts as success. Any other code shows the server message
                        // and leaves the screen open, so the user can enter the code again.
                        if(bean.getCode()==200){
                            showToast("添加成功");
                            // Result 1 tells the caller the card was added. The back paths set 0.
                            setResult(1);
                            finish();
                        }else{
                            showToast(bean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void fukuanConfirm(){
        if(TextUtils.isEmpty(code.getText().toString().trim())){
            showToast("请输入验证码");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage( "正在提交..." );
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.fastPayConfirm")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("order_id",getIntent().getStringExtra("order_id"))
                .addParams("code",code.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        // On success the dialog is not dismissed here. checkPayResult runs 2000 ms
                        // later through mHandler and replaces it.
                        if(bean.getCode()==200){
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkPayResult();
                                }
                            }, 2000);
                        }else{
                            showToast(bean.getMessage());
                            // Dismissed here only on failure. On success the same dialog stays
                            // visible until checkPayResult closes it.
                            dialog.dismiss();
                        }
                    }
                });
    }
    private void checkPayResult() {
        // Closes the dialog that fukuanConfirm left open before a new one is stored in the same
        // field.
        dialog.dismiss();
        dialog = new ProgressDialog(this);
        dialog.setMessage( "正在支付..." );
        dialog.setCanceledOnTouchOutside( false );
        dialog.show();
        // Sends only the session fields and order_id, with no code. The result is queried once: a
        // non-200 reply shows the message and leaves the screen open, and no further query is
        // made.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getPayResult")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("order_id",getIntent().getStringExtra("order_id"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // Dismissed before the reply is parsed, so the dialog closes whatever code comes
                // back.
                dialog.dismiss();
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if(bean.getCode()==200){
                    showToast("支付成功");
                    // Same result value as addBankConfirm, so the caller sees 1 for both a paid
                    // order and an added card.
                    setResult(1);
                    finish();
                }else{
                    showToast(bean.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message, including a delayed
        // checkPayResult.
        mHandler.removeCallbacksAndMessages(null);
        // mTimer is still null if no code request has returned 200.
        if(mTimer!=null){
            mTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Result 0 marks the screen as left without success, the same as the login_back button.
        setResult(0);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_back:
                setResult(0);
                finish();
                break;
            // In the payment flow a resend calls getCodeFuKuan. diaoyongkuaijiezhifu runs only
            // from onCreate.
            case R.id.ver_getcode:
                if(isFuKuan){
                    getCodeFuKuan();
                }else{
                    getCode();
                }
                break;
            case R.id.ver_ok:
                // Hides the soft keyboard before submitting. If peekDecorView returns null because
                // the window has no decor view yet, the hide is skipped.
                InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
                if (getWindow().peekDecorView() != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if(isFuKuan){
                    fukuanConfirm();
                }else{
                    addBankConfirm();
                }
                break;
        }
    }

    /**
     * Sends the card details from the intent extras (tel, type, bank_type, card_id, vip_code,
     * expiration) to request a code. It runs on create and on each resend in the card flow.
     */
    private void getCode(){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.createBandBankNo")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("tel", getIntent().getStringExtra("tel"  ))
                .addParams("type", getIntent().getStringExtra("type"))
                .addParams("bank_type", getIntent().getStringExtra("bank_type"))
                .addParams("card_id", getIntent().getStringExtra("card_id"))
                .addParams("vip_code", getIntent().getStringExtra("vip_code"))
                .addParams("expiration", getIntent().getStringExtra("expiration"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure closes the screen right away, so the user never sees
                        // an empty code form.
                        showToast("验证码发送失败，请重试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        // 200 means a code was sent and starts the countdown. 51016 is handled
                        // like a finished binding: the screen reports the card added and returns
                        // result 1 with no code step. Any other code shows the message and closes
                        // the screen.
                        if(bean.getCode()==200){
                            // Counts 60000 ms in 1000 ms ticks. mTimer keeps the timer so
                            // onDestroy can cancel it.
                            mTimer = new TimeCount(60000, 1000);
                            mTimer.start();
                        }else if(bean.getCode()==51016){
                            showToast("添加成功");
                            setResult(1);
                            finish();
                        }else{
                            showToast(bean.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Opens the payment flow by posting order_id and bank_id. A 200 reply starts the countdown.
     * Any other reply or an error closes the screen.
     */
    private void diaoyongkuaijiezhifu(){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.fastPay")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("order_id", getIntent().getStringExtra("order_id"))
                .addParams("bank_id",getIntent().getStringExtra("bank_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("验证码发送失败，请重试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode()==200){
                            mTimer = new TimeCount(60000, 1000);
                            mTimer.start();
                        }else{
                            showToast(bean.getMessage());
                            finish();
                        }
                    }
                });
    }

    /**
     * Resends the code in the payment flow. It needs only order_id and handles replies the same
     * way as diaoyongkuaijiezhifu.
     */
    private void getCodeFuKuan(){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.sendFastPayCode")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile", shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname", shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("order_id", getIntent().getStringExtra("order_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("验证码发送失败，请重试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode()==200){
                            mTimer = new TimeCount(60000, 1000);
                            mTimer.start();
                        }else{
                            showToast(bean.getMessage());
                            finish();
                        }
                    }
                });
    }
    /**
     * Null until a code request returns 200, and reassigned on each such reply.
     */
    private CountDownTimer mTimer;
    /**
     * Drives the resend countdown on the getCode view. Both callbacks use the outer activity's
     * views and resources, so they run against this screen.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            // 参数表示的分别是总时长，以及计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 每隔time的时间执行这个onTick()方法，参数表示距离计时完毕的剩余时间
            // 处理想要执行的业务逻辑
            getCode.setClickable(false);
            getCode.setTextColor(getResources().getColor(R.color.grey_line));
            // Integer division truncates, so 59500 ms left shows as 59 followed by the resend
            // text.
            getCode.setText((millisUntilFinished / 1000)+"s后重新获取");
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            // 处理计时结束时的逻辑
            getCode.setClickable(true);
            getCode.setTextColor(getResources().getColor(R.color.grey_text));
            getCode.setText("获取验证码");
        }
    }
}
