/*
 * Runs the first step of changing the account's phone number: it shows the stored number, sends an
 * SMS code to it, and has the server check the entered code. On success it opens
 * ChangeMobileNewActivity for a result and passes the verified code forward; a result of 5 from
 * that screen closes this one too. An account with no stored mobile but a positive syy_id skips
 * this step and goes straight to the new-number screen in binding mode. A 60-second TimeCount
 * keeps the resend label disabled between sends.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class ChangeMobileActivity extends BaseActivity {
    private ImageView back;
    private Button ok;
    private TextView mobile, getCode;
    private EditText code;
    /**
     * Holds the countdown started after each successful send; replaced on the next send and
     * cancelled in onDestroy.
     */
    private CountDownTimer mTimer;
    /**
     * A new dialog is assigned for each request, and each callback dismisses whichever dialog is
     * current.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_change_mobile);
        back = findViewById(R.id.btn_back);
        mobile = findViewById(R.id.change_mobile);
        getCode = findViewById(R.id.change_mobile_getcode);
        code = findViewById(R.id.change_mobile_phone_code);
        ok = findViewById(R.id.change_mobile_ok);
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        ok.setOnClickListener(this);
        mobile.setText(shared.getString("mobile", ""));
        // syy_id defaults to "0", so the redirect needs a stored positive number and an empty
        // mobile; for example mobile "" and syy_id "3" redirect. Integer.valueOf throws
        // NumberFormatException if the stored value is not numeric.
        if (TextUtils.isEmpty(shared.getString("mobile", ""))&&Integer.valueOf(shared.getString("syy_id","0"))>0){
            Intent intent = new Intent(ChangeMobileActivity.this, ChangeMobileNewActivity.class);
            intent.putExtra("isSyy",true);
            startActivity(intent);
            // The new screen is started without a request code, so onActivityResult here is never
            // reached on this path; finishing removes this step from the back stack.
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.change_mobile_getcode:
                getCode();
                break;
            case R.id.change_mobile_ok:
                setNewMobile();
                break;
        }
    }

    /**
     * Checks the SMS code for the current number with the server before the new number can be
     * entered.
     */
    private void setNewMobile() {
        final String smsCode = code.getText().toString();
        // Only emptiness is checked locally; whether the code is correct is left to the server.
        if (TextUtils.isEmpty(smsCode)) {
            showToast("验证码有误!");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在验证...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The request carries the stored account fields read from shared plus the entered code as
        // mobile_code.
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.user.checkCode")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("mobile_code", smsCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String jsonData, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(jsonData);
                        // Code 200 counts as success; any other code shows the server's message
                        // and stays on this screen.
                        if (emptyBean.getCode() == 200) {
                            showToast("验证成功");
                            Intent intent = new Intent(ChangeMobileActivity.this, ChangeMobileNewActivity.class);
                            // The verified code travels as the "code" extra, which
                            // ChangeMobileNewActivity sends back as mobile_code in its update
                            // request.
                            intent.putExtra("code", smsCode);
                            intent.putExtra("isSyy", false);
                            startActivityForResult(intent,5);
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                        // Runs in both branches, so the dialog closes whether or not the check
                        // passed.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChangeMobileNewActivity sets result 5 only after the number update succeeds; result 0
        // from its back paths leaves this screen open.
        if (resultCode==5&&requestCode==5){
            finish();
        }
    }

    /**
     * Sends an SMS code to the number currently stored in shared, not to any typed number.
     */
    private void getCode() {
        // The label is disabled before the request to block duplicate sends; it is re-enabled on
        // error or a non-200 reply, and otherwise by TimeCount when the countdown ends.
        getCode.setClickable(false);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("sms_desc", "修改手机号")
                .addParams("sms_type", "6")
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
                    public void onResponse(String jsonData, int id) {
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(jsonData);
                        if (emptyBean.getCode() == 200) {
                            // Cancels any earlier countdown so two timers never update the label
                            // at once.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            // 60000 ms in 1000 ms steps; each tick shows the remaining time
                            // divided by 1000 with truncation, e.g. 42500 ms left shows "42s".
                            mTimer = new TimeCount(60000, 1000);
                            mTimer.start();
                            showToast("发送成功");
                        } else {
                            showToast(emptyBean.getMessage());
                            getCode.setClickable(true);
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update views of the destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Greys out and disables the resend label on each tick, then restores its colour, text and
     * clickability when the time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setClickable(false);
            getCode.setTextColor(getResources().getColor(R.color.grey_line));
            getCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            getCode.setClickable(true);
            getCode.setTextColor(getResources().getColor(R.color.grey_text));
            getCode.setText("获取验证码");
        }
    }
}
