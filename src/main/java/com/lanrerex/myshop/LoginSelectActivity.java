/*
 * Drives the sign-in screen: login with a phone number and SMS code, QQ and WeChat authorization,
 * and links to password login, registration, help and the two policy pages. On first launch a
 * consent dialog must be accepted, and the phone-code, QQ and WeChat logins all stop until the
 * agreement checkbox is ticked. Each successful login ends the same way: the server's LoginBean is
 * written through the shared preferences editor, a push alias is set, a home broadcast is sent and
 * the activity finishes. Third-party logins go token, then profile, then sendThirdInfo. If the
 * server reports no user for that openid, openId is kept so the next phone login binds it. The
 * WeChat authorization code arrives through a broadcast receiver that onCreate registers and
 * onDestroy removes.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.LoginBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.utils.VerificationUtil;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for shared, editor, application, showToast and setViewForStatusBar, and
 * acts as the single OnClickListener for every button that onCreate wires up.
 */
public class LoginSelectActivity extends BaseActivity {

    private TextView login_code, login_mima;//验证码登录,密码登录
    private ImageView loginBack;//返回按钮
    private TextView phone_register;//注册NGI用户
    private ImageView qqLogin, wxLogin;//qq，微信登录
    private TextView help;//登录帮助
    private TextView agreement1, agreement2;//用户条款
    private CheckBox checkBox;//用户条款-是否同意
    /**
     * onCreate replaces this with the invite_code extra, which can leave it null. login() turns
     * null or empty back into an empty string before posting it.
     */
    private String invite_code = "";//邀请码
    private Tencent mTencent;//与QQ交互类的实例

