/*
 * Shows a full-screen page with a name, a mobile number and a background image taken from the
 * launching intent's extras, and plays the callback sound once on open. A call-state listener is
 * registered on the telephony service in onCreate and closes the page once the phone reports
 * off-hook. The close button also finishes the page. onDestroy unregisters the listener and stops
 * and releases the player, so both live exactly as long as the activity.
 */
package com.lanrerex.myshop;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;

public class CallSuccessActivity extends BaseActivity {
    private TextView name,mobile;
    private ImageView back,bg;
    /**
     * Created and started in onCreate; stopped and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    private TelephonyManager tManager;
    /**
     * Registered with tManager in onCreate; it must be removed with LISTEN_NONE in onDestroy, or
     * the telephony service keeps calling into a finished activity.
     */
    private MyPhoneListener mPhoneListener;
    @Override
    protected void setStatusBar() {
        //设置状态栏透明
        StatusBarUtil.setColor(this,getResources().getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display-cutout mode only exists from API 28 (P); SHORT_EDGES lets the layout extend
        // into a cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //Activity全屏显示，但状态栏不会被隐藏覆盖，状态栏依然可见，Activity顶端布局部分会被状态栏遮住。
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_call_success);
        name=findViewById(R.id.call_success_name);
        mobile=findViewById(R.id.call_success_mobile);
        back=findViewById(R.id.call_success_close);
        bg=findViewById(R.id.call_success_bg);
        back.setOnClickListener(this);
        // MediaPlayer.create returns an already prepared player, so start can be called directly;
        // looping is off, so the sound plays once.
        mMediaPlayer = MediaPlayer.create(this, R.raw.callback);
        mMediaPlayer.start();
        mMediaPlayer.setLooping(false);
        // SIZE_ORIGINAL makes Glide decode the image at its own pixel size rather than the
        // ImageView's size.
        Glide.with(CallSuccessActivity.this).load(getIntent().getStringExtra("call_bg")).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).into(bg);
        name.setText(getIntent().getStringExtra("call_name"));
        mobile.setText(getIntent().getStringExtra("call_mobile"));
        tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mPhoneListener = new MyPhoneListener();
        tManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    }
    /**
     * The telephony service reports OFFHOOK whenever at least one call is dialing, active or on
     * hold, so any of these closes the page.
     */
    private class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            //接听后关闭页面
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set in onCreate, but the checks still keep onDestroy from throwing if
        // either one was never assigned.
        if (tManager != null && mPhoneListener != null) {
            tManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_success_close:
                finish();
                break;
        }
    }
}
