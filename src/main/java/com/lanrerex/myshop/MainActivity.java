/*
 * Hosts the shop's main screen and reacts to every way a user can arrive at it: launch,
 * push-notification taps, registration broadcasts and QR scan results. On creation it registers a
 * receiver for a registration-success action, then asks the server for base app info. That info is
 * cached through editor and drives, in order, an optional update dialog, a policy-consent dialog
 * and a promotional dialog whose tap routes to a goods, partition or live screen. The update path
 * runs from a storage-permission check through an APK download to an install that may first need
 * the unknown-sources setting, returning through onActivityResult. The live path shows a progress
 * dialog, fetches the user's live card, logs into the app server and opens the room through
 * LivePrototype. The field bean is written only by the base-info callback, and every later step
 * that reads it depends on that callback having already run.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.jpush.android.api.JPushInterface;

import com.aliyun.aliinteraction.common.base.callback.Callbacks;
import com.aliyun.aliinteraction.common.base.log.Logger;
import com.aliyun.aliinteraction.common.roombase.Const;
import com.aliyun.auiappserver.AppServerTokenManager;
import com.aliyun.auipusher.LiveRole;
import com.aliyun.auipusher.config.AliLiveMediaStreamOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.live.LivePrototype;
import com.lanrerex.myshop.live.MiddleActivity;
import com.lanrerex.myshop.model.BaseInfoBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MessageCenterDetailsBean;
import com.lanrerex.myshop.model.MiddleNewBean;
import com.lanrerex.myshop.study.StudyContentActivity;
import com.lanrerex.myshop.utils.FileUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.LogUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implementing PermissionCallbacks lets onRequestPermissionsResult hand the raw result to
 * EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied here with the
 * request code 999 used by the update dialog.
 */
public class MainActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks {

    /**
     * Holds the last base-info response whose code was 200, and stays null until then.
     * setUpdateDialogView and the consent dialog's OK button read it, so they are reachable only
     * from the success branch of checkAppVersion.
     */
    private BaseInfoBean bean = null;
    /**
     * Built from the server's version name in checkAppVersion. Both the in-app download and the
     * "open in browser" link read it, so neither works before an update has been detected.
     */
    private String update_url = null;
    /**
     * Replaced by each goToLive call. The getIsLive and login callbacks dismiss whatever instance
     * the field holds when they run.
     */
    private ProgressDialog dialog;
    /**
     * Kept in a field so onDestroy can unregister the exact instance that onCreate registered.
     */
    private RegisterBroadcastReceiver mBroadcastReceiver;