    private EditText loginName;
    private EditText LoginCode;
    private TextView getCode;
    /**
     * Holds only the SMS resend countdown, so onDestroy can cancel it. The six-second consent
     * countdown is not kept here.
     */
    private CountDownTimer mTimer;//计时器
    /**
     * Shared by login() and getCode(). Each call replaces it, and the network callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    private ProgressDialog dialog;
    private IWXAPI api;
    private LoginBroadcastReceiver mBroadcastReceiver;

    /**
     * Used both as the callback for mTencent.login and as the target when onActivityResult
     * forwards QQ results, so authorization completes here however the result arrives.
     */
    private IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject object = (JSONObject) response;
            try{
                String access_token = object.getString("access_token");
                String expire_in = object.getString("expires_in");
                String open_id = object.getString("openid");

                // Storing the token and openid on mTencent lets getQQInfo build a QQToken that
                // carries them. Any of the three keys missing throws, and the catch below shows
                // the failure toast.
                mTencent.setAccessToken(access_token, expire_in);
                mTencent.setOpenId(open_id);
                getQQInfo(open_id);
            }catch (Exception e){
                e.printStackTrace();
                showToast("获取QQ授权失败");
            }

        }

        @Override
        public void onError(UiError e) {
            showToast(e.errorMessage);
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_login_select);

        // Both SDK handles are created before any listener is wired, so the qq_login and wx_login
        // cases and onDestroy can use them without null checks.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        mBroadcastReceiver = new LoginBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanrerex.login.wx");
        // On Android 13 and later a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }

        login_code = findViewById(R.id.login_code);
        login_mima = findViewById(R.id.login_mima);
        loginBack = findViewById(R.id.login_back);
        phone_register = findViewById(R.id.phone_register);
        qqLogin = findViewById(R.id.qq_login);
        wxLogin = findViewById(R.id.wx_login);
        help = findViewById(R.id.btn_help);
        agreement1 = findViewById(R.id.tv_agreement1);
        agreement2 = findViewById(R.id.tv_agreement2);
        checkBox = findViewById(R.id.cb_xieyi);
        loginName = findViewById(R.id.login_name);//手机号码
        LoginCode = findViewById(R.id.login_phone_code);//验证码
        getCode = findViewById(R.id.login_getcode);//获取验证码
        getCode.setOnClickListener(this);

        login_code.setOnClickListener(this);
        login_mima.setOnClickListener(this);
        loginBack.setOnClickListener(this);
        phone_register.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        wxLogin.setOnClickListener(this);
        help.setOnClickListener(this);
        agreement1.setOnClickListener(this);
        agreement2.setOnClickListener(this);
        // An "agree" value of 0 means consent was never given. The OK button of either consent
        // dialog writes 1, so later launches skip the dialog and only tick nothing; the checkbox
        // then starts unchecked.
        if(shared.getInt("agree", 0) == 0){
            showZhengCeDialog();
        }
        invite_code = getIntent().getStringExtra("invite_code");
    }

    /**
     * Builds the consent text with two tappable, red ranges that open AgreeWebViewActivity with
     * title and an agree code: 1 for the user agreement, 2 for the privacy policy.
     */
    private SpannableString getClickableSpan(){
        SpannableString span = new SpannableString("为保障您的权益，请阅读并理解《用户协议》和《隐私政策》的条款内容，以了解您的义务和权利。");
        // The indices count characters of the literal. 为 is 0 and 解 is 13, so 《 is 14 and 》 is 19.
        // The range 14 to 20 (end exclusive) covers 《用户协议》, and 21 to 27 covers 《隐私政策》. Editing
        // the sentence means recounting these numbers.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginSelectActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("agree", 1);
                startActivity(intent);
            }
        }, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The colour span uses the same range as the click span above, so only the linked text
        // turns red.
        span.setSpan(new ForegroundColorSpan(0xFFFF0000), 14,20,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginSelectActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("agree", 2);
                startActivity(intent);
            }
        }, 21, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFFFF0000), 21,27,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Builds the shorter refusal text. Here 若 is 0, so 《用户协议》 spans 5 to 11 and 《隐私政策》 spans 12 to
     * 18 (end exclusive). These numbers must be recounted if the sentence changes.
     */
    private SpannableString getClickableSpan1(){
        SpannableString span = new SpannableString("若您不同意《用户协议》和《隐私政策》，我们将无法为您提供服务。");
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginSelectActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("agree", 1);
                startActivity(intent);
            }
        }, 5, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFFFF0000), 5,11,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginSelectActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("agree", 2);
                startActivity(intent);
            }
        }, 12, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFFFF0000), 12,18,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * First consent dialog. OK is locked for six seconds, and closing it without agreeing opens
     * showZhengCeDialog2 instead of letting the user reach the login form.
     */
    private void showZhengCeDialog(){
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login_zhengce_dialog, null);
        TextView contentText = view.findViewById(R.id.zhengce_dialog);
        TextView ok = view.findViewById(R.id.dialog_ok);
        contentText.setText(getClickableSpan());
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
        // taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                showZhengCeDialog2();
            }
        });
        // Agreeing both ticks the on-screen checkbox and persists agree=1. commit() writes
        // synchronously, so the flag is stored before the dialog goes away.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(true);
                editor.putInt("agree", 1);
                editor.commit();
                mDialog.dismiss();
            }
        });
        // Disables OK until the six seconds run out. The label shows whole seconds by integer
        // division, so 4500 ms remaining reads 同意(4). onFinish re-enables the button and restores
        // its red colour and plain label.
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ok.setEnabled(false);
                ok.setTextColor(getResources().getColor(R.color.grey_line));
                ok.setText("同意(" + millisUntilFinished/1000 + ")");
            }

            @Override
            public void onFinish() {
                ok.setEnabled(true);
                ok.setTextColor(getResources().getColor(R.color.jd_text_red));
                ok.setText("同意");
            }
        }.start();
        mDialog.setContentView(view);
        // Sets the dialog width to the full display width taken from the default display size,
        // then centres it.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = mDialog.getWindow();
        if(window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        // The dialog ignores outside touches and the back key, so only its two buttons can close
        // it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // Showing a dialog while the activity is finishing would attach a window to a dead
        // activity, so the show is skipped in that case.
        if(!isFinishing()){
            mDialog.show();
        }
    }

    /**
     * Second chance after refusal. Its close button dismisses and calls
     * application.finishActivity() instead of going back to the first dialog. Its OK button stores
     * consent exactly as the first dialog does, but with no countdown.
     */
    private void showZhengCeDialog2(){
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login_zhengce_dialog2, null);
        TextView contentText = view.findViewById(R.id.zhengce_dialog);
        TextView okView = view.findViewById(R.id.dialog_ok);
        contentText.setText(getClickableSpan1());
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                application.finishActivity();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(true);
                editor.putInt("agree", 1);
                editor.commit();
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window window = mDialog.getWindow();
        if(window != null) {
            window.getAttributes().width = point.x;
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        if(!isFinishing()){
            mDialog.show();
        }
    }

    /**
     * Checks run in a fixed order: the phone format, then a non-empty code, then consent. Only
     * then does the progress dialog appear. openId is posted with the request: it stays empty for
     * a plain phone login and holds the QQ or WeChat openid when sendThirdInfo found no bound
     * account, so the server can bind it.
     */
    private void login(){
        String phone = loginName.getText().toString();
        String code = LoginCode.getText().toString();
        if(!VerificationUtil.isMobile(phone)){
            showToast("手机号码有误!");
            return;
        }
        if(TextUtils.isEmpty(code)){
            showToast("验证码错误");
            return;
        }
        if(!checkBox.isChecked()){
            showToast("请同意用户协议!");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在登录...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if(TextUtils.isEmpty(invite_code)){
            invite_code = "";
        }
        // Posts to the shop API, choosing the action with the "s" parameter. The callbacks run
        // after the request, so the progress dialog stays up until one of them dismisses it.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.user.mobileLoginnew")
                .addParams("mobile", phone)
                .addParams("mobile_code", code)
                .addParams("openid", openId)
                .addParams("invite_name", invite_code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only code 200 counts as success. For any other code the server's message
                        // is shown and the user stays on this screen.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode() == 200){
                            LoginBean loginBean = GsonUtil.GsonToBean(response, LoginBean.class);
                            editor.putString("username",loginBean.getData().getUsername());
                            editor.putString("mobile",loginBean.getData().getMobile());
                            editor.putString("user_id",loginBean.getData().getUser_id());
                            editor.putString("time",loginBean.getData().getTime()+"");
                            editor.putString("key",loginBean.getData().getKey());
                            editor.putString("nickname", loginBean.getData().getNickname());
                            editor.putString("invite_code", loginBean.getData().getUsername());
                            editor.putInt("user_rank", loginBean.getData().getUser_rank());
                            editor.putString("syy_id", loginBean.getData().getSyy_id());
                            editor.putString("user_face", loginBean.getData().getUser_face());
                            editor.putString("reg_time", loginBean.getData().getReg_time());
                            // need_refresh is set to true so other screens can tell that a new
                            // login happened.
                            editor.putBoolean("need_refresh", true);
                            editor.putInt("is_invite", loginBean.getData().getIs_invite());
                            editor.commit();
                            // Registers the username as the push alias with sequence 0, so pushes
                            // can target this account.
                            JPushInterface.setAlias(LoginSelectActivity.this,0, loginBean.getData().getUsername());
                            showToast("登录成功");
                            Intent intent = new Intent();
                            // Every successful login broadcasts the home.select action with tab
                            // 999 so the home screen can react.
                            intent.setAction("com.lanrerex.home.select");
                            intent.putExtra("tab", 999);
                            sendBroadcast(intent);

                            // An is_reg value of 1 marks an account the server has just created.
                            // Only that case sends the register.success broadcast with isSend 2
                            // and the invite code that was used.
                            if(loginBean.getData().getIs_reg() == 1){//新注册用户
                                Intent intent1 = new Intent("com.lanrerex.register.success");
                                intent1.putExtra("isSend", 2);
                                intent1.putExtra("invite_code", invite_code);
                                sendBroadcast(intent1);
                            }
                            // turnLive is a one-shot flag. When it is set, a register.success
                            // broadcast with isSend 1 goes out, and the flag is cleared and
                            // committed so the next login does not repeat it.
                            if(shared.getBoolean("turnLive", false)){
                                Intent intent1 = new Intent("com.lanrerex.register.success");
                                intent1.putExtra("isSend", 1);
                                sendBroadcast(intent1);
                                editor.putBoolean("turnLive", false);
                                editor.commit();
                            }
                            // The screen closes only on success. On failure it stays open with the
                            // fields filled in so the user can retry.
                            finish();
                        }else{
                            showToast(bean.getMessage());
                        }
                        // Runs after both branches, so the progress dialog is dismissed whether or
                        // not the server accepted the login.
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for every view that onCreate registered. Ids not listed here do
        // nothing.
        switch (view.getId()){
            case R.id.login_getcode:
                getCode();
                break;
            case R.id.tv_agreement1:
                Intent intent = new Intent(this, AgreeWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("agree", 1);
                startActivity(intent);
                break;
            case R.id.tv_agreement2:
                Intent intent2 = new Intent(this, AgreeWebViewActivity.class);
                intent2.putExtra("title", "隐私政策");
                intent2.putExtra("agree", 2);
                startActivity(intent2);
                break;
            case R.id.btn_help:
                Intent intent1 = new Intent(this, LoginHelpActivity.class);
                startActivity(intent1);
                break;
            case R.id.login_back:
                finish();
                break;
            case R.id.phone_register:
                Intent intent3 = new Intent(this, LoginRegisterActivity.class);
                // openId and invite_code are passed on so registration can bind a pending
                // third-party account and credit the inviter.
                intent3.putExtra("openid", openId);
                intent3.putExtra("invite_code", invite_code);
                // Request code 1 is also used for password login. A result code of 1 from either
                // screen finishes this activity in onActivityResult.
                startActivityForResult(intent3, 1);
                break;
            case R.id.wx_login:
                if(!checkBox.isChecked()){
                    showToast("请同意用户协议!");
                    return;
                }
                // Checks for the WeChat package before sending the request, so a missing app gives
                // a clear toast instead of a request that cannot be handled.
                if(!MyUtil.hasApp(LoginSelectActivity.this,"com.tencent.mm")){
                    showToast("未安装微信");
                    return;
                }
                // Asks WeChat for a user-info authorization. The result does not come back to this
                // method: it arrives later as a code through LoginBroadcastReceiver.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                api.sendReq(req);
                break;
            case R.id.qq_login:
                if(!checkBox.isChecked()){
                    showToast("请同意用户协议!");
                    return;
                }
                if(!MyUtil.hasApp(LoginSelectActivity.this,"com.tencent.mobileqq")){
                    showToast("未安装QQ");
                    return;
                }
                // A still-valid QQ session skips the authorization screen and goes straight to
                // fetching the profile with the stored openid.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(LoginSelectActivity.this, "all", listener);
                } else {
                    getQQInfo(mTencent.getOpenId());
                }
                break;
            case R.id.login_mima:
                Intent intent4 = new Intent(this, LoginActivity.class);
                intent4.putExtra("openid", openId);
                intent4.putExtra("invite_code", invite_code);
                startActivityForResult(intent4, 1);
                break;
            case R.id.login_code:
                // Hides the soft keyboard before login() can cover the screen with a progress
                // dialog. peekDecorView avoids creating a decor view just for this check.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getWindow().peekDecorView() != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
                login();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 1 finishes this screen. Every other result is forwarded to
        // the QQ SDK, which ignores results it does not own and passes its own to listener.
        if(requestCode == 1 && resultCode == 1){
            finish();
        }else{
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            if (requestCode == 10100) {
                if (resultCode == 11101) {
                    Tencent.handleResultData(data, listener);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the resend countdown stops onTick from updating getCode after the activity is
        // gone.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        // The receiver registered in onCreate must be unregistered here. Otherwise the activity
        // leaks and later WeChat broadcasts would call into a destroyed screen.
        mTencent.releaseResource();
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Fetches the QQ profile with the token stored on mTencent. Its avatar and nickname go to
     * sendThirdInfo with type "0", paired with the openid passed in.
     */
    private void getQQInfo(String openID) {
        // QQ互联对象
        QQToken qqToken = mTencent.getQQToken();
        UserInfo userInfo = new UserInfo(this, qqToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try{
                    String head_img = ((JSONObject)response).getString("figureurl_qq_1");
                    String nickname = ((JSONObject)response).getString("nickname");
                    ((JSONObject)response).getString("gender");
                    // Type "0" marks a QQ login for the server, and getUserInfo uses "1" for
                    // WeChat. Any missing profile key skips this call and shows the retry toast.
                    sendThirdInfo(head_img, nickname, "0", openID);
                }catch (JSONException e){
                    e.printStackTrace();
                    showToast("获取QQ个人信息失败！请重试");
                }
            }

            @Override
            public void onError(UiError uiError) {
                showToast(uiError.errorMessage);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Second step of WeChat login: trades the authorization code from the broadcast for an access
     * token and openid, then fetches the profile with them.
     */
    private void getWeiXinAccessToken(String code){
        String url_access_token = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + code
                +"&grant_type=authorization_code&connect_redirect=1";
        OkHttpUtils.get()
                .url(url_access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("获取微信授权失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A response without access_token or openid, such as an error body,
                            // makes getString throw. The catch turns that into the same failure
                            // toast as a network error.
                            JSONObject jsonObject = new JSONObject(response);
                            String access_token = jsonObject.getString("access_token");
                            String open_id = jsonObject.getString("openid");
                            //获取个人信息
                            getUserInfo(access_token, open_id);
                        }catch (JSONException e){
                            e.printStackTrace();
                            showToast("获取微信授权失败");
                        }
                    }
                });
    }

    /**
     * Third step of WeChat login: reads nickname and headimgurl, then hands them to sendThirdInfo
     * with type "1". A missing key ends the flow with the retry toast.
     */
    private void getUserInfo(String accessToken, final String openId){
        String getInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken
                +"&openid=" + openId;
        OkHttpUtils.get()
                .url(getInfoUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("获取微信个人信息失败！请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String nickname = jsonObject.getString("nickname");
                            String head_img = jsonObject.getString("headimgurl");
                            jsonObject.getInt("sex");
                            sendThirdInfo(head_img, nickname, "1", openId);
                        }catch (JSONException e){
                            e.printStackTrace();
                            showToast("获取微信个人信息失败！请重试");
                        }
                    }
                });
    }

    /**
     * Starts empty. sendThirdInfo sets it only when the server has no account for the third-party
     * openid, and login() and the register and password screens then send it along to bind that
     * account.
     */
    private String openId = "";
    /**
     * Reports a third-party identity to the server. An empty user_id means no bound account, so
     * the openid is kept and binding goes through the phone login. Otherwise the returned account
     * is stored the same way login() stores it.
     */
    private void sendThirdInfo(final String headImg, final String nickname,  final String type, final String open_id){
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.user.userThirdLogin")
                .addParams("openid", open_id)
                .addParams("type", type)
                .addParams("nickname", nickname)
                .addParams("head_img", headImg)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if(bean.getCode() == 200){
                            LoginBean loginBean = GsonUtil.GsonToBean(response, LoginBean.class);
                            // An empty user_id in a 200 response is how the server signals an
                            // openid with no linked account.
                            if(TextUtils.isEmpty(loginBean.getData().getUser_id())){
                                openId = open_id;
                                String phone = loginName.getText().toString();
                                String code = LoginCode.getText().toString();
                                // If the phone and code are already filled in, login() runs at
                                // once and binds the openid. Otherwise the user is asked to fill
                                // them in, and the next tap on login_code sends openId with them.
                                if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)){
                                    showToast("您未绑定过NGI账号，请输入手机号码和验证码进行绑定");
                                }else{
                                    login();
                                }
                            }else{
                                // Stores the same keys as login(), but there is no is_reg check,
                                // because this branch only handles an account that already exists.
                                editor.putString("username",loginBean.getData().getUsername());
                                editor.putString("mobile",loginBean.getData().getMobile());
                                editor.putString("user_id",loginBean.getData().getUser_id());
                                editor.putString("time",loginBean.getData().getTime()+"");
                                editor.putString("key",loginBean.getData().getKey());
                                editor.putString("nickname", loginBean.getData().getNickname());
                                editor.putString("invite_code", loginBean.getData().getUsername());
                                editor.putInt("user_rank", loginBean.getData().getUser_rank());
                                editor.putString("syy_id", loginBean.getData().getSyy_id());
                                editor.putString("user_face", loginBean.getData().getUser_face());
                                editor.putString("reg_time", loginBean.getData().getReg_time());
                                editor.putInt("is_invite", loginBean.getData().getIs_invite());
                                editor.putBoolean("need_refresh", true);
                                editor.commit();
                                JPushInterface.setAlias(LoginSelectActivity.this,0, loginBean.getData().getUsername());
                                showToast("登录成功");
                                Intent intent = new Intent();
                                intent.setAction("com.lanrerex.home.select");
                                intent.putExtra("tab", 999);
                                sendBroadcast(intent);

                                // Consumes the turnLive flag the same way login() does, so only
                                // one of the two paths sends the broadcast.
                                if(shared.getBoolean("turnLive", false)){
                                    Intent intent1 = new Intent("com.lanrerex.register.success");
                                    intent1.putExtra("isSend", 1);
                                    sendBroadcast(intent1);
                                    editor.putBoolean("turnLive", false);
                                    editor.commit();
                                }
                                finish();
                            }
                        }else{
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void getCode(){
        // Validates the number before showing any dialog. An invalid number only shows a toast and
        // sends nothing.
        String phone = loginName.getText().toString();
        if(!VerificationUtil.isMobile(phone)){
            showToast("手机号码有误!");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在发送...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Asks the shop API to send a login SMS. The sms_type and sms_sign values are sent exactly
        // as written.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.sendSms")
                .addParams("mobile", phone)
                .addParams("sms_desc", "登录")
                .addParams("sms_type", "4")
                .addParams("sms_sign", "SMS_168095616")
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
                        if(bean.getCode() == 200){
                            // The 60-second resend lock starts only after the server confirms the
                            // SMS was sent. A failed request leaves the button usable right away.
                            mTimer = new TimeCount(60000, 1000);
                            mTimer.start();
                            showToast("发送成功");
                        }else{
                            showToast(bean.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 自定义倒计时
     */
    class TimeCount extends CountDownTimer {

        /**
         * Counts down on getCode, keeping it unclickable while time remains. For example, 59500 ms
         * left shows 59s后重新获取, and onFinish makes it clickable again with its original grey label.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button after the countdown. Until then, getCode cannot be tapped to
            // request another SMS.
            getCode.setClickable(true);
            getCode.setTextColor(getResources().getColor(R.color.grey_text));
            getCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Sets the button unclickable on every tick, so the lock holds for the whole
            // countdown. Whole seconds come from integer division.
            getCode.setClickable(false);
            getCode.setTextColor(getResources().getColor(R.color.grey_line));
            getCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        }
    }

    /**
     * Listens for the com.lanrerex.login.wx action that onCreate registered, and starts the WeChat
     * token exchange with its "code" extra.
     */
    public class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null "code" extra is passed on unchanged, and the URL would then contain the word
            // null.
            getWeiXinAccessToken(intent.getStringExtra("code"));
        }
    }

}
