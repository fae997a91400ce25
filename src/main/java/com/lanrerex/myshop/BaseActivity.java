/*
 * Base for the app's activities. onCreate sets a light status bar in main_bg, adds the activity to
 * MyApplication's list (onDestroy removes it again), and opens the private userInfo preferences
 * plus an editor that subclasses read and write. getResources pins the font scale to the default.
 * JPush lifecycle calls are made only once the stored agree value is nonzero. Subclasses call
 * setViewForStatusBar in place of setContentView.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.utils.ToastUtil;

/**
 * 基类Activity 继承BaseActivity 必须写
 * setViewForStatusBar(activity页面 布局) 用来沉浸式带状态栏
 * <p>
 * setStatusBar() :沉浸式状态栏
 * getResources(); 配置默认字体大小 防止字体缩放
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout.LayoutParams params;
    protected Context context;
    public MyApplication application;
    public SharedPreferences shared;
    public SharedPreferences.Editor editor;

    /**
     * 改变状态栏
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_bg), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // context is the activity itself, set before onCreate runs.
        this.context = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStatusBar();  //设置沉浸式状态栏
        application = MyApplication.getInstance();
        application.addActivity(this);

        shared = getSharedPreferences("userInfo", MODE_PRIVATE);  // 系统自动创建文件
        editor = shared.edit();
    }

    /**
     * Left empty so subclasses can pass this to setOnClickListener and override it only for the
     * views they handle.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * 沉浸式带状态栏的布局
     */
    public void setViewForStatusBar(int layoutResId) {

        // Every layout given here must contain a view with id linerlayout_parent, since the lookup
        // is used unchecked. Setting fitsSystemWindows on it pads its content clear of the status
        // bar.
        View view = getLayoutInflater().inflate(layoutResId, null);
        view.findViewById(R.id.linerlayout_parent).setFitsSystemWindows(true);
        this.setContentView(view);
    }

    /**
     * Toast
     */
    public void showToast(CharSequence text) {
        ToastUtil.manager.show(text);
    }

    // Toast 居中
    public void showToastCenter(CharSequence text) {
        ToastUtil.manager.showCenter(text);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    /**
     * 防止字体变大
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // For example, a system font scale of 1.3 is replaced by a default Configuration with
        // scale 1, so sp text keeps its designed size. setToDefaults resets the other fields of
        // that configuration as well.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // agree defaults to 0, so JPush gets no resume or pause calls until a nonzero value has
        // been stored.
        if (shared.getInt("agree", 0) != 0) {
            JPushInterface.onResume(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (shared.getInt("agree", 0) != 0) {
            JPushInterface.onPause(this);
        }

    }


}
