/*
 * Gives each screen fragment its shared setup. onCreate opens the "userInfo" preferences and their
 * editor, takes the application singleton and builds full-width layout params whose height is the
 * status bar height, so a subclass must call super.onCreate before it uses these fields. onClick
 * does nothing until a subclass overrides it, and showToast hands text to ToastUtil's shared
 * manager.
 */
package com.lanrerex.myshop.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanrerex.myshop.app.MyApplication;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.utils.ToastUtil;

public class BaseFragment extends Fragment implements View.OnClickListener {
    public SharedPreferences.Editor editor;
    public SharedPreferences shared;
    public MyApplication application;
    LinearLayout.LayoutParams params;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        application = MyApplication.getInstance();
        // The height comes from the activity at creation time, so these params fit the status bar
        // of the window the fragment first attached to.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyUtil.getStatusBarHeight(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

    }

    public void showToast(CharSequence charSequence) {
        ToastUtil.manager.show(charSequence);
    }
}
