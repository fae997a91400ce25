/*
 * Runs a dial-pad screen with an image banner on top. Digit buttons add to the number field,
 * delete removes its last character, and tapping the field opens a popup that pastes clipboard
 * text into it. The call button sends the trimmed number, together with user fields read from the
 * shared preferences, as a POST request. A reply with code 200 opens CallSuccessActivity with the
 * returned data, and any other code shows the server's message. Every button goes through the
 * single onClick switch.
 */
package com.lanrerex.myshop.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.CallSuccessActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CallOneFragment extends BaseFragment {
    private TextView tv_number;
    private Banner banner;
    /**
     * Drawable ids for the banner. onCreate fills the list, so it already holds one image when
     * onCreateView starts the banner.
     */
    private List<Integer> imageList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageList.add(R.drawable.call_phone_banner1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_one, null);

        banner = view.findViewById(R.id.banner);
        // 设置指示器样式
        banner.setBannerStyle(1);
        // 设置抽象类加载器，实际就是加载图片
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path here is a drawable resource id. Glide shows the placeholder until the
                // image is ready.
                Glide.with(context).load(path)
                        .placeholder(R.drawable.default_land_image)
                        .into(imageView);
            }
        });
        // 设置切换动画
        banner.setBannerAnimation(Transformer.Default);
        // 设置图片集合
        banner.setImages(imageList);
        // 设置轮播时间
        banner.setDelayTime(4000);
        // 设置是否为自动轮播
        banner.isAutoPlay(true);
        // The banner starts only after the loader, animation, images and timing are set, because
        // it uses them as it starts.
        banner.start();
        tv_number = view.findViewById(R.id.edt_phone_number);
        // This fragment is the listener for the field and all twelve buttons, and onClick picks
        // the action by view id.
        tv_number.setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_0).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_1).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_2).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_3).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_4).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_5).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_6).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_7).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_8).setOnClickListener(this);
        view.findViewById(R.id.btn_dial_digist_9).setOnClickListener(this);
        view.findViewById(R.id.btn_phone_del).setOnClickListener(this);
        view.findViewById(R.id.btn_phone_call).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dial_digist_1:
                setPhoneNumber(1);
                break;
            case R.id.btn_dial_digist_2:
                setPhoneNumber(2);
                break;
            case R.id.btn_dial_digist_3:
                setPhoneNumber(3);
                break;
            case R.id.btn_dial_digist_4:
                setPhoneNumber(4);
                break;
            case R.id.btn_dial_digist_5:
                setPhoneNumber(5);
                break;
            case R.id.btn_dial_digist_6:
                setPhoneNumber(6);
                break;
            case R.id.btn_dial_digist_7:
                setPhoneNumber(7);
                break;
            case R.id.btn_dial_digist_8:
                setPhoneNumber(8);
                break;
            case R.id.btn_dial_digist_9:
                setPhoneNumber(9);
                break;
            case R.id.btn_dial_digist_0:
                setPhoneNumber(0);
                break;
            case R.id.btn_phone_del:
                String tv_str = tv_number.getText().toString();
                // On an empty field, delete does nothing. Otherwise "138" becomes "13".
                if (tv_str.length() == 0) {
                    return;
                }
                tv_number.setText(tv_str.substring(0, tv_str.length() - 1));
                break;
            case R.id.btn_phone_call:
                // A field with only spaces is refused, and the number sent is the trimmed text.
                if (TextUtils.isEmpty(tv_number.getText().toString().trim())) {
                    showToast("请输入电话号码");
                    return;
                }
                call(tv_number.getText().toString().trim());
                break;
            case R.id.edt_phone_number:
                // A new popup is made on each tap of the field and shown below the banner. With a
                // transparent background and outside touch enabled, a tap outside closes it.
                PopupWindow popupWindow = new PopupWindow(getActivity());
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View pop_view = inflater.inflate(R.layout.activity_call_phone_pop, null);

                TextView textView = pop_view.findViewById(R.id.pop_zhantie);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getCopy returns null when there is no text, and TextUtils.isEmpty treats
                        // that the same as "". Pasted text replaces the whole field as it is, with
                        // no trimming or digit check, and then the clipboard is cleared.
                        String s = getCopy();
                        if (TextUtils.isEmpty(s)) {
                            showToast("未查询到剪切板数据");
                        } else {
                            tv_number.setText(s);
                            clearClipboard();
                        }
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setContentView(pop_view);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.showAsDropDown(banner);
                break;
        }
    }

    /**
     * Reads only the first item of the primary clip. coerceToText turns items that are not text
     * into text. Any missing step, such as no clipboard service, no clip, no item or no text,
     * gives null.
     */
    public String getCopy() {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                ClipData.Item primaryClipItem = primaryClip.getItemAt(0);
                if (primaryClipItem != null) {
                    CharSequence text = primaryClipItem.coerceToText(getActivity());
                    if (text != null) {
                        return text.toString();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Any exception from the clipboard service is swallowed, so a failure here still leaves the
     * pasted number in the field.
     */
    public void clearClipboard() {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                ClipData clipData = clipboardManager.getPrimaryClip();
                clipboardManager.setPrimaryClip(clipData);
                clipboardManager.setText(null);
            } catch (Exception e) {
            }
        }
    }

    private void call(final String mobile) {
        // Missing string fields are sent as "", syy_id falls back to "0", and user_rank is stored
        // as an int but sent as text. callPhone carries the dialed number.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.callUserPhone")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("callPhone", mobile).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or transport failure shows only a generic toast, and the field keeps
                // the number.
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is first read as EmptyBean to check its code. Only a 200 reply is
                // parsed again as CallOkBean, whose data becomes the call_bg extra.
                EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                if (bean.getCode() == 200) {
                    // The call is made; a screen closed meanwhile has nothing left to show it on.
                    if (getActivity() == null) return;
                    CallOkBean callOkBean = GsonUtil.GsonToBean(response, CallOkBean.class);
                    Intent intent = new Intent(getActivity(), CallSuccessActivity.class);
                    intent.putExtra("call_bg", callOkBean.getData());
                    intent.putExtra("call_mobile", mobile);
                    // The dial pad has no contact name, so the name passed on is a fixed text.
                    intent.putExtra("call_name", "未知姓名");
                    startActivity(intent);
                    // The field is cleared only after a successful call, so the next call starts
                    // from an empty pad.
                    tv_number.setText("");
                } else {
                    showToast(bean.getMessage());
                }
            }
        });
    }

    /**
     * 设置输入的号码
     *
     * @param digit 输入的数字
     */
    private void setPhoneNumber(int digit) {
        // Appends the digit as text, so "13" plus 8 gives "138". There is no limit on length.
        String number = tv_number.getText().toString() + Integer.toString(digit);
        tv_number.setText(number);
    }
}