    /**
     * Receives the registration-success action registered in onCreate. The isSend extra picks the
     * reaction: 1 resumes a live-room jump and 2 shows the registration result dialog.
     */
    public class RegisterBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches neither branch, so such a broadcast is
            // ignored.
            int isSend = intent.getIntExtra("isSend",0);
            if (isSend==1){
                // Only the username is checked here, while checkLogin also requires user_id, time
                // and key. A user with a stored username but missing tokens therefore goes
                // straight to goToLive.
                if(TextUtils.isEmpty(shared.getString("username","")))
                {
                    showToast("请先登录");
                    // The invite code from the broadcast is forwarded so the login flow can
                    // prefill it.
                    Intent intent1 = new Intent(MainActivity.this, LoginSelectActivity.class);
                    intent1.putExtra("invite_code", intent.getStringExtra("invite_code"));
                    startActivity(intent1);
                    // Setting turnLive makes the next onCreate of this activity call goToLive once
                    // the user is logged in, so the jump is not lost while the user logs in.
                    editor.putBoolean("turnLive", true);
                    editor.commit();
                }else {
                    goToLive();
                }
            }else if (isSend==2){
                // A null or empty invite code selects the "not yet bound" variant of the dialog.
                showRegisterSuccessDialog(intent.getStringExtra("invite_code"));
            }

        }
    }

    /**
     * 注册成功dialog
     */
    private void showRegisterSuccessDialog(String ytm){
        // Every custom dialog in this class is built the same way: inflate a layout, wire its
        // buttons, stretch the window to screen width, then show it only while the activity is not
        // finishing.
        final Dialog mDialog = new Dialog(MainActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_register_success_dialog, null);
        ImageView goImage = view.findViewById(R.id.register_go);
        TextView bottomText = view.findViewById(R.id.register_bottom_text);
        TextView topText1 = view.findViewById(R.id.register_top_text1);
        TextView topText2 = view.findViewById(R.id.register_top_text2);
        TextView topText3 = view.findViewById(R.id.register_top_text3);
        // Without a code, the dialog offers to bind one, and tapping the image opens
        // YouHuiMaActivity with from=1.
        if (TextUtils.isEmpty(ytm)){
            bottomText.setText("绑定优惠码后可获得100元新人优惠券");
            topText1.setText("您还未绑定优惠码");
            topText1.setVisibility(View.VISIBLE);
            topText2.setVisibility(View.GONE);
            topText3.setVisibility(View.GONE);
            goImage.setImageResource(R.drawable.register_success3);
            goImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    Intent intent = new Intent(MainActivity.this, YouHuiMaActivity.class);
                    intent.putExtra("from",1);
                    startActivity(intent);
                }
            });
        }else {
            // With a code, the code goes into the middle line between the two fixed lines, and the
            // image only closes the dialog.
            topText2.setText(ytm);
            topText1.setVisibility(View.VISIBLE);
            topText2.setVisibility(View.VISIBLE);
            topText3.setVisibility(View.VISIBLE);
            bottomText.setText("赠送100元新人优惠券已放入账户中");
            goImage.setImageResource(R.drawable.register_success4);
            goImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        mDialog.setContentView(view);

        // The display size in pixels becomes the dialog window width, so the dialog spans the full
        // screen width whatever the layout's root width is.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skips showing when the activity is already finishing, because its window may be going
        // away and a dialog attached to it would fail.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered unconditionally in onCreate, so each create is matched by
        // exactly one unregister here, before the base class tears down.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void setStatusBar() {
        // Overrides the status-bar styling hook of BaseActivity with a translucent status bar and
        // no offset view.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The receiver is registered before any network call, so a registration broadcast sent
        // during startup is not missed.
        mBroadcastReceiver = new RegisterBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lanrerex.register.success");  //添加广播接收的活动
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);//注册监听


        // Returns at once. The response arrives later on its callback and may then open the
        // update, consent and promotional dialogs on top of whatever onCreate shows below.
        checkAppVersion();


        // Handles push extras on the launching intent. onNewIntent does the same for intents
        // delivered to an already running instance.
        JPushSetting(getIntent());


        // turnLive is set when a live jump was interrupted by a login requirement. Its default of
        // false means a fresh install never jumps.
        boolean turnLive = shared.getBoolean("turnLive", false);
        if (turnLive) {
            // When login is still missing, checkLogin opens the login screen and this early return
            // also skips the push prompt below.
            if (!checkLogin()) {
                return;
            }
            goToLive();
        }

        if (!TextUtils.isEmpty(shared.getString("username", "")) && !TextUtils.isEmpty(shared.getString("user_id", "")) && !TextUtils.isEmpty(shared.getString("time", "")) && !TextUtils.isEmpty(shared.getString("key", ""))) {

        }

        // The push prompt appears only while the user has never answered it (isFirstNoti defaults
        // to true) and no username is stored, so logged-in users are not asked.
        if (shared.getBoolean("isFirstNoti", true) && TextUtils.isEmpty(shared.getString("username", ""))) {
                setNoti();
        }
    }

    //设置消息推送
    private void setNoti() {
        // Either answer clears isFirstNoti, so the prompt appears at most once. Only the refusal
        // touches JPush, while acceptance just records message_check.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("是否开启推送功能")
                .setMessage("打开推送可以及时收到活动、上新等消息")
                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("message_check", true);
                        editor.putBoolean("isFirstNoti", false);
                        editor.commit();
                        showToast("推送通知已打开");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("message_check", false);
                        editor.putBoolean("isFirstNoti", false);
                        editor.commit();
                        showToast("推送通知已关闭,如有需要可以在个人中心-设置-推送通知打开");
                        // Stopping is done only when push is not already stopped, so a repeated
                        // refusal does not call stopPush twice.
                        boolean stopped = JPushInterface.isPushStopped(MyApplication.getAppContext());
                        if (stopped == false) {
                            JPushInterface.stopPush(MyApplication.getAppContext());
                        }
                        dialog.dismiss();

                    }
                })
                .show();
        // Applied after show(), because the dialog's views are built when it is shown.
        MyUtil.setDialogStyle(alertDialog);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When an existing instance is brought forward with a new intent, onCreate does not run
        // again, so push routing has to be repeated here for the new extras.
        super.onNewIntent(intent);
        JPushSetting(intent);
    }

    /**
     * Routes a tapped notification by its JPType extra: "2" opens a goods page, "3" opens a
     * partition screen and "4" opens the live room. Both case "2" and case "3" decode the JSON in
     * JPTxt into an ActNoticesBean. An intent without extras, or with any other JPType, does
     * nothing.
     */
    private void JPushSetting(Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtil.e("jjjjjj", "11111111");
        if (bundle == null) {
            LogUtil.e("jjjjjj", "22222222");
            return;
        }
        // The empty-string default means a bundle without JPType falls through every case.
        switch (bundle.getString("JPType", "")) {
            //跳转推送商品页
            case "2":
                LogUtil.e("jjjjjj", "333333333");
                // Only goods_id is taken from the decoded notice. DetailsActivity is started
                // without the type extra that turnActivity sets.
                MessageCenterDetailsBean.DataBean.ActNoticesBean jBeanD3 = GsonUtil.GsonToBean(bundle.getString("JPTxt"), MessageCenterDetailsBean.DataBean.ActNoticesBean.class);
                Intent intentD3 = new Intent(this, DetailsActivity.class);
                intentD3.putExtra("goods_id", jBeanD3.getGoods_id());
                startActivity(intentD3);
                break;
            //跳转推送专区
            case "3":
                LogUtil.e("jjjjjj", "4444444444");
                MessageCenterDetailsBean.DataBean.ActNoticesBean jBeanD = GsonUtil.GsonToBean(bundle.getString("JPTxt"), MessageCenterDetailsBean.DataBean.ActNoticesBean.class);
                LogUtil.e("jjjjjj", "5555555" + jBeanD.getPart_type());
                // Maps part_type, and for type 1 also part_two_id, to a screen. Example: part_type
                // 1 with part_two_id 6 starts HomeChannelJiuJinZiYingActivity with partition_name
                // and partwo_id "6". Values not listed start nothing. turnActivity repeats this
                // mapping using cached preference values, so both must be changed together.
                switch (jBeanD.getPart_type()) {
                    case 1:
                        switch (jBeanD.getPart_two_id()) {
                            case 1:
                                startActivity(new Intent(this, JDTuiJianActivity.class));
                                break;
                            case 2:
                                Intent intentJ2 = new Intent(this, HomeFragmentPinPaiGuanActivity.class);
                                intentJ2.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ2.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ2);
                                break;
                            case 3:
                                Intent intentJ3 = new Intent(this, HomeFragmentXiuXianLingShiActivity.class);
                                intentJ3.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ3.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ3);
                                break;
                            case 4:
                                Intent intentJ4 = new Intent(this, HomeChannelJDHealthyActivity.class);
                                intentJ4.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ4.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ4);
                                break;
                            case 5:
                                Intent intentJ5 = new Intent(this, HomeVipActivity.class);
                                intentJ5.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ5.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ5);
                                break;
                            case 6:
                                Intent intentJ6 = new Intent(this, HomeChannelJiuJinZiYingActivity.class);
                                intentJ6.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ6.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ6);
                                break;
                            case 7:
                                Intent intentJ7 = new Intent(this, HomeFragmentYuanTouZhiGongActivity.class);
                                intentJ7.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ7.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ7);
                                break;
                            case 8:
                                Intent intentJ8 = new Intent(this, HomeFragmentJJBDActivity.class);
                                intentJ8.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ8.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ8);
                                break;
                            case 9:
                                Intent intentJ9 = new Intent(this, HomeFragmentYueXiangShengHuoActivity.class);
                                intentJ9.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ9.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ9);
                                break;
                            case 10:
                                Intent intentJ10 = new Intent(this, QianDaoActivity.class);
                                intentJ10.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ10.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ10);
                                break;
                            case 11:
                                Intent intentJ11 = new Intent(this, HomeFragmentZheKouZhuanQuActivity.class);
                                intentJ11.putExtra("partition_name", jBeanD.getPart_name());
                                intentJ11.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                                startActivity(intentJ11);
                                break;
                        }
                        break;
                    // Type 2 passes the partition type and id rather than the sub id.
                    case 2:
                        Intent intent1 = new Intent(this, HomeFragmentLucky9Activity.class);
                        intent1.putExtra("partition_name", jBeanD.getPart_name());
                        intent1.putExtra("partition_type", String.valueOf(jBeanD.getPart_type()));
                        intent1.putExtra("id", String.valueOf(jBeanD.getPart_id()));
                        startActivity(intent1);
                        break;
                    // Only sub ids 1 and 2 lead anywhere for type 3. Any other sub id breaks out
                    // without starting a screen.
                    case 3:
                        if (jBeanD.getPart_two_id() == 1) {
                            Intent intent3 = new Intent(this, HomeFragmentNewUserActivity.class);
                            intent3.putExtra("partition_name", jBeanD.getPart_name());
                            intent3.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                            intent3.putExtra("partition_type", String.valueOf(jBeanD.getPart_type()));
                            intent3.putExtra("id", String.valueOf(jBeanD.getPart_id()));
                            startActivity(intent3);
                        } else if (jBeanD.getPart_two_id() == 2) {
                            Intent intent4 = new Intent(this, HomeFragment99TeMaiActivity.class);
                            intent4.putExtra("partition_name", jBeanD.getPart_name());
                            intent4.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                            intent4.putExtra("partition_type", String.valueOf(jBeanD.getPart_type()));
                            intent4.putExtra("id", String.valueOf(jBeanD.getPart_id()));
                            startActivity(intent4);
                        }
                        break;
                    case 4:
                        Intent intent5 = new Intent(this, HomeFragmentMingXingChanPinActivity.class);
                        intent5.putExtra("partition_name", jBeanD.getPart_name());
                        intent5.putExtra("partition_type", String.valueOf(jBeanD.getPart_type()));
                        intent5.putExtra("id", String.valueOf(jBeanD.getPart_id()));
                        startActivity(intent5);
                        break;
                    // Types 101 to 103 are the only ones that receive all four extras: name, type,
                    // id and sub id.
                    case 101:
                        Intent intent6 = new Intent(this, HomeFragmentOneTwoThree1Activity.class);
                        intent6.putExtra("partition_name", jBeanD.getPart_name());
                        intent6.putExtra("partition_type", String.valueOf(jBeanD.getPart_type()));
                        intent6.putExtra("id", String.valueOf(jBeanD.getPart_id()));
                        intent6.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                        startActivity(intent6);
                        break;
                    case 102:
                        Intent intent7 = new Intent(this, HomeFragmentOneTwoThree2Activity.class);
                        intent7.putExtra("partition_name", jBeanD.getPart_name());
                        intent7.putExtra("partition_type", String.valueOf(jBeanD.getPart_type()));
                        intent7.putExtra("id", String.valueOf(jBeanD.getPart_id()));
                        intent7.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                        startActivity(intent7);
                        break;
                    case 103:
                        Intent intent8 = new Intent(this, HomeFragmentOneTwoThree3Activity.class);
                        intent8.putExtra("partition_name", jBeanD.getPart_name());
                        intent8.putExtra("partition_type", String.valueOf(jBeanD.getPart_type()));
                        intent8.putExtra("id", String.valueOf(jBeanD.getPart_id()));
                        intent8.putExtra("partwo_id", String.valueOf(jBeanD.getPart_two_id()));
                        startActivity(intent8);
                        break;
                }
                break;
            case "4":
                LogUtil.e("jjjjjj", "666666666===" + bundle.getString("JPType"));
                // The live jump requires the full four-value login. When that fails, checkLogin
                // has already opened the login screen and set turnLive.
                if (!checkLogin()) {
                    return;
                }
                goToLive();
                break;
        }
    }

    /**
     * Shows the server's promotional image. Tapping the image routes through turnActivity only
     * when the cached is_turn flag is true, and closes the dialog in either case.
     */
    private void showActivityDialog(String imgUrl) {
        final Dialog mDialog = new Dialog(MainActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_activity_dialog, null);
        ImageView imgActivity = view.findViewById(R.id.activity_dialog_go);
        // SIZE_ORIGINAL makes Glide load the image at its own pixel size instead of shrinking it
        // to the view's current bounds.
        Glide.with(MainActivity.this).load(imgUrl).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imgActivity);
        imgActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shared.getBoolean("is_turn", false)) {
                    turnActivity();
                }
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Posts the getBaseInfo request with type 1 and the stored user_id. For a logged-out user the
     * user_id is an empty string. A transport failure only shows a toast, and bean stays null.
     */
    private void checkAppVersion() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.user.getBaseInfo")
                .addParams("type", "1")
                .addParams("user_id", shared.getString("user_id", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // The envelope is parsed first just to read the code. The full BaseInfoBean is
                // parsed only when the code is 200, and any other code shows the server's message.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    bean = GsonUtil.GsonToBean(response, BaseInfoBean.class);
                    // These flags are read later by other methods: is_turn by the promo tap,
                    // is_upd by the update dialog's cancelability and is_all by the store-update
                    // button.
                    editor.putBoolean("is_turn", bean.getData().isIs_turn());
                    editor.putBoolean("is_upd", bean.getData().isIs_upd());
                    editor.putBoolean("is_all", bean.getData().isIs_all());
                    editor.putInt("baseInfo_type", bean.getData().getType());
                    editor.putInt("is_grey", bean.getData().getIs_grey());

                    // The baseInfo_* routing fields are stored so that turnActivity can rebuild
                    // the promo target after the dialog is tapped, without needing bean.
                    editor.putInt("baseInfo_part_type", bean.getData().getPart_type());
                    editor.putInt("baseInfo_part_id", bean.getData().getPart_id());
                    editor.putInt("baseInfo_is_pt", bean.getData().getIs_pt());
                    editor.putInt("baseInfo_part_two_id", bean.getData().getPart_two_id());
                    editor.putString("baseInfo_part_name", bean.getData().getPart_name());
                    editor.putString("baseInfo_goods_id", bean.getData().getGoods_id());
                    editor.putInt("baseInfo_ranking", bean.getData().getRanking());
                    // commit writes synchronously, so the reads of is_grey and the later reads in
                    // turnActivity see the new values.
                    editor.commit();

                    // With is_grey 1 the whole window content is greyed through its decor view.
                    if (shared.getInt("is_grey", 0) == 1) {
                        MyUtil.setViewGray(getWindow().getDecorView());
                    }

                    // Both conditions must hold. Example: installed code 15 named "2.3.0" against
                    // server code "16" named "2.4.0" shows the dialog, but server code "16" still
                    // named "2.3.0" does not. A versionCode string that is not a number makes
                    // Long.valueOf throw inside this callback.
                    if (MyUtil.getAppVersionCode(MainActivity.this) < Long.valueOf(bean.getData().getVersionCode()) && !bean.getData().getVersionName().equals(MyUtil.getAppVersionName(MainActivity.this))) {
                        // The download address is a fixed prefix, then the server's version name,
                        // then ".apk". The same string is used for the in-app download and for the
                        // browser link.
                        update_url = "https://api.shop.example/app/ngi" + bean.getData().getVersionName() + ".apk";
                        showUpdateDialog();
                    }
                    // Until the user has agreed (agree is still 0) the consent dialog is shown,
                    // and the promo dialog is chained from its OK button instead. The update
                    // dialog, if any, is shown as well, so the two can stack.
                    if (shared.getInt("agree", 0) == 0) {
                        showZhengCeDialog();
                    }else if (bean.getData().getIs_ok().equals("1")) {
                        showActivityDialog(bean.getData().getTimgs());
                    }
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    /**
     * Builds the consent sentence with two tappable, red ranges. Offsets 14 to 20 cover the first
     * bracketed title including its brackets, and 21 to 27 cover the second, so changing the
     * sentence text requires recomputing these offsets.
     */
    private SpannableString getClickableSpan() {
        String s = "为保障您的权益，请阅读并理解《用户协议》和《隐私政策》的条款内容，以了解您的义务和权利。";
        SpannableString spannableString = new SpannableString(s);
        //设置下划线文字
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MainActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("agree", 1);
                startActivity(intent);
            }
        }, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置下划线文字
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MainActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("agree", 2);
                startActivity(intent);
            }
        }, 21, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 21, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Consent dialog that cannot be dismissed by back or outside touch, so the user must either
     * agree or close the app.
     */
    private void showZhengCeDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login_zhengce_dialog, null);
        TextView textView = view.findViewById(R.id.zhengce_dialog);
        TextView ok_btn = view.findViewById(R.id.dialog_ok);
        textView.setText(getClickableSpan());
        // LinkMovementMethod is what delivers taps to the ClickableSpans. Without it the ranges
        // would only be coloured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Closing without agreeing calls the same application.finishActivity used by the
                // double-back exit.
                application.finishActivity();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing agree=1 stops checkAppVersion from showing this dialog on later
                // launches.
                editor.putInt("agree", 1);
                editor.commit();
                mDialog.dismiss();
                // bean is set here because this dialog is opened only from the success branch of
                // checkAppVersion, after bean has been assigned.
                if (bean.getData().getIs_ok().equals("1")) {
                    showActivityDialog(bean.getData().getTimgs());
                }
            }
        });

        mDialog.setContentView(view);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Rebuilds the promo target from the cached baseInfo_* values. Type 1 opens a goods page,
     * group-buy when is_pt is 1. Type 4 opens the live room after a login check. Type 2 opens a
     * partition screen using the same table as push case "3". Any other type, including the
     * default 0, does nothing.
     */
    private void turnActivity() {
        if (shared.getInt("baseInfo_type", 0) == 1) {
            // Example: type 1 with is_pt 1 opens DetailsPinTuanActivity for the cached goods id.
            // With is_pt 0, DetailsActivity opens with type 0.
            if (shared.getInt("baseInfo_is_pt", 0) == 1) {
                Intent intent1 = new Intent(this, DetailsPinTuanActivity.class);
                intent1.putExtra("goods_id", shared.getString("baseInfo_goods_id", ""));
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(this, DetailsActivity.class);
                intent1.putExtra("goods_id", shared.getString("baseInfo_goods_id", ""));
                intent1.putExtra("type", 0);
                startActivity(intent1);
            }
        } else if (shared.getInt("baseInfo_type", 0) == 4) {
            if (!checkLogin()) {
                return;
            }
            goToLive();
        } else if (shared.getInt("baseInfo_type", 0) == 2) {
            // The part type and sub id are read from preferences with 0 defaults, so a missing
            // value matches no case and nothing opens.
            switch (shared.getInt("baseInfo_part_type", 0)) {
                case 1:
                    switch (shared.getInt("baseInfo_part_two_id", 0)) {
                        case 1:
                            startActivity(new Intent(this, JDTuiJianActivity.class));
                            break;
                        case 2:
                            Intent intentJ2 = new Intent(this, HomeFragmentPinPaiGuanActivity.class);
                            intentJ2.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ2.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ2);
                            break;
                        case 3:
                            Intent intentJ3 = new Intent(this, HomeFragmentXiuXianLingShiActivity.class);
                            intentJ3.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ3.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ3);
                            break;
                        case 4:
                            Intent intentJ4 = new Intent(this, HomeChannelJDHealthyActivity.class);
                            intentJ4.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ4.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ4);
                            break;
                        case 5:
                            Intent intentJ5 = new Intent(this, HomeVipActivity.class);
                            intentJ5.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ5.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ5);
                            break;
                        case 6:
                            Intent intentJ6 = new Intent(this, HomeChannelJiuJinZiYingActivity.class);
                            intentJ6.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ6.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ6);
                            break;
                        case 7:
                            Intent intentJ7 = new Intent(this, HomeFragmentYuanTouZhiGongActivity.class);
                            intentJ7.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ7.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ7);
                            break;
                        case 8:
                            Intent intentJ8 = new Intent(this, HomeFragmentJJBDActivity.class);
                            intentJ8.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ8.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ8);
                            break;
                        case 9:
                            Intent intentJ9 = new Intent(this, HomeFragmentYueXiangShengHuoActivity.class);
                            intentJ9.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ9.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ9);
                            break;
                        case 10:
                            Intent intentJ10 = new Intent(this, QianDaoActivity.class);
                            intentJ10.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ10.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ10);
                            break;
                        case 11:
                            Intent intentJ11 = new Intent(this, HomeFragmentZheKouZhuanQuActivity.class);
                            intentJ11.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                            intentJ11.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                            startActivity(intentJ11);
                            break;
                    }
                    break;
                case 2:
                    Intent intent1 = new Intent(this, HomeFragmentLucky9Activity.class);
                    intent1.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                    intent1.putExtra("partition_type", String.valueOf(shared.getInt("baseInfo_part_type", 0)));
                    intent1.putExtra("id", String.valueOf(shared.getInt("baseInfo_part_id", 0)));
                    startActivity(intent1);
                    break;
                case 3:
                    if (shared.getInt("baseInfo_part_two_id", 0) == 1) {
                        Intent intent3 = new Intent(this, HomeFragmentNewUserActivity.class);
                        intent3.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                        intent3.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                        intent3.putExtra("partition_type", String.valueOf(shared.getInt("baseInfo_part_type", 0)));
                        intent3.putExtra("id", String.valueOf(shared.getInt("baseInfo_part_id", 0)));
                        startActivity(intent3);
                    } else if (shared.getInt("baseInfo_part_two_id", 0) == 2) {
                        Intent intent4 = new Intent(this, HomeFragment99TeMaiActivity.class);
                        intent4.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                        intent4.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                        intent4.putExtra("partition_type", String.valueOf(shared.getInt("baseInfo_part_type", 0)));
                        intent4.putExtra("id", String.valueOf(shared.getInt("baseInfo_part_id", 0)));
                        startActivity(intent4);
                    }
                    break;
                case 4:
                    Intent intent5 = new Intent(this, HomeFragmentMingXingChanPinActivity.class);
                    intent5.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                    intent5.putExtra("partition_type", String.valueOf(shared.getInt("baseInfo_part_type", 0)));
                    intent5.putExtra("id", String.valueOf(shared.getInt("baseInfo_part_id", 0)));
                    startActivity(intent5);
                    break;
                case 101:
                    Intent intent6 = new Intent(this, HomeFragmentOneTwoThree1Activity.class);
                    intent6.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                    intent6.putExtra("partition_type", String.valueOf(shared.getInt("baseInfo_part_type", 0)));
                    intent6.putExtra("id", String.valueOf(shared.getInt("baseInfo_part_id", 0)));
                    intent6.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                    startActivity(intent6);
                    break;
                case 102:
                    Intent intent7 = new Intent(this, HomeFragmentOneTwoThree2Activity.class);
                    intent7.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                    intent7.putExtra("partition_type", String.valueOf(shared.getInt("baseInfo_part_type", 0)));
                    intent7.putExtra("id", String.valueOf(shared.getInt("baseInfo_part_id", 0)));
                    intent7.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                    startActivity(intent7);
                    break;
                case 103:
                    Intent intent8 = new Intent(this, HomeFragmentOneTwoThree3Activity.class);
                    intent8.putExtra("partition_name", shared.getString("baseInfo_part_name", ""));
                    intent8.putExtra("partition_type", String.valueOf(shared.getInt("baseInfo_part_type", 0)));
                    intent8.putExtra("id", String.valueOf(shared.getInt("baseInfo_part_id", 0)));
                    intent8.putExtra("partwo_id", String.valueOf(shared.getInt("baseInfo_part_two_id", 0)));
                    startActivity(intent8);
                    break;
            }
        }
    }

    /**
     * Whether the dialog can be dismissed depends on the cached is_upd flag. When it is true,
     * neither back nor an outside touch closes the dialog, which leaves updating as the user's
     * only way forward.
     */
    private void showUpdateDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_layout, null);
        setUpdateDialogView(view, dialog);

        dialog.setContentView(view);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        if (shared.getBoolean("is_upd", false)) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
        }
        if (!isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Wires the three update actions: download and install in the app, open the store page, or
     * open the download address in another app. Only the store button's visibility is set by the
     * cached is_all flag.
     */
    private void setUpdateDialogView(View view, Dialog mDialog) {
        String description = "NGI，全球品质生活服务平台\n" +
                "携手打造优品自然精致生活\n" +
                "关注NGI\n" +
                "体验NGI\n" +
                "爱上NGI";

        TextView desTv = view.findViewById(R.id.des_tv);
        if (!TextUtils.isEmpty(description)) {
            desTv.setText(description);
        }

        TextView titleTv = view.findViewById(R.id.title_tv);
        // The title shows the server's version name, read from bean.
        String newVersionTitle = "发现新版本V" + bean.getData().getVersionName();
        titleTv.setText(newVersionTitle);

        final TextView update_tv = view.findViewById(R.id.update_tv);
        update_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When storage access is already granted, the dialog is locked and the button
                // disabled so the download cannot start twice. The download's error path is what
                // re-enables the button.
                if (EasyPermissions.hasPermissions(MainActivity.this, Config.permission_storage)) {
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setCancelable(false);
                    update_tv.setEnabled(false);
                    downloadApkFile(mDialog, update_tv);
                } else {
                    // Request code 999 ties the outcome to onPermissionsGranted and
                    // onPermissionsDenied. A grant does not start the download, so the user has to
                    // tap again.
                    EasyPermissions.requestPermissions(new PermissionRequest
                            .Builder(MainActivity.this, 999, Config.permission_storage)
                            .setRationale("必须开启手机存储访问权限才能使用此功能")
                            .setPositiveButtonText("确定")
                            .setNegativeButtonText("取消")
                            .build());
                }
            }
        });

        final TextView shop_update_tv = view.findViewById(R.id.shop_update_tv);
        shop_update_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this app's package name to MyUtil.launchAppDetail with an empty second
                // value.
                MyUtil.launchAppDetail(MainActivity.this, "com.lanrerex.myshop", "");
            }
        });

        // The default of true shows the store button when is_all was never stored.
        if (shared.getBoolean("is_all", true)) {
            shop_update_tv.setVisibility(View.VISIBLE);
        } else {
            shop_update_tv.setVisibility(View.GONE);
        }


        TextView click_tv = view.findViewById(R.id.click_tv);
        // Sends update_url to whichever app handles ACTION_VIEW, as an alternative to the in-app
        // download.
        click_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(update_url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    /**
     * The base result is still delivered through super before EasyPermissions turns it into the
     * granted or denied callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the update-dialog request reacts. The second hasPermissions check makes sure the
        // whole storage set is held, not just part of it.
        if (requestCode == 999) {
            if (EasyPermissions.hasPermissions(this, Config.permission_storage)) {
                showToast("权限申请通过，请重新点击下载更新");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only when the user chose "don't ask again" is the settings dialog offered, because a
        // normal denial can still be asked again from the update button.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == 999) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("提示")
                        .setRationale("必须开启手机存储访问权限才能使用此功能,请到设置-应用管理中手动开启")
                        .setNegativeButton("取消")
                        .setPositiveButton("去开启")
                        .build()
                        .show();
            }
        }
    }

    /**
     * Makes sure the download directory exists, clears it when present, then downloads the package
     * file into it as NGI.apk. If the directory cannot be created, the button is re-enabled and
     * nothing is downloaded.
     */
    private void downloadApkFile(final Dialog updateDialog, final TextView updateTv) {
        File dirFile = new File(Config.UPDATE_APK_PATH);
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level, so this fails when a parent of
            // UPDATE_APK_PATH is missing.
            boolean mkdir = dirFile.mkdir();
            if (!mkdir) {
                updateTv.setEnabled(true);
                return;
            }
        }
        // Checks the same path again. Because the first block has just ensured the directory
        // exists, this normally reaches the else branch and hands the directory path to
        // FileUtil.deleteFiles.
        final File[] updateApkPath = {new File(Config.UPDATE_APK_PATH)};
        if (!updateApkPath[0].exists()) {
            boolean mkdir = updateApkPath[0].mkdir();
            if (!mkdir) {
                updateTv.setEnabled(true);
                return;
            }
        } else {
            FileUtil.deleteFiles(updateApkPath[0].getPath());
        }

        // The target name NGI.apk must match the name onActivityResult looks for after the install
        // permission is granted.
        OkHttpUtils.get().url(update_url).build().execute(new FileCallBack(Config.UPDATE_APK_PATH, "NGI.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed download re-enables the button so the user can retry or use the store
                // button instead.
                showToast("更新地址URL有误，请选择应用商店更新");
                updateTv.setEnabled(true);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Turns a fraction into a whole percent by truncation. Example: progress 0.437
                // becomes 43 and the button shows "43%".
                int progressInt = (int) (progress * 100);
                String processText = progressInt + "%";
                updateTv.setText(processText);
            }

            @Override
            public void onResponse(File response, int id) {
                try {

                    // The dialog is closed before installing. Any exception on this path closes it
                    // as well and only shows a toast.
                    updateDialog.dismiss();
                    // Installation is attempted only for a response that is an existing regular
                    // file.
                    if (null != response && response.exists() && response.isFile()) {
                        checkIsAndroidO(response);
                    } else {
                        showToast("安装包下载失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    updateDialog.dismiss();
                    showToast("更新版本失败");
                }
            }
        });
    }

    /**
     * From Android 8.0 an app must be allowed to request package installs. Without that permission
     * the user is sent to the settings dialog instead of the installer.
     */
    private void checkIsAndroidO(File response) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk(response);
            } else {
                showUnkownPermissionDialog();
            }
        } else {
            installApk(response);
        }
    }

    /**
     * 安装软件
     *
     * @param file
     */
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // NEW_TASK is added only in the 7.0-and-later branch.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 给目标应用一个临时授权
            Uri contentUri = FileProvider.getUriForFile(
                    getApplicationContext(),
                    getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Explains the unknown-sources permission. Its set button opens this app's unknown-sources
     * settings page with request code 10086, and onActivityResult resumes the install from there.
     */
    private void showUnkownPermissionDialog() {
        final Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_unkown_permission_layout, null);

        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.set_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings action exists only from Android 8.0, and this dialog is shown only
                // on those versions. Either way the dialog closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    startActivityForResult(intent, 10086);
                }
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the settings screen returns, the install permission is checked again and the
        // previously downloaded NGI.apk is looked up in the download directory. The install runs
        // only when both the permission and the file are present.
        if (requestCode == 10086) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean canInstall = getPackageManager().canRequestPackageInstalls();
                File file = new File(Config.UPDATE_APK_PATH, "NGI.apk");
                if (file.exists() && canInstall) {
                    installApk(file);
                } else {
                    showToast("安装权限被禁止，请打开后再试");
                }
            }
        }

        // Every result also passes through the scan parser, which returns null for results not
        // produced by a scan request, so the 10086 result leaves this block unused. A cancelled
        // scan has null contents and is ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                String code = result.getContents();
                // Invite link: splitting on "=" and taking index 1 extracts the code, so
                // "prefix?code=AB12" gives "AB12". If the code itself contained "=", only the part
                // before that "=" would be kept.
                if (code.startsWith("https://www.shop.example/wximg/?code=")) {
                    String[] split = code.split("=");
                    if (TextUtils.isEmpty(shared.getString("username", ""))) {
                        Intent intent = new Intent(this, LoginSelectActivity.class);
                        intent.putExtra("invite_code", split[1]);
                        startActivity(intent);
                    } else {
                        // With the default of 2, a user whose is_invite was never stored is still
                        // sent to bind the code. Any stored value other than 1 or 2 gets the
                        // "already registered" toast.
                        if (shared.getInt("is_invite", 2) == 1 || shared.getInt("is_invite", 2) == 2) {
                            Intent intent = new Intent(this, YouHuiMaActivity.class);
                            intent.putExtra("invite_code", split[1]);
                            intent.putExtra("from", 1);
                            startActivity(intent);
                        } else {
                            showToast("您已注册");
                        }
                    }
                } else if (code.equals("FBAD52DBD55671B53036B8D334492007")) {
                    if (TextUtils.isEmpty(shared.getString("user_id", ""))) {
                        showLoginDialog();
                    } else {
                        getCoup();
                    }
                } else if (code.startsWith("https://www.shop.example/live/?code=")) {
                    String[] split = code.split("=");
                    if (TextUtils.isEmpty(shared.getString("username", ""))) {
                        showToast("请先登录");
                        Intent intent = new Intent(this, LoginSelectActivity.class);
                        intent.putExtra("invite_code", split[1]);
                        startActivity(intent);
                        editor.putBoolean("turnLive", true);
                        editor.commit();
                    } else {
                        goToLive();
                    }
                } else if (code.startsWith("https://download.shop.example/xml/download/download.html?code=")) {
                    LogUtil.e("nzb_qr",code);
                    // The prefix is replaced by "code=" so the remainder splits on "&" into parts.
                    // Example: "prefix?code=12&auth=3&invite=XY" becomes ["code=12", "auth=3",
                    // "invite=XY"].
                    String replace = code.replace("https://download.shop.example/xml/download/download.html?code=", "code=");
                    String[] split = replace.split("&");
                    // Fewer than three parts means a required field is missing, so the scan is
                    // rejected before any index is read.
                    if (split.length < 3) {
                        showToast("二维码有误，请检查后再试");
                        return;
                    }
                    if (TextUtils.isEmpty(shared.getString("username", ""))) {
                        Intent intent = new Intent(this, LoginSelectActivity.class);
                        // Logged-out users are sent to login with the third part's value as the
                        // invite code, taken by position rather than by name.
                        intent.putExtra("invite_code", split[2].replace("invite=", ""));
                        startActivity(intent);
                    } else {
                        if (split.length >= 2 && split[1].contains("auth=")) {
                            // A non-numeric auth value makes parseInt throw here.
                            int auth = Integer.parseInt(split[1].replace("auth=", ""));
                            // Access requires the stored user_rank to be at least auth. With the
                            // earlier example, ranks 0 to 2 are refused and rank 3 or more opens
                            // article "12".
                            if (shared.getInt("user_rank", 0) < auth) {
                                showToast("您的权限不足，无法访问，详情请您联系客服咨询");
                            } else {
                                if (split[0].contains("code=")){
                                    String id = split[0].replace("code=", "");
                                    Intent intent = new Intent(this, StudyContentActivity.class);
                                    intent.putExtra("article_id",id);
                                    intent.putExtra("type",1);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } else {
                    // Any other scanned content is reported as an invalid code.
                    showToast("二维码有误，请检查后再试");
                }
            }
        }
    }

    //打开直播间
    public void goToLive() {
        // Touching outside does not close the progress dialog, so it stays up until one of the
        // getIsLive or login callbacks dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在打开直播...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Always asks for the first page of the live card.
        getIsLive(1);
    }

    /**
     * Posts the stored account and profile values and returns through one of three outcomes: open
     * the room, open MiddleActivity, or show an error. Each outcome dismisses the progress dialog.
     * syy_id defaults to "0" and user_rank is sent as a decimal string.
     */
    private void getIsLive(int page) {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.aliyunLive.aliLiveCard")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("page", "" + page)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    MiddleNewBean bean = GsonUtil.GsonToBean(response, MiddleNewBean.class);
                    // An intime of 0 leads into the room. Any other value opens MiddleActivity
                    // instead.
                    if (bean.getData().getIntime() == 0) {
                        //进入直播
                        AppServerTokenManager.login(shared.getString("user_id", ""), shared.getString("user_id", ""), new com.aliyun.aliinteraction.base.Callback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The id must be stored in Const before gotoLivePage, because that
                                // method decides anchor or audience by comparing Const.getUserId()
                                // with the anchor id.
                                Const.setUserId(shared.getString("user_id", ""));

                                // The anchor id is fixed here, so only the account whose user_id
                                // equals it opens the room as anchor.
                                gotoLivePage(bean.getData().getLiveInfo().getLive_id(), "477677");
                                dialog.dismiss();

                            }

                            @Override
                            public void onError(com.aliyun.aliinteraction.base.Error error) {
                                showToast(error.msg);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        startActivity(new Intent(MainActivity.this, MiddleActivity.class));
                        dialog.dismiss();
                    }
                } else {
                    showToast(emptyBean.getMessage());
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Fills the open parameters with the room id, a nickname falling back to a fixed default when
     * none is stored, and a role, then starts the room through the LivePrototype singleton.
     * Failures reported through the callback only show a toast.
     */
    private void gotoLivePage(String liveId, String anchorId) {
        LivePrototype.OpenLiveParam openLiveParam = new LivePrototype.OpenLiveParam();
        openLiveParam.liveId = liveId;
        if (TextUtils.isEmpty(shared.getString("nickname", ""))) {
            openLiveParam.nick = "NGI用户";
        } else {
            openLiveParam.nick = shared.getString("nickname", "");
        }


        Callbacks.Lambda callback = new Callbacks.Lambda<>(new Callbacks.Lambda.CallbackWrapper<String>() {
            @Override
            public void onCall(boolean isSuccess, String res, String msg) {
                if (isSuccess) {
                    Logger.d("666666", "liveId: " + res);
                } else {
                    showToast(msg);
                }
            }
        });

        //判断是否主播登陆，主播 账号id和直播间anchorId相同
        boolean isAnchor = TextUtils.equals(Const.getUserId(), anchorId);
        // The anchor gets a fresh AliLiveMediaStreamOptions for pushing its stream. Audience
        // members get no push options.
        if (isAnchor) {
            openLiveParam.role = LiveRole.ANCHOR;
            //设置推流media option
            openLiveParam.mediaPusherOptions = new AliLiveMediaStreamOptions();
        } else {
            openLiveParam.role = LiveRole.AUDIENCE;
        }

        if (isAnchor) {
            LivePrototype.getInstance().setup(this, openLiveParam, callback);
        } else {
            LivePrototype.getInstance().setup(this, openLiveParam, callback);
        }
    }

    /**
     * Logged in here means all four of username, user_id, time and key are non-empty. Otherwise
     * the user is sent to login and turnLive is set, so the next onCreate resumes the live jump.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(shared.getString("username", "")) || TextUtils.isEmpty(shared.getString("user_id", "")) || TextUtils.isEmpty(shared.getString("time", "")) || TextUtils.isEmpty(shared.getString("key", ""))) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginSelectActivity.class));
            editor.putBoolean("turnLive", true);
            editor.commit();
            return false;
        }
        return true;
    }

    //设置登录dialog
    private void showLoginDialog() {
        final Dialog mDialog = new Dialog(MainActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main_login_dialog, null);
        view.findViewById(R.id.activity_dialog_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LoginSelectActivity.class));
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(view);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }


    /**
     * Joins the scan-to-join activity for the stored user. Code 200 and code 201 both open the
     * success dialog with different wording, and any other code shows the server's message.
     */
    private void getCoup() {
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.user.addActivityUser")
                .addParams("user_id", shared.getString("user_id", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    showSuccessDialog(200);
                } else if (emptyBean.getCode() == 201) {
                    showSuccessDialog(201);
                } else {
                    showToast(emptyBean.getMessage());
                }
            }
        });
    }

    /**
     * The wording depends on type: 200 reports a new join and 201 an existing one, and any other
     * value leaves the layout's own text. Both buttons only close the dialog.
     */
    private void showSuccessDialog(int type) {
        final Dialog mDialog = new Dialog(MainActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_main_success_dialog, null);
        view.findViewById(R.id.activity_dialog_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.activity_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView successUser = view.findViewById(R.id.success_user);
        TextView successDesc1 = view.findViewById(R.id.success_desc1);
        TextView successDesc2 = view.findViewById(R.id.success_desc2);
        if (type == 200) {
            successUser.setText("尊敬的" + shared.getString("username", ""));
            successDesc1.setText("您已成功参与活动");
            successDesc2.setText("在“我的”内查看活动流程");
        } else if (type == 201) {
            successUser.setText("尊敬的" + shared.getString("username", ""));
            successDesc1.setText("您已成功参加活动");
            successDesc2.setText("无需重复扫码");
        }


        mDialog.setContentView(view);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = point.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0, the first press always
     * exceeds the 2000 ms window.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit through application.finishActivity, and a slower
        // second press just shows the hint again. Returning true consumes the key, so the default
        // back handling never finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                application.finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
