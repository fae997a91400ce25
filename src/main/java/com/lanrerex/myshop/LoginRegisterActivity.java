/*
 * Registers a new account from a phone number, an SMS code and a 12-character invite code, in two
 * network steps driven by the user. Tapping register validates the form and posts the invite code
 * to look up its inviter, then opens InviterOkActivity for request 0. Only a RESULT_OK answer
 * leads to register(), which posts the registration and, on code 200, writes the returned profile
 * into the shared editor, sets the push alias, returns result 1 and broadcasts success before
 * finishing. The get-code button posts an SMS request and, on success, starts a 60-second
 * TimeCount that keeps the button disabled. The dialog and mTimer fields are shared by these flows
 * and replaced on each new request.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.InviterBean;
import com.lanrerex.myshop.model.LoginBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.VerificationUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginRegisterActivity extends BaseActivity {

    private ImageView loginBack;
    private TextView getCode, register, go_login, agreement1, agreement2;
    private CheckBox checkBox;
    private EditText name, phoneCode, invite;
    private ProgressDialog dialog;
    /**
     * Third-party open id taken from the "openid" extra; it stays empty otherwise and is sent as
     * the openid parameter on every registration either way.
     */
    private String open_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_login_register);
        initView();
        // A preset invite code from the launching intent fills the field and disables it so the
        // user cannot change it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("invite_code"))) {
            invite.setText(getIntent().getStringExtra("invite_code"));
            invite.setEnabled(false);
        }
        // When started with an openid, the user is told to complete this form before third-party
        // login works, and the id is kept for register().
        if (!TextUtils.isEmpty(getIntent().getStringExtra("openid"))) {
            showToast("完善相关信息后才能使用三方登录");
            open_id = getIntent().getStringExtra("openid");
        }

    }

    private void initView() {
        loginBack = findViewById(R.id.register_back);
        getCode = findViewById(R.id.register_getcode);
        register = findViewById(R.id.register_register);
        go_login = findViewById(R.id.go_login);
        agreement1 = findViewById(R.id.tv_agreement1);
        agreement2 = findViewById(R.id.tv_agreement2);
        checkBox = findViewById(R.id.cb_xieyi);
        name = findViewById(R.id.register_name);
        phoneCode = findViewById(R.id.register_phone_code);
        invite = findViewById(R.id.register_invite);
        // Every clickable view routes to this activity's onClick, so each id wired here needs a
        // matching case there.
        go_login.setOnClickListener(this);
        getCode.setOnClickListener(this);
        register.setOnClickListener(this);
        loginBack.setOnClickListener(this);
        agreement1.setOnClickListener(this);
        agreement2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The back arrow and the go-to-login link both just finish, returning to whichever
            // screen opened registration.
            case R.id.register_back:    //返回
            case R.id.go_login:
                finish();
                break;
            case R.id.register_getcode:
                getCode();
                break;
            // Registering starts with the inviter lookup, not the registration call; register()
            // only runs once the inviter is confirmed in onActivityResult.
            case R.id.register_register:
                //注册
                inviterOk();
                break;
            // Both agreement links open the same web view; the agree extra, 1 or 2, tells it which
            // document to show.
            case R.id.tv_agreement1:    //用户协议
                intent = new Intent(LoginRegisterActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("agree", 1);
                startActivity(intent);
                break;
            case R.id.tv_agreement2:    //隐私政策
                intent = new Intent(LoginRegisterActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("agree", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Validates in order and stops at the first failure with a toast: phone format, non-empty SMS
     * code, non-empty invite code, invite length exactly 12, then the agreement checkbox. For
     * example an 11-character invite code passes the empty check but stops at the length check.
     */
    private void inviterOk() {
        //注册
        String username = name.getText().toString();
        String codeStr = phoneCode.getText().toString();
        String inviteCode = invite.getText().toString();
        //验证信息
        if (!VerificationUtil.isMobile(username)) {
            showToast("手机号码有误!");
            return;
        }

        if (TextUtils.isEmpty(codeStr)) {
            showToast("请输入验证码!");
            return;
        }
        if (TextUtils.isEmpty(inviteCode)) {
            showToast("请输入优惠码!");
            return;
        }
        if (inviteCode.length() != 12) {
            showToast("优惠码有误!");
            return;
        }

        if (!checkBox.isChecked()) {
            showToast("请同意用户协议!");
            return;
        }

        // A new dialog replaces the field on each request; the callbacks dismiss whichever dialog
        // the field holds when they run.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在搜索邀请人信息...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The invite code is sent as the sign parameter of the inviteInfo action.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.user.inviteInfo")
                .addParams("sign", inviteCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed once generically for code and message, and again
                        // into the specific bean only when code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            InviterBean inviterBean = GsonUtil.GsonToBean(response, InviterBean.class);
                            Intent intent = new Intent(LoginRegisterActivity.this, InviterOkActivity.class);
                            intent.putExtra("img",inviterBean.getData().getUser_face());
                            // Falls back to user_name when the inviter has no nickname.
                            if (TextUtils.isEmpty(inviterBean.getData().getNickname())) {
                                intent.putExtra("name",inviterBean.getData().getUser_name());
                            } else {
                                intent.putExtra("name",inviterBean.getData().getNickname());
                            }

                            // Request code 0 is what onActivityResult matches to continue with
                            // register().
                            startActivityForResult(intent,0);
                        } else {
                            showToast(emptyBean.getMessage());
                        }

                        // Dismissed on both the success and the error-code paths.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the inviter confirmation screen. RESULT_OK proceeds to registration and
        // RESULT_FIRST_USER (a decline) only warns.
        if (requestCode == 0 && resultCode == RESULT_OK){
            showToast("已确认邀请人信息");
            register();
        }else if (requestCode == 0 && resultCode == RESULT_FIRST_USER){
            showToast("请检查优惠码是否正确");
        }
    }

    /**
     * Repeats the same checks as inviterOk because the fields are read again after the
     * confirmation screen returns, then posts username, SMS code, invite code and open_id.
     */
    private void register() {
        //注册
        String username = name.getText().toString();
        String codeStr = phoneCode.getText().toString();
        String inviteCode = invite.getText().toString();
        //验证信息
        if (!VerificationUtil.isMobile(username)) {
            showToast("手机号码有误!");
            return;
        }

        if (TextUtils.isEmpty(codeStr)) {
            showToast("请输入验证码!");
            return;
        }
        if (TextUtils.isEmpty(inviteCode)) {
            showToast("请输入优惠码!");
            return;
        }
        if (inviteCode.length() != 12) {
            showToast("优惠码有误!");
            return;
        }

        if (!checkBox.isChecked()) {
            showToast("请同意用户协议!");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在注册...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.user.register")
                .addParams("username", username)
                .addParams("mobile_code", codeStr)
                .addParams("invite_code", inviteCode)
                .addParams("openid", open_id)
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
                            LoginBean loginBean = GsonUtil.GsonToBean(response, LoginBean.class);
                            // On success the returned profile goes into the base activity's
                            // preferences editor; time is turned into a string, is_invite and
                            // user_rank are stored as ints, and need_refresh is set to true.
                            editor.putString("username", loginBean.getData().getUsername());
                            editor.putString("mobile", loginBean.getData().getMobile());
                            editor.putString("user_id", loginBean.getData().getUser_id());
                            editor.putString("time", loginBean.getData().getTime() + "");
                            editor.putString("key", loginBean.getData().getKey());
                            editor.putInt("is_invite", loginBean.getData().getIs_invite());
                            editor.putString("nickname", loginBean.getData().getNickname());
                            editor.putString("invite_code",loginBean.getData().getUsername());
                            editor.putInt("user_rank",loginBean.getData().getUser_rank());
                            editor.putString("syy_id",loginBean.getData().getSyy_id());
                            editor.putString("user_face",loginBean.getData().getUser_face());
                            editor.putString("reg_time",loginBean.getData().getReg_time());
                            editor.putBoolean("need_refresh", true);
                            // commit() writes synchronously, so the values are stored before the
                            // broadcast and finish below.
                            editor.commit();
                            // The push alias is set to the registered username with sequence
                            // number 0.
                            JPushInterface.setAlias(LoginRegisterActivity.this, 0, loginBean.getData().getUsername());
                            showToast("注册成功");
                            // Result 1 tells the caller registration succeeded, and the broadcast
                            // carries isSend = 2 and the invite code to any listener for this action.
                            setResult(1);
                            Intent intent = new Intent("com.lanrerex.register.success");
                            intent.putExtra("isSend", 2);
                            intent.putExtra("invite_code", inviteCode);
                            sendBroadcast(intent);
                            LoginRegisterActivity.this.finish();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Only the phone number is checked here. The button is made unclickable before the request and
     * re-enabled on a network error or a non-200 code; on success it stays disabled until
     * TimeCount finishes.
     */
    private void getCode() {
        String username = name.getText().toString();
        if (!VerificationUtil.isMobile(username)) {
            showToast("手机号码有误!");
            return;
        }

        getCode.setClickable(false);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", username)
                .addParams("sms_desc", "注册")
                .addParams("sms_type", "1")
                .addParams("sms_sign", "SMS_168095614")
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
                            // Any running countdown is cancelled first so two timers never update
                            // the button at once.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            // 60000 ms in total with 1000 ms ticks, so the label counts down
                            // roughly one minute before onFinish restores it.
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

    /**
     * Shared by getCode and onDestroy; null until the first successful SMS send and reset to null
     * when the activity is destroyed.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 定时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setClickable(false);
            getCode.setTextColor(getResources().getColor(R.color.grey_line));
            getCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            getCode.setClickable(true);
            getCode.setTextColor(getResources().getColor(R.color.black_text555));
            getCode.setText("获取验证码");
        }
    }
}
