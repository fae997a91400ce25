/*
 * Shows and creates links between the signed-in shop account and the user's QQ and WeChat
 * accounts. onCreate sets up the QQ SDK and the WeChat API, registers a receiver for WeChat
 * authorization codes, wires the row clicks, and calls getData, which asks the shop server for the
 * current link status and fills each row. A QQ tap runs login, then listener, then getQQInfo, and
 * finally sendThirdInfo with type "0". A WeChat tap sends an auth request; its code arrives by
 * broadcast and goes through getWeiXinAccessToken and getUserInfo to sendThirdInfo with type "1".
 * A successful bind calls getData again, so the screen reflects the server's state.
 */
package com.lanrerex.myshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.ThirdBangDingBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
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
 * Passing this to setOnClickListener means the class is a View.OnClickListener, so every row tap
 * lands in onClick below.
 */
public class ZhangHaoBangDingActivity extends BaseActivity {
    private ImageView back;
    private Tencent mTencent;// QQ第三方登录核心类
    /**
     * Clickable rows that start a link; getData removes the listener of any row the server reports
     * as linked.
     */
    private LinearLayout qq, wx;
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the activity.
     */
    private BangDingBroadcastReceiver mBroadcastReceiver;
    private IWXAPI api; // IWXAPI 是第三方app和微信通信的openapi接口
    ImageView head_qq, head_wx;
    private TextView status_qq, status_wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_zhanghaobangding);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");

        mBroadcastReceiver = new BangDingBroadcastReceiver();
        IntentFilter wxLoginIntentFilter = new IntentFilter();
        wxLoginIntentFilter.addAction("com.lanrerex.login.wx");
        // The overload that takes a flag exists from API 33 on; RECEIVER_NOT_EXPORTED limits the
        // receiver to broadcasts from this app, and older platforms fall back to the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, wxLoginIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, wxLoginIntentFilter);
        }

        back = (ImageView) findViewById(R.id.btn_back);
        qq = (LinearLayout) findViewById(R.id.lin_bangding_qq);
        wx = (LinearLayout) findViewById(R.id.lin_bangding_wx);
        status_qq = (TextView) findViewById(R.id.bangding_qq_status);
        status_wx = (TextView) findViewById(R.id.bangding_wx_status);
        head_qq = (ImageView) findViewById(R.id.qq_head_img);
        head_wx = (ImageView) findViewById(R.id.wx_head_img);

        back.setOnClickListener(this);
        qq.setOnClickListener(this);
        wx.setOnClickListener(this);
        // Runs only after every view is looked up, because the response callback writes straight
        // into status_qq, head_qq, status_wx and head_wx.
        getData();
    }

    private void getData() {
        // Sends the stored session fields with the shop server call; missing preferences fall back
        // to "", syy_id to "0" and user_rank to 0 sent as the text "0".
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userGetThird")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is first read only for its code, and only code 200 is
                        // parsed again into the full ThirdBangDingBean.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            ThirdBangDingBean thirdBean = GsonUtil.GsonToBean(response, ThirdBangDingBean.class);
                            // qq
                            if (thirdBean.getData().getQq().getIs_band().equals("0")) {
                                // qq未绑定
                                status_qq.setText("点击绑定");
                                // INVISIBLE rather than GONE keeps the avatar's space, so the row
                                // layout does not shift between linked and unlinked states.
                                head_qq.setVisibility(View.INVISIBLE);
                            } else {
                                // qq已绑定
                                status_qq.setText(thirdBean.getData().getQq().getNickname());
                                head_qq.setVisibility(View.VISIBLE);
                                Glide.with(ZhangHaoBangDingActivity.this)
                                        .load(thirdBean.getData().getQq().getHead_img())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .placeholder(R.drawable.default_head_image)
                                        .error(R.drawable.default_head_image)
                                        .into(head_qq);
                                // With the listener cleared, tapping an already linked QQ row
                                // starts nothing.
                                qq.setOnClickListener(null);
                            }
                            // wx
                            if (thirdBean.getData().getWx().getIs_band().equals("0")) {
                                // wx未绑定
                                status_wx.setText("点击绑定");
                                head_wx.setVisibility(View.INVISIBLE);
                            } else {
                                // wx已绑定
                                status_wx.setText(thirdBean.getData().getWx().getNickname());
                                head_wx.setVisibility(View.VISIBLE);
                                Glide.with(ZhangHaoBangDingActivity.this)
                                        .load(thirdBean.getData().getWx().getHead_img())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .placeholder(R.drawable.default_head_image)
                                        .error(R.drawable.default_head_image)
                                        .into(head_wx);
                                wx.setOnClickListener(null);
                            }
                        } else {
                            // Any code other than 200 shows the server's own message instead of
                            // changing the rows.
                            showToast(bean.getMessage());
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
            case R.id.lin_bangding_qq:
                // Login is only attempted when the QQ package is installed; otherwise a toast is
                // shown and the switch is left.
                if (!MyUtil.hasApp(this, "com.tencent.mobileqq")) {
                    showToast("未安装QQ");
                    return;
                }
                // When the SDK already holds a valid session, the tap starts no new login.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "all", listener);//listener为登录成功的回调
                }
                break;
            case R.id.lin_bangding_wx:
                if (!MyUtil.hasApp(this, "com.tencent.mm")) {
                    showToast("未安装微信");
                    return;
                }
                // The result of this request does not come back to this method; the code is
                // expected through the broadcast action registered in onCreate and read by
                // BangDingBroadcastReceiver.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // A fixed state value travels with the request.
                req.state = "diandi_wx_login";
                api.sendReq(req);
                break;
        }
    }

    /**
     * The same listener is handed to login and to both result hooks in onActivityResult, so a
     * login result reaches onComplete whichever path delivers it.
     */
    private IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // 获取token,openid
            JSONObject object = (JSONObject) response;
            // If any of the three keys is missing, getString throws, nothing is stored on
            // mTencent, and the catch shows a failure toast.
            String token = "";
            String expires = "";
            String openId = "";
            try {
                token = object.getString("access_token");
                expires = object.getString("expires_in");
                openId = object.getString("openid");
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                // Must follow setAccessToken and setOpenId, because getQQInfo builds its request
                // from the token those calls store.
                getQQInfo(openId);
            } catch (Exception e) {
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

    /**
     * 获取QQ详细信息
     *
     * @param openid qq id
     */
    private void getQQInfo(final String openid) {
        // Reads the token and openid that listener.onComplete just set on mTencent.
        QQToken mQQToken = mTencent.getQQToken();
        final UserInfo userInfo = new UserInfo(this, mQQToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                String figureurl1 = "";
                String nickname = "";
                String gender = "";
                try {
                    // The figureurl_qq_1 value becomes the head_img sent to the shop server.
                    figureurl1 = ((JSONObject) response).getString("figureurl_qq_1");
                    nickname = ((JSONObject) response).getString("nickname");
                    gender = ((JSONObject) response).getString("gender");
                    // Type "0" tells the server this is a QQ link; getUserInfo sends "1" for
                    // WeChat.
                    sendThirdInfo(figureurl1, nickname, "0", openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取QQ个人信息失败！请重试");
                }
            }

            @Override
            public void onError(UiError e) {
                showToast(e.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 获取微信accesstoken
     *
     * @param code 微信授权返回的code
     */
    private void getWeiXinAccessToken(String code) {
        // Exchanges the one-time authorization code for an access_token and openid at the WeChat
        // OAuth endpoint; the code is appended to the query as received.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + code + "&grant_type=authorization_code&connect_redirect=1";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String access_token = jsonObject.getString("access_token");
                    String openid = jsonObject.getString("openid");
                    // A response without access_token or openid throws here, so the failure toast
                    // appears and no user info request is made.
                    getUserInfo(access_token, openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取微信授权失败");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    /**
     * 获取微信用户信息
     *
     * @param token  微信access_token
     * @param openId 微信openid
     */
    private void getUserInfo(String token, final String openId) {
        // Uses the token and openid from getWeiXinAccessToken; openId is final because the
        // callback below passes it on.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String nickName = jsonObject.getString("nickname");
                    String figureUrl = jsonObject.getString("headimgurl");
                    int sex = jsonObject.getInt("sex");
                    // The WeChat headimgurl and nickname go to the server as the third-party
                    // profile, with type "1".
                    sendThirdInfo(figureUrl, nickName, "1", openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取微信个人信息失败！请重试");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });

    }

    // 登录成功将微信，QQ信息发送给服务器
    private void sendThirdInfo(String head_img, String nickName, String type, String qqOpenId) {
        // Serves both providers: qqOpenId carries whichever openid the caller passes, and type
        // tells them apart.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userBandThird")
                .addParams("openid", qqOpenId)
                .addParams("type", type)
                .addParams("nickname", nickName)
                .addParams("head_img", head_img)
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200) {
                            showToast("绑定成功");
                            // Refreshing after a bind makes the row show the new nickname and
                            // avatar and drops its click listener.
                            getData();
                        } else {
                            showToast(bean.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the login result to the SDK with listener, which is how listener.onComplete gets
        // called after mTencent.login.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        // QQ登录请求的返回
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                // For the request and result codes checked above, the result data also goes to
                // listener through handleResultData.
                Tencent.handleResultData(data, listener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK resources taken by Tencent.createInstance in onCreate.
        mTencent.releaseResource();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Inner, not static, so onReceive can call this activity's getWeiXinAccessToken directly.
     */
    public class BangDingBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The authorization code is read from the "code" extra of the broadcast and starts the
            // WeChat token exchange.
            String code = intent.getStringExtra("code");
            getWeiXinAccessToken(code);
        }
    }

}
