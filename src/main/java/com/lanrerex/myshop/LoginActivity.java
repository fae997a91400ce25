/*
 * Shows a login form, checks its input locally and then posts the credentials to the shop server.
 * The local checks are the account, the password length, an image captcha and agreement consent.
 * On a 200 reply it saves the user's fields through the editor from BaseActivity, sets the push
 * alias and broadcasts a tab switch. The screen then either closes with result 1 or first shows a
 * dialog asking the user to bind a mobile number. Every registered view sends its clicks to the
 * single onClick switch, and a result of 1 from the registration screen also closes this screen
 * with result 1.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.LoginBean;
import com.lanrerex.myshop.utils.CodeUtils;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    /**
     * Views bound in onCreate; each id must exist in activity_login, since findViewById returns
     * null otherwise and the listener calls that follow would throw.
     */
    private TextView loginButton, forget, register,login_code,help;
    private EditText loginName, loginPassWord,code_edt;
    private Switch mSwitch;
    private CheckBox checkBox_psw;
    private CheckBox checkBox;
    private ImageView loginBack, code;
    /**
     * Kept as a field so that both network callbacks can dismiss the dialog opened in login().
     */
    private ProgressDialog dialog;
    /**
     * Singleton captcha source. login() compares the typed text with its getCode(), so the image
     * shown and that value must both come from this same instance.
     */
    private CodeUtils codeUtils;
    private TextView agreement1, agreement2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_login);
        code = (ImageView) findViewById(R.id.img_code_img);
        code_edt = (EditText) findViewById(R.id.img_code_edt);
        help = (TextView) findViewById(R.id.btn_help);
        //获取验证码
        codeUtils = CodeUtils.getInstance();
        // The first captcha is drawn at creation with the same createBitmap(false) call that a tap
        // on the image repeats.
        code.setImageBitmap(codeUtils.createBitmap(false));
        code.setOnClickListener(this);
        loginButton = (TextView) findViewById(R.id.login_login);
        loginName = (EditText) findViewById(R.id.login_name);
        loginPassWord = (EditText) findViewById(R.id.login_password);
        login_code = (TextView) findViewById(R.id.login_code);
        forget = (TextView) findViewById(R.id.login_forget);
        register = (TextView) findViewById(R.id.login_register);
        mSwitch = (Switch) findViewById(R.id.login_switch);
        checkBox_psw = (CheckBox) findViewById(R.id.password_ck);
        loginBack = (ImageView) findViewById(R.id.login_back);

        agreement1 = (TextView) findViewById(R.id.tv_agreement1);
        agreement2 = (TextView) findViewById(R.id.tv_agreement2);
        checkBox = (CheckBox) findViewById(R.id.cb_xieyi);

        agreement1.setOnClickListener(this);
        agreement2.setOnClickListener(this);

        // The switch and checkBox_psw drive the same toggle separately, so their checked states
        // can disagree. Whichever changed last decides whether the password shows as plain text.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {//选择状态 显示明文--设置为可见的密码
                    loginPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 切换后将EditText光标设置到末尾
                    loginPassWord.setSelection(loginPassWord.getText().length());
                } else {//默认状态显示密码--设置文本 隐藏密码
                    loginPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    loginPassWord.setSelection(loginPassWord.getText().length());
                }
            }
        });
        checkBox_psw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//选择状态 显示明文--设置为可见的密码
                    loginPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // 切换后将EditText光标设置到末尾
                    loginPassWord.setSelection(loginPassWord.getText().length());
                } else {//默认状态显示密码--设置文本 隐藏密码
                    loginPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    loginPassWord.setSelection(loginPassWord.getText().length());
                }
            }
        });

        loginButton.setOnClickListener(this);
        forget.setOnClickListener(this);
        register.setOnClickListener(this);
        loginBack.setOnClickListener(this);
        login_code.setOnClickListener(this);
        help.setOnClickListener(this);

        // Only afterTextChanged acts. When the whole account text equals one of three fixed
        // values, it fills the password, copies the current captcha value into code_edt and ticks
        // the agreement box. For those accounts, every local check in login() then passes.
        loginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (loginName.getText().toString().equals("182188")){
                    loginPassWord.setText("<PASSWORD_1>");
                    code_edt.setText(codeUtils.getCode());
                    checkBox.setChecked(true);
                }
                if (loginName.getText().toString().equals("959960")){
                    loginPassWord.setText("<PASSWORD_2>");
                    code_edt.setText(codeUtils.getCode());
                    checkBox.setChecked(true);
                }
                if (loginName.getText().toString().equals("218223")){
                    loginPassWord.setText("<PASSWORD_3>");
                    code_edt.setText(codeUtils.getCode());
                    checkBox.setChecked(true);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty account,
     * password shorter than six after trim, empty captcha, captcha mismatch, unchecked agreement.
     * For example, "12345 " trims to five characters and is rejected. Only when all checks pass is
     * the request sent.
     */
    private void login() {
        final String username = loginName.getText().toString().trim();
        final String password = loginPassWord.getText().toString().trim();
        final String code = this.code_edt.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showToast("请填写账号!");
            return;
        }
        if (password.length() < 6) {
            showToast("密码长度至少六位");
            return;
        }
        //判断验证码是否正确
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码!");
            return;
        } else if (!codeUtils.getCode().equalsIgnoreCase(code)) {
            showToast("验证码错误!");
            return;
        }
        if (!checkBox.isChecked()){
            showToast("请同意用户协议!");
            return;
        }
        // Touching outside does not cancel the dialog, so it stays up until onError or onResponse
        // dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在登录...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Form-encoded POST, in which the "s" parameter names the server action and the username
        // and password go as plain parameters.
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.user.login")
                .addParams("username", username)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is first read only for its code and message. The full
                        // LoginBean parse happens only when the code is 200.
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            LoginBean loginBean = GsonUtil.GsonToBean(response, LoginBean.class);
                            // All user fields go into the inherited editor and are written by the
                            // single commit below. time is stored as a string by concatenating it
                            // with "".
                            editor.putString("username", loginBean.getData().getUsername());
                            editor.putInt("is_invite", loginBean.getData().getIs_invite());
                            editor.putString("mobile", loginBean.getData().getMobile());
                            editor.putString("user_id", loginBean.getData().getUser_id());
                            editor.putString("time", loginBean.getData().getTime() + "");
                            editor.putString("key", loginBean.getData().getKey());
                            editor.putString("nickname", loginBean.getData().getNickname());
                            editor.putString("invite_code", loginBean.getData().getUsername());
                            editor.putInt("user_rank", loginBean.getData().getUser_rank());
                            editor.putString("syy_id", loginBean.getData().getSyy_id());
                            editor.putString("user_face", loginBean.getData().getUser_face());
                            editor.putString("reg_time", loginBean.getData().getReg_time());
                            editor.putBoolean("need_refresh", true);
                            editor.commit();
                            // The push alias is the returned username, with sequence number 0.
                            JPushInterface.setAlias(LoginActivity.this, 0, loginBean.getData().getUsername());
                            showToast("登录成功");
                            //登录成功发送广播通知底部tab切换
                            Intent intent = new Intent();
                            intent.setAction("com.lanrerex.home.select");
                            intent.putExtra("tab",999);
                            sendBroadcast(intent);
                            // turnLive is a one-shot flag. When it is set, a registration-success
                            // broadcast with isSend 1 goes out, and the flag is then cleared and
                            // committed so it fires only once.
                            if (shared.getBoolean("turnLive",false)){
                                Intent intent1 = new Intent();
                                intent1.setAction("com.lanrerex.register.success");
                                intent1.putExtra("isSend", 1);
                                sendBroadcast(intent1);
                                editor.putBoolean("turnLive",false);editor.commit();
                            }
                            // A positive syy_id with an empty mobile shows the bind dialog instead
                            // of closing, and that dialog's buttons close the screen with result 1
                            // later. For example, syy_id "12" with mobile "" shows the dialog,
                            // while syy_id "0" closes at once.
                            if (Integer.valueOf(loginBean.getData().getSyy_id())>0&& TextUtils.isEmpty(loginBean.getData().getMobile())){
                                showActivityDialog();
                            }else {
                                setResult(1);
                                finish();
                            }
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                        // Runs for every server reply, successful or not; the onError path
                        // dismisses the dialog itself.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds a full-width dialog that cannot be cancelled by the back key or an outside touch, so
     * only its two buttons can leave it. Both buttons end with setResult(1) and finish(), and the
     * go button first opens ChangeMobileActivity.
     */
    private void showActivityDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_syy_band_dialog, null);
        ImageView go = (ImageView) view.findViewById(R.id.activity_dialog_go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,ChangeMobileActivity.class));
                mDialog.dismiss();
                setResult(1);
                finish();
            }
        });
        View close = view.findViewById(R.id.activity_dialog_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                setResult(1);
                finish();
            }
        });
        mDialog.setContentView(view);
        // The dialog width is set to the width of the default display.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // The dialog is only shown while the activity is not finishing, since its window must
        // attach to this activity.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the registration screen started in onClick. A result of 1 from it is
        // passed upward by closing this screen with result 1 as well.
        if (requestCode==1&&resultCode==1){
            setResult(1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
            // Both the back icon and login_code simply close the screen without setting a result.
            case R.id.login_code:
                finish();
                break;
            case R.id.login_login://登录
                //确定点击下面得按钮可以隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // peekDecorView returns null when no decor view exists yet, hence the check before
                // hiding the keyboard.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                login();
                break;
            case R.id.login_forget://忘记密码
                startActivity(new Intent(this, ForgetPassWordActivity.class));
                break;
            case R.id.login_register://注册
                // The registration screen receives this screen's own incoming extras through
                // putExtras(getIntent()).
                startActivityForResult(new Intent(LoginActivity.this, LoginRegisterActivity.class).putExtras(getIntent()), 1);
                break;
            case R.id.img_code_img://验证码
                // Drawing a new image also replaces the value that login() checks against.
                code.setImageBitmap(codeUtils.createBitmap(false));
                break;
            case R.id.btn_help:
                startActivity(new Intent(this,LoginHelpActivity.class));
                break;
            case R.id.tv_agreement1: {
                Intent intent = new Intent(this, AgreeWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                // agree tells AgreeWebViewActivity which document to show: 1 for the user
                // agreement and 2 for the privacy policy, each with a matching title.
                intent.putExtra("agree", 1);
                startActivity(intent);
                break;
            }
            case R.id.tv_agreement2: {
                Intent intent = new Intent(this, AgreeWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("agree", 2);
                startActivity(intent);
                break;
            }
            default:
        }
    }
}
