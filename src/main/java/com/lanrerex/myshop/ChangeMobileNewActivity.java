/*
 * Runs the second step of setting a phone number: the user types a new number, requests an SMS
 * code for it and submits. The boolean extra isSyy picks the mode and is re-read on every click.
 * When it is false, the screen comes from ChangeMobileActivity, which already holds a verified
 * old-number code; updateMobile is sent with both codes, and the screen returns result 5. When it
 * is true, the number is bound to an account that has none, using userBandMobile and a different
 * sms_type, and the screen finishes without a result. Both modes save the new number through
 * editor on success, and both share the same TimeCount resend countdown.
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

public class ChangeMobileNewActivity extends BaseActivity {
    private ImageView back;
    private Button ok;
    private EditText new_mobile,code;
    /**
     * Holds the countdown started after each successful send; replaced on the next send and
     * cancelled in onDestroy.
     */
    private CountDownTimer mTimer;
    private ProgressDialog dialog;
    private TextView getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_change_mobile_new);
        back=findViewById(R.id.btn_back);
        getCode = findViewById(R.id.change_mobile_getcode);
        code = findViewById(R.id.change_mobile_phone_code);
        new_mobile = findViewById(R.id.change_mobile_new_mobile);
        ok = findViewById(R.id.change_mobile_ok);
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // In isSyy mode nothing waits for a result; otherwise result 0 tells
                // ChangeMobileActivity to stay open.
                if (getIntent().getBooleanExtra("isSyy",false)){
                    finish();
                }else {
                    setResult(0);
                    finish();
                }
                break;
            case R.id.change_mobile_getcode:
                // The sms_type sent is "9" in isSyy mode and "7" otherwise; both values go to the
                // server unchanged.
                if (getIntent().getBooleanExtra("isSyy",false)){
                    getCode("9");
                }else {
                    getCode("7");
                }
                break;
            case R.id.change_mobile_ok:
                if (getIntent().getBooleanExtra("isSyy",false)){
                    setNewMobileSyy();
                }else {
                    setNewMobile();
                }
                break;
        }
    }

    /**
     * Gives the same result as the back button, 0 outside isSyy mode.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getBooleanExtra("isSyy",false)){
            finish();
        }else {
            setResult(0);
            finish();
        }
    }

    /**
     * Used outside isSyy mode: it changes an existing number using the old-number code passed in
     * from ChangeMobileActivity.
     */
    private void setNewMobile(){
        final String newMobile=new_mobile.getText().toString();
        final String smsCode=code.getText().toString();
        // The checks run in order: number format (VerificationUtil.isMobile), then difference from
        // the stored number, then a non-empty code; the first one that fails shows its toast and
        // stops.
        if (!VerificationUtil.isMobile(newMobile)) {
            showToast("手机号码有误!");
            return;
        }
        // The comparison is exact string equality with the stored "mobile" value.
        if (newMobile.equals(shared.getString("mobile",""))){
            showToast("新手机号码不能与旧号码相同！");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("验证码有误!");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在修改...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.user.updateMobile")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("mobile_code", getIntent().getStringExtra("code"))
                .addParams("new_mobile", newMobile)
                .addParams("new_mobile_code", smsCode)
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
                        if (emptyBean.getCode() == 200) {
                            showToast("设置成功");
                            // The new number is written and committed before the screen closes, so
                            // later reads of "mobile" from shared return it.
                            ChangeMobileNewActivity.this.editor.putString("mobile", newMobile);
                            ChangeMobileNewActivity.this.editor.commit();
                            // Result 5 is the value ChangeMobileActivity checks for before closing
                            // itself.
                            setResult(5);
                            finish();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Validates the typed new number and sends the SMS code to it, not to the stored number.
     */
    private void getCode(String sms_type) {
        final String newMobile=new_mobile.getText().toString();
        if (!VerificationUtil.isMobile(newMobile)) {
            showToast("手机号码有误!");
            return;
        }
        if (newMobile.equals(shared.getString("mobile",""))){
            showToast("新手机号码不能与旧号码相同！");
            return;
        }
        // Disabled before the request; re-enabled on error or a non-200 reply, and otherwise by
        // TimeCount after 60 seconds.
        getCode.setClickable(false);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", newMobile)
                .addParams("sms_desc", "修改手机号")
                .addParams("sms_type", sms_type)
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
                            // 60000 ms in 1000 ms steps; e.g. 42500 ms left shows "42s", since the
                            // division truncates.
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
     * clickability on finish.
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

    /**
     * Used in isSyy mode to bind a number; unlike setNewMobile, it does not compare the number
     * with the stored one and sends no old-number code.
     */
    private void setNewMobileSyy() {
        final String newMobile = new_mobile.getText().toString();
        final String smsCode = code.getText().toString();
        if (!VerificationUtil.isMobile(newMobile)) {
            showToast("手机号码有误!");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            showToast("验证码有误!");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在设置...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // mobile_code here is the code sent to the new number, and band_mobile is the new number.
        OkHttpUtils.post()
                .url("https://shop-api.example/index.php")
                .addParams("s", "User.user.userBandMobile")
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
                .addParams("band_mobile", newMobile)
                .addParams("syy_id", shared.getString("syy_id", "0"))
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
                        if (emptyBean.getCode() == 200) {
                            showToast("设置成功");
                            ChangeMobileNewActivity.this.editor.putString("mobile", newMobile);
                            ChangeMobileNewActivity.this.editor.commit();
                            // Finishes without setResult, since this mode is started with
                            // startActivity.
                            finish();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }
}
