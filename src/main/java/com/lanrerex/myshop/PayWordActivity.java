/*
 * Lets a signed-in user set a six-character payment password confirmed by an SMS code. The code
 * button sends an SMS to the mobile number stored in shared preferences. On success, a 60-second
 * TimeCount keeps that button disabled and shows the seconds left. The submit button checks the
 * two password fields and the code locally, then posts them with the stored session fields. A 200
 * reply records is_payPwd as "1" and closes the screen. Both requests share one progress dialog
 * field and one timer field, and onDestroy cancels the timer.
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

public class PayWordActivity extends BaseActivity {
    private ImageView back;
    private TextView mobile;
    private TextView getCode;
    private EditText code;
    private EditText pay1;
    private EditText pay2;
    private Button okButton;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_pay_word);
        back = findViewById(R.id.btn_back);
        mobile = findViewById(R.id.pay_word_mobile);
        getCode = findViewById(R.id.pay_word_getcode);
        code = findViewById(R.id.pay_word_phone_code);
        pay1 = findViewById(R.id.pay_word_one);
        pay2 = findViewById(R.id.pay_word_two);
        okButton = findViewById(R.id.pay_word_ok);

        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Shows the same stored mobile value the SMS request uses; it is empty when none is
        // stored.
        mobile.setText(shared.getString("mobile", ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.pay_word_getcode:
                getCode();
                break;
            case R.id.pay_word_ok:
                setPassWord();
                break;
        }
    }

    /**
     * Checks run in order: the first field's length is exactly 6, both fields are equal, the SMS
     * code is non-empty. The first failure shows a toast and returns before any dialog or request.
     * E.g. "123456" and "123465" pass the length check but stop at the match.
     */
    private void setPassWord() {
        String one = pay1.getText().toString();
        String two = pay2.getText().toString();
        String phoneCode = code.getText().toString();
        if (one.length() != 6) {
            showToast("支付密码必须为六位数字");
            return;
        }
        if (!one.equals(two)) {
            showToast("两次密码不一致!");
            return;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            showToast("请输入验证码!");
            return;
        }
        // Tapping outside cannot dismiss it, so it stays up until the request's callback dismisses
        // it; the field is overwritten by each request.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在设置...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Stored session fields go along with the new password: missing string keys are sent as
        // empty strings, syy_id defaults to "0" and user_rank is sent as its int value in text.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.user.setPayPwd")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("payPassword", one)
                .addParams("mobile_code", phoneCode)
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
                        if (bean.getCode() == 200) {
                            showToast("设置成功");
                            // commit writes the flag synchronously, so it is stored before finish
                            // returns to the previous screen.
                            editor.putString("is_payPwd", "1");
                            editor.commit();
                            finish();
                        } else {
                            showToast(bean.getMessage());
                        }
                        // Dismissal follows either branch; after a failure the screen stays open
                        // for another try.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Disables the button before sending, so repeated taps cannot start a second request while one
     * is pending. The error path and a non-200 reply re-enable it; on success it stays disabled
     * and the countdown takes over.
     */
    private void getCode() {
        getCode.setClickable(false);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("sms_desc", "设置支付密码")
                .addParams("sms_type", "5")
                .addParams("sms_sign", "SMS_168095612")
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
                        if (bean.getCode() == 200) {
                            // A timer left from an earlier send is cancelled before being
                            // replaced, so only one countdown writes to the button.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            // 60000 ms in 1000 ms steps gives about one label update per second
                            // for a minute.
                            mTimer = new TimeCount(60000, 1000);//构造CountDownTimer对象
                            mTimer.start();//开始计时
                            showToast("发送成功");
                        } else {
                            showToast(bean.getMessage());
                            getCode.setClickable(true);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Holds the running countdown; null before the first successful send and after onDestroy.
     */
    private CountDownTimer mTimer;

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//SDK中底层是用Handler处理定时任务的，所以对Handler有要求的地方需要放在主线程中处理
        }

        @Override
        public void onTick(long l) {//计时过程显示
            getCode.setClickable(false);
            getCode.setTextColor(getResources().getColor(R.color.grey_line));
            // l is the remaining milliseconds, and integer division drops the fraction, so 42800
            // ms shows as 42 in the label.
            getCode.setText(l / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Once the 60 seconds run out, the button is enabled again with its normal colour and
            // text.
            getCode.setClickable(true);

            getCode.setTextColor(getResources().getColor(R.color.grey_text));
            getCode.setText("获取验证码");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls that would otherwise touch the button
        // after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
