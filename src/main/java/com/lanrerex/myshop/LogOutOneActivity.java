/*
 * Verification step of account cancellation. It shows the masked phone number, requests an SMS
 * code through User.common.sendSms, and passes the typed code with the incoming "reason" extra to
 * LogOutTwoActivity. TimeCount runs a 60-second countdown on the get-code button. The button is
 * disabled while a send is in flight or counting, and is re-enabled on error, on a rejected send,
 * or when the countdown finishes. Result code 3 from the next step is passed up to the caller as
 * result code 2.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LogOutOneActivity extends BaseActivity {

    private ImageView back;
    private TextView next,mobile,getCode;
    private EditText code;
    private ProgressDialog dialog;
    private CountDownTimer mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_logout_one);
        back = findViewById(R.id.btn_back);
        code = findViewById(R.id.logout_phone_code);
        next = findViewById(R.id.logout_next);
        mobile = findViewById(R.id.logout_mobile);
        getCode = findViewById(R.id.logout_getcode);
        String phone = shared.getString("mobile", "");
        // An 11-digit number keeps its first three and last four digits, so "12345678901" shows as
        // "123****8901".
        if(phone.length() == 11){
          mobile.setText("手机号码："+phone.substring(0,3)+"****"+phone.substring(phone.length()-4,phone.length()));
        }else{
            // Numbers of any other length, including an empty one, are shown unmasked.
            mobile.setText("手机号码：" + shared.getString("mobile", ""));
        }
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        next.setOnClickListener(this);

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly four characters turn the next button red. This is only styling, since
                // the click handler checks only that the field is not empty.
                if(code.getText().toString().length() == 4){
                    next.setBackgroundResource(R.drawable.logout_btn_bg_red);
                    next.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    next.setBackgroundResource(R.drawable.logout_grey_bg_btn);
                    next.setTextColor(Color.parseColor("#555555"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.logout_getcode:
                getCode();//获取验证码
                break;
            case R.id.logout_next:
                // The code is not verified here. It is forwarded to the next step as typed.
                if(TextUtils.isEmpty(code.getText().toString())){
                    showToast("请输入验证码");
                    return;
                }
                Intent intent = new Intent(this,LogOutTwoActivity.class);
                intent.putExtra("code",code.getText().toString());
                intent.putExtra("reason",getIntent().getStringExtra("reason"));
                startActivityForResult(intent,3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result 3 from the second step becomes result 2 for this screen's caller.
        if(requestCode == 3 && resultCode == 3){
            setResult(2);
            finish();
        }
    }

    private void getCode(){
        // Disabled before the request so repeated taps cannot send several SMS requests at once.
        getCode.setClickable(false);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("sms_desc","注销账户")
                .addParams("sms_type","13")
                .addParams("sms_sign","SMS_168095612")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        getCode.setClickable(true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode() == 200){
                            // Cancels any earlier countdown so two timers never write to the same
                            // button.
                            if(mTimer != null){
                                mTimer.cancel();
                            }
                            // Runs for 60000 ms with a tick every 1000 ms, so the label counts
                            // down about once a second.
                            mTimer = new TimeCount(60000, 1000);
                            mTimer.start();
                            showToast("发送成功");
                        }else{
                            showToast(bean.getMessage());
                            getCode.setClickable(true);
                        }
                        // The progress dialog is closed on both the success and the rejection
                        // path.
                        dialog.dismiss();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here so onTick does not touch the button after the activity is gone.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }

    //计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setClickable(false);
            // Integer division truncates, so 59999 ms left shows as "59s后重新获取".
            getCode.setText(millisUntilFinished /1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the wait is over.
            getCode.setClickable(true);
            getCode.setText("获取验证码");
        }
    }

}
