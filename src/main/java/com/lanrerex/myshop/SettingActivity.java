/*
 * Settings screen that sends each tapped row to another screen or to an action, all through one
 * onClick switch on the view id. The inherited shared preferences and their editor hold the state
 * it reads and writes. onCreate binds the views, restores the push-notification switch and shows
 * the version and image-cache size. onResume re-reads the preference flags every time the screen
 * comes back, so rows hidden or relabelled on another screen are up to date. Logging out clears
 * every preference, broadcasts a tab switch, then writes back a fixed set of keys before opening
 * the login screen.
 */
package com.lanrerex.myshop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.utils.GlideCacheUtil;
import com.lanrerex.myshop.utils.MyUtil;

/**
 * Nearly every clickable row registers this activity as its listener, so the onClick switch below
 * must have a case for each registered id or the tap does nothing.
 */
public class SettingActivity extends BaseActivity {

    private ImageView back;
    private LinearLayout change_password, logout;
    private LinearLayout about;
    private LinearLayout shimingrenzheng;
    private LinearLayout exit,clear_cache;
    private LinearLayout three_guanli;
    private LinearLayout change_mobile;
    private LinearLayout pay_word;
    private TextView cacheSize;
    private TextView versionText;
    private TextView psd_tv;
    private LinearLayout youhuima,message;
    private View line;
    private LinearLayout yszc,yhxy,vip;
    /**
     * Reflects the "message_check" preference and also starts or stops push delivery, so the
     * stored flag and the push state change together.
     */
    private Switch message_check;
    private View line_vip,line_message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_setting);
        back = findViewById(R.id.btn_back);
        change_password = findViewById(R.id.lin_change_password);
        about = findViewById(R.id.lin_about);
        shimingrenzheng = findViewById(R.id.lin_shimingrenzheng);
        exit = findViewById(R.id.lin_exit);
        change_mobile = findViewById(R.id.lin_change_mobile);
        clear_cache = findViewById(R.id.lin_clear_cache);
        three_guanli = (LinearLayout) findViewById(R.id.lin_three_guanli);
        pay_word = (LinearLayout) findViewById(R.id.lin_pay_word);
        cacheSize = (TextView) findViewById(R.id.cache_size);
        versionText = (TextView) findViewById(R.id.v);
        psd_tv = (TextView) findViewById(R.id.setting_psd);
        logout = (LinearLayout) findViewById(R.id.lin_logout);
        youhuima = (LinearLayout) findViewById(R.id.lin_youhuima);
        line = findViewById(R.id.lin_youhuima_line);
        yszc = (LinearLayout) findViewById(R.id.lin_yszc);
        yhxy = (LinearLayout) findViewById(R.id.lin_yhxy);
        vip = (LinearLayout) findViewById(R.id.lin_vip);
        message = (LinearLayout) findViewById(R.id.lin_message);
        line_vip = findViewById(R.id.lin_vip_line);
        line_message = findViewById(R.id.lin_message_line);
        message_check = (Switch) findViewById(R.id.lin_message_check);
        // The default of true means a user who has never touched the switch sees it on.
        message_check.setChecked(shared.getBoolean("message_check", true));
        message_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("message_check", true);
                    showToast("推送通知已打开");
                    // Resuming only when push is stopped (and stopping below only when it is
                    // running) means a call is made only if the push state differs from the
                    // switch.
                    if (JPushInterface.isPushStopped(MyApplication.getAppContext())) {
                        JPushInterface.resumePush(MyApplication.getAppContext());
                    }

                } else {
                    editor.putBoolean("message_check", false);
                    showToast("推送通知已关闭");
                    if (!JPushInterface.isPushStopped(MyApplication.getAppContext())) {
                        JPushInterface.stopPush(MyApplication.getAppContext());
                    }
                }
                // One commit covers both branches; commit writes synchronously, so the flag is on
                // disk before the listener returns.
                editor.commit();
            }
        });
        youhuima.setOnClickListener(this);
        yszc.setOnClickListener(this);
        yhxy.setOnClickListener(this);
        vip.setOnClickListener(this);
        // The label is built as "V " plus the version name, e.g. "V 2.1.0".
        versionText.setText("V " + MyUtil.getAppVersionName(this));
        change_password.setOnClickListener(this);
        about.setOnClickListener(this);
        back.setOnClickListener(this);
        shimingrenzheng.setOnClickListener(this);
        exit.setOnClickListener(this);
        three_guanli.setOnClickListener(this);
        pay_word.setOnClickListener(this);
        change_mobile.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        logout.setOnClickListener(this);
        // The size is read only once here, so after clearing the cache the clear_cache case sets
        // the label itself.
        cacheSize.setText(GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a stored value of 1 shows the row; the default of 2 means an absent key hides the
        // invite row and its divider line.
        if (shared.getInt("is_invite", 2) == 1) {
            youhuima.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            youhuima.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Same rule as above for the VIP row: 1 shows it with its line, any other value or a
        // missing key hides both.
        if (shared.getInt("is_svip", 2) == 1) {
            vip.setVisibility(View.VISIBLE);
            line_vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
            line_vip.setVisibility(View.GONE);
        }
        // "0" labels the row as setting a password and "1" as changing it; an empty or missing
        // value shows an error toast on every resume, and any other value leaves the layout's own
        // text.
        String is_loginPwd=shared.getString("is_loginPwd","");
        if(!is_loginPwd.equals("")) {
            if (is_loginPwd.equals("0")) {
                psd_tv.setText("设置登录密码");
            }else if (is_loginPwd.equals("1")){
                psd_tv.setText("修改登录密码");
            }
        }else {
            showToast("系统错误，请稍候再试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.lin_about:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.lin_yhxy:
                Intent intent0 = new Intent(SettingActivity.this, AgreeWebViewActivity.class);
                intent0.putExtra("title", "用户协议");
                intent0.putExtra("agree", 1);
                startActivity(intent0);
                break;
            case R.id.lin_yszc:
                Intent intent1 = new Intent(SettingActivity.this, AgreeWebViewActivity.class);
                intent1.putExtra("title", "隐私政策");
                intent1.putExtra("agree", 2);
                startActivity(intent1);
                break;
            case R.id.lin_vip:
                startActivity(new Intent(SettingActivity.this, InviteVipActivity.class));
                break;
            case R.id.lin_change_password:
                // Same rule as in onResume picks the target screen; a non-empty value other than
                // "0" or "1" opens nothing and shows no message.
                String is_loginPwd=shared.getString("is_loginPwd","");
                if(!is_loginPwd.equals("")) {
                    if (is_loginPwd.equals("0")) {
                        startActivity(new Intent(SettingActivity.this, SetPassWordActivity.class));
                    }else if (is_loginPwd.equals("1")){
                        startActivity(new Intent(SettingActivity.this, ChangePassWordActivity.class));
                    }
                }else {
                    showToast("系统错误，请稍候再试");
                }

                break;
            case R.id.lin_youhuima:
                Intent intent = new Intent(SettingActivity.this, YouHuiMaActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case R.id.lin_three_guanli:
                startActivity(new Intent(SettingActivity.this, ZhangHaoBangDingActivity.class));
                break;
            case R.id.lin_pay_word:
                startActivity(new Intent(SettingActivity.this,PayWordActivity.class));
                break;
            case R.id.lin_shimingrenzheng:
                startActivity(new Intent(SettingActivity.this, TiXianShiMingRenZhengActivity.class));
                break;
            case R.id.lin_exit:
                // The dialog is built and shown first, and the shown dialog is then passed to
                // MyUtil.setDialogStyle.
                MyUtil.setDialogStyle(
                        new AlertDialog
                                .Builder(SettingActivity.this)
                                .setTitle("确定退出登录？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The clear is committed before anything is written back,
                                        // so only the keys set below survive logout; for example
                                        // isFirstRun ends up stored as false rather than being
                                        // absent.
                                        editor.clear();
                                        editor.commit();
                                        Intent intent = new Intent();
                                        // Sent to any receiver registered for this action, with
                                        // tab 1 as its extra.
                                        intent.setAction("com.lanrerex.home.select");
                                        intent.putExtra("tab", 1);
                                        sendBroadcast(intent);
                                        editor.putBoolean("need_refresh", true);
                                        editor.putBoolean("isFirstRun", false);
                                        editor.putBoolean("isFirstNoti", false);
                                        // The current version code is stored again, because the
                                        // clear above removed it along with everything else.
                                        editor.putLong("versionCode", MyUtil.getAppVersionCode(SettingActivity.this));
                                        editor.putInt("agree", 1);
                                        editor.putBoolean("permissionFirst", false);
                                        editor.commit();
                                        // finish() after starting the login screen removes
                                        // settings from the back stack, so pressing back from
                                        // login does not return here.
                                        startActivity(new Intent(SettingActivity.this, LoginSelectActivity.class));
                                        finish();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show());
                break;
            case R.id.lin_change_mobile:
                startActivity(new Intent(SettingActivity.this, ChangeMobileActivity.class));
                break;
            case R.id.lin_clear_cache://清除图片缓存
                // The size is read before clearing so the toast can report how much was removed,
                // e.g. "清除成功,共清理12MB缓存".
                String cache  = GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this);
                GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                showToast("清除成功,共清理"+cache+"缓存");
                // The label is set directly instead of querying the cache size again.
                cacheSize.setText("0KB");
                break;
            case R.id.lin_logout:
                startActivity(new Intent(SettingActivity.this,LogOutActivity.class));
                break;
        }

    }

    //绑定新的手机号的弹窗
    private void showDialog() {
        // Builds a dark-background dialog from a layout with three buttons: the close button and
        // the decline button only dismiss it, while the third opens ChangeMobileActivity and then
        // dismisses.
        final Dialog mDialog = new Dialog(this,R.style.DialogStyle_Dark_Background);
        LayoutInflater inflaterDl = LayoutInflater.from(this);
        View layout = inflaterDl.inflate(R.layout.activity_setting_change_mobile_dialog,null);

        layout.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        layout.findViewById(R.id.shenhe_dialog_buqurenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        layout.findViewById(R.id.shenhe_dialog_qurenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, ChangeMobileActivity.class);
                startActivity(intent);
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(layout);
        // The display size is read so the dialog's width can be set to the full screen width in
        // pixels.
        Point outSize = new Point();
        //分辨率
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // With outSize.x as the width, on a 1080-pixel-wide display the layout parameters ask
            // for a 1080-pixel-wide dialog, centred by the gravity below.
            layoutParams.width = outSize.x;
            window.setGravity(Gravity.CENTER);
        }
        // Tapping outside, or pressing back, dismisses the dialog the same way as its close
        // button.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skips showing the dialog when the activity is already finishing, since its window may no
        // longer be valid for attaching a dialog.
        if (!this.isFinishing()){
            mDialog.show();
        }
    }
}
