package com.lanrerex.myshop.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanrerex.myshop.LoginSelectActivity;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.sourceslib.util.NoEtagConnection;
import com.lanrerex.myshop.sourceslib.util.X5App;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.ToastUtil;
import com.liulishuo.okdownload.OkDownload;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The application. It keeps the open activities, the dp sizes the adapters read, and the login
 * session stored in the "userInfo" preferences (username, user_id, time, key). The outside SDKs
 * start in initSDK, and only once the policy dialog has been accepted ("agree" != 0).
 */
public class MyApplication extends Application {

    public static MyApplication application;

    public static int dp_5;
    public static int dp_10;
    public static int dp_15;
    public static int dp_20;
    public static int dp_25;

    private final List<Activity> activityList = new ArrayList<>();
    private boolean sdkStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        float density = getResources().getDisplayMetrics().density;
        dp_5 = (int) (5 * density + 0.5f);
        dp_10 = (int) (10 * density + 0.5f);
        dp_15 = (int) (15 * density + 0.5f);
        dp_20 = (int) (20 * density + 0.5f);
        dp_25 = (int) (25 * density + 0.5f);

        // A process restarted straight into an inner screen skips the splash, so the SDKs are
        // started here as well when the policy was accepted before.
        if (getSharedPreferences("userInfo", MODE_PRIVATE).getInt("agree", 0) != 0) {
            initSDK();
        }
    }

    public static MyApplication getInstance() {
        return application;
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    /**
     * Starts the push service, the WeChat registration, the X5 web core and the downloader. Called
     * after the policy is accepted; later calls do nothing.
     */
    public void initSDK() {
        if (sdkStarted) {
            return;
        }
        sdkStarted = true;

        JPushInterface.init(this);

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        new X5App().initX5app(this);

        // The material library downloads go through a connection that never sends If-Match.
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(this)
                    .connectionFactory(new NoEtagConnection.Factory())
                    .build());
        } catch (IllegalArgumentException e) {
            // set already: a host that runs one application after another in this process
        }
    }

    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every open activity, which closes the app's screens.
     */
    public void finishActivity() {
        // finish() leads to removeActivity, so a copy is walked.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * True when a session is stored locally: username, user_id, time and key are all non-empty.
     * Nothing is asked of the server.
     */
    public boolean checkLoginNative() {
        SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        return !TextUtils.isEmpty(shared.getString("username", ""))
                && !TextUtils.isEmpty(shared.getString("user_id", ""))
                && !TextUtils.isEmpty(shared.getString("time", ""))
                && !TextUtils.isEmpty(shared.getString("key", ""));
    }

    /**
     * Checks the stored session with the server. Code 3003 means it has expired: the session
     * values are cleared, the home tab is selected and the login screen opens, as the screens do
     * when one of their own requests answers 3003. Any other answer, or a network error, keeps
     * the session.
     */
    public void checkLogin() {
        final SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getUserInfo")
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
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 3003 && checkLoginNative()) {
                            ToastUtil.manager.show("登录过期，请重新登录");
                            shared.edit()
                                    .putString("username", "")
                                    .putString("mobile", "")
                                    .putString("user_id", "")
                                    .putString("time", "")
                                    .putString("key", "")
                                    .commit();
                            sendBroadcast(new Intent().setAction("com.lanrerex.home.select"));
                            startActivity(new Intent(MyApplication.this, LoginSelectActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                });
    }
}
