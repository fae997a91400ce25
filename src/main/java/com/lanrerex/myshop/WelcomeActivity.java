/*
 * Runs the splash screen: on first launch a non-cancelable policy dialog must be accepted before
 * anything else, after which the app SDK is initialised, a start image is requested and the main
 * screen opens three seconds later. Acceptance is remembered as agree=1 in shared preferences, so
 * later launches go straight to the timed start. One Handler carries both the delayed image load
 * and the delayed navigation, and onDestroy clears it so neither runs after the activity is gone.
 * The permission-result callback also starts the same sequence.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.WelcomeBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends BaseActivity {
    private ImageView bg;
    private AlphaAnimation animation;
    /**
     * Shared by GoMainActivity and getData for delayed work; all its pending posts are dropped in
     * onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Any permission result, granted or denied, continues to the start sequence.
        GoMainActivity();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_welcome, null);
        bg = view.findViewById(R.id.bg);
        setContentView(view);
        // agree stays 0 until the user accepts the policy dialog, so a first launch shows the
        // dialog instead of starting.
        if (shared.getInt("agree",0) == 0){
            showZhengCeDialog();
        } else {
            initP();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void GoMainActivity() {
        // Initialises the SDK, starts the image request and schedules the switch to the main
        // screen 3000 ms later, finishing this activity so back does not return to it.
        MyApplication.getInstance().initSDK();
        getData();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    private void initP() {
        GoMainActivity();
    }

    private void getData() {
        // The start image request carries no credentials; failures are ignored and the splash
        // keeps its layout image.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.leader.getStartImg")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    final WelcomeBean welcomeBean = GsonUtil.GsonToBean(response, WelcomeBean.class);
                    Log.e("7777777", response);
                    // The image swap is delayed 1500 ms, halfway through the 3000 ms splash. The
                    // third entry of the returned list (index 2) is loaded at its original size,
                    // and any exception, such as a list shorter than three entries, is swallowed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Glide.with(WelcomeActivity.this).load(welcomeBean.getData().get(2)).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(bg);
                            } catch (Exception e) {

                            }
                        }
                    }, 1500);
                }
            }
        });
    }

    private SpannableString getClickableSpan() {
        // Span offsets are character indices into this text: 14 to 20 covers the first bracketed
        // title including both brackets, and 21 to 27 the second, so changing the text means
        // recounting them.
        SpannableString sp = new SpannableString("为保障您的权益，请阅读并理解《服务协议》和《隐私政策》的条款内容，以了解您的义务和权利，特向您说明如下：");
        //设置文字的单击事件
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WelcomeActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                // The agree extra tells the two documents apart, 1 here and 2 for the privacy
                // policy span, alongside the title passed with it.
                intent.putExtra("agree", 1);
                startActivity(intent);
            }
        }, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的颜色
        sp.setSpan(new ForegroundColorSpan(Color.RED), 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WelcomeActivity.this, AgreeWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("agree", 2);
                startActivity(intent);
            }
        }, 21, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置文字的颜色
        sp.setSpan(new ForegroundColorSpan(Color.RED), 21, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    private void showZhengCeDialog() {
        Dialog mDialog = new Dialog(WelcomeActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.activity_login_zhengce_dialog, null);
        TextView c = view.findViewById(R.id.zhengce_dialog);
        TextView ok = view.findViewById(R.id.dialog_ok);
        c.setText(getClickableSpan());
        // LinkMovementMethod is needed for the clickable spans to receive taps.
        c.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without accepting calls application.finishActivity and stores nothing,
                // so the dialog appears again on the next launch.
                mDialog.dismiss();
                application.finishActivity();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores agree=1 before continuing, so later launches skip the dialog.
                editor.putInt("agree", 1);
                editor.commit();
                mDialog.dismiss();
                initP();
            }
        });
        mDialog.setContentView(view);
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
            dialogWindowAttributes.width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        // Back presses and outside touches cannot dismiss the dialog; only its close and accept
        // buttons leave it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        if (!isFinishing()) {
            mDialog.show();
        }
    }
}
