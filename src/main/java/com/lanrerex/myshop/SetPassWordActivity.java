/*
 * Resets the login password with an SMS code sent to the mobile number stored in shared
 * preferences. getCode asks the server to send the code. On a 200 reply it starts a 60-second
 * TimeCount, which keeps the get-code button disabled and shows the seconds left. setPassWord
 * checks the inputs locally, then posts the number, code and new password; on success it stores
 * is_loginPwd as "1" and closes. Both requests send the stored number, not the phone field's text,
 * which only displays it.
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SetPassWordActivity extends BaseActivity {
    private ImageView back;
    private EditText phone;
    private EditText code;
    private EditText password1;
    private EditText password2;
    private TextView getCode;
    private Button ok;
    /**
     * Shared by both requests; each request creates a new dialog and dismisses it in both
     * callbacks.
     */
    private ProgressDialog dialog;
    /**
     * Holds the running countdown so a new one can replace it and onDestroy can cancel it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_set_password);
        back = findViewById(R.id.btn_back);
        phone = findViewById(R.id.forget_name);
        code = findViewById(R.id.forget_phone_code);
        password1 = findViewById(R.id.forget_password1);
        password2 = findViewById(R.id.forget_password2);
        getCode = findViewById(R.id.forget_getcode);
        ok = findViewById(R.id.forget_ok);
        phone.setText(shared.getString("mobile",""));
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    private void getCode(){
        String userPhone = shared.getString("mobile","");
        // With no stored number no request is made.
        if (userPhone.equals("")) {
            showToast("获取绑定手机号失败，请稍候再试");
            return;
        }
        // Disabled before the request so repeated taps can't send twice. It is re-enabled on error
        // or a non-200 reply, and after success only when the countdown finishes.
        getCode.setClickable(false);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop-b.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", shared.getString("mobile",""))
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
                            // Cancelling an earlier countdown keeps two timers from updating the
                            // same button.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            // 60000 ms in total, ticking every 1000 ms.
                            mTimer =new TimeCount(60000,1000);
                            mTimer.start();
                            showToast("发送成功");
                        }else {
                            showToast(emptyBean.getMessage());
                            getCode.setClickable(true);
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void setPassWord(){
        String psd1 = password1.getText().toString();
        String psd2 = password2.getText().toString();
        String userCode = code.getText().toString();
        // Checks run in order: at least six characters, both entries equal, code not empty; the
        // first failure shows its toast and stops.
        if (psd1.length() < 6) {
            showToast("密码长度至少六位");
            return;
        }
        if (!psd1.equals(psd2)){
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
                .addParams("mobile", shared.getString("mobile",""))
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
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            showToast("设置成功");
                            // commit writes synchronously, so the flag is stored before the screen
                            // finishes.
                            editor.putString("is_loginPwd","1");
                            editor.commit();
                            finish();
                        }else {
                            // The server's message is shown as is and the dialog still closes, so
                            // the user can retry.
                            showToast(emptyBean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.forget_getcode:
                getCode();
                break;
            case R.id.forget_ok:
                setPassWord();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update the button after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Countdown for the resend button, an inner class so it can reach the getCode view and the
     * activity's resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {

            getCode.setClickable(true);
            getCode.setTextColor(getResources().getColor(R.color.grey_text));
            getCode.setText("获取验证码");
        }
        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setClickable(false);
            getCode.setTextColor(getResources().getColor(R.color.grey_line));
            // Integer division truncates, so 42500 ms left shows "42s后重新获取".
            getCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }

}
