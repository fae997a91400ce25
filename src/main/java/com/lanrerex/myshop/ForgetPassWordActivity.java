/*
 * Runs a two-step password reset against the api.shop-b host. getCode requests an SMS code and, on
 * success, starts a 60-second countdown on the get-code button. setPassWord checks the form and
 * posts the number, code and new password. The button is made unclickable as soon as a send
 * starts, and becomes clickable again on failure or when TimeCount finishes. mTimer holds the
 * running countdown so that a new one replaces it and onDestroy can stop it.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.VerificationUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Resets the login password of a signed-out user: the mobile number is typed in, an SMS code is
 * sent to it, and the new password is set with that code.
 */
public class ForgetPassWordActivity extends BaseActivity {
    private ImageView back;
    private EditText phone;
    private EditText code;
    private EditText password1;
    private EditText password2;
    private TextView getCode;
    private Button ok;
    private ProgressDialog dialog;
    /**
     * Null before the first successful send and again after onDestroy.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_forget_password);
        back = findViewById(R.id.btn_back);
        phone = findViewById(R.id.forget_password_phone);
        code = findViewById(R.id.forget_password_code);
        password1 = findViewById(R.id.forget_password_new1);
        password2 = findViewById(R.id.forget_password_new2);
        getCode = findViewById(R.id.forget_password_getcode);
        ok = findViewById(R.id.forget_password_ok);
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * The countdown starts only on a 200 response, so a failed send leaves the button usable.
     */
    private void getCode() {
        // The number is trimmed before validation and sent in its trimmed form.
        String userPhone = phone.getText().toString().trim();
        if (!VerificationUtil.isMobile(userPhone)) {
            showToast("请输入正确的手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes while one is in
        // flight.
        getCode.setClickable(false);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop-b.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", userPhone)
                .addParams("sms_desc", "找回密码")
                .addParams("sms_type", "2")
                .addParams("sms_sign", "YOUR_SMS_TEMPLATE_CODE")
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
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            // Cancelling any earlier countdown keeps a single timer driving the
                            // button.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            // Counts down 60000 ms in 1000 ms steps.
                            mTimer = new TimeCount(60000, 1000);
                            mTimer.start();
                            showToast("发送成功");
                        } else {
                            showToast(emptyBean.getMessage());
                            getCode.setClickable(true);
                        }
                        // Reached on both branches, so the dialog always closes once a response
                        // arrives.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Checks run in order: a valid number, at least six characters, both entries equal, code
     * present. The first failure shows a toast and stops.
     */
    private void setPassWord() {
        String userPhone = phone.getText().toString().trim();
        // Passwords are used untrimmed, so spaces count toward the six-character minimum and the
        // equality check.
        String psd1 = password1.getText().toString();
        String psd2 = password2.getText().toString();
        String userCode = code.getText().toString().trim();
        if (!VerificationUtil.isMobile(userPhone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (psd1.length() < 6) {
            showToast("密码长度至少六位");
            return;
        }
        if (!psd1.equals(psd2)) {
            showToast("两次密码不一致!");
            return;
        }
        if (TextUtils.isEmpty(userCode)) {
            showToast("请输入验证码!");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在设置...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop-b.example/index.php")
                .addParams("s", "User.user.forgetPwd")
                .addParams("mobile", userPhone)
                .addParams("mobile_code", userCode)
                .addParams("password", psd1)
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
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("设置成功，请重新登录");
                            // Success closes this screen without signing in; the user then logs in
                            // with the new password.
                            finish();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.forget_password_getcode:
                getCode();
                break;
            case R.id.forget_password_ok:
                setPassWord();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * An inner class, so its callbacks can reach this activity's getCode view and getResources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the clickable state, the grey text colour and the original label.
            getCode.setClickable(true);
            getCode.setTextColor(getResources().getColor(R.color.grey_text));
            getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick reasserts the disabled state, so the button stays locked for the whole
            // countdown.
            getCode.setClickable(false);
            getCode.setTextColor(getResources().getColor(R.color.grey_line));
            // Integer division drops the fraction: 59999 ms left shows as "59s后重新获取".
            getCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
