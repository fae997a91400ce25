/*
 * Shows the signed-in user's club page: avatar, display name and invite code from one server call,
 * plus four task buttons whose labels reflect flags stored in shared preferences and a
 * verification status fetched by a second call. onCreate wires the views and sets the button
 * labels from the stored flags. It then requires the four login keys before sending getData and
 * getInfo; otherwise it closes. Button taps lead to verification, phone binding, payment-password
 * and login-password screens, and a result from the verification screen updates the first button.
 * The text banner animates only between onResume and onStop.
 */
package com.lanrerex.myshop;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MineBean;
import com.lanrerex.myshop.model.TiXianInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class VipClubActivity extends BaseActivity {
    private ImageView back;
    private TextBannerView tvBanner;
    private ImageView touxiang;
    private TextView name;
    private TextView invite_code;
    private TextView copy;
    private Button renwu1;
    private Button renwu2;
    private Button renwu3;
    private Button renwu4;
    /**
     * Progress indicator owned by getData; kept as a field so onDestroy can dismiss it if the
     * activity dies while the request is still running.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_vip_club);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        tvBanner = findViewById(R.id.tv_banner);
        touxiang = findViewById(R.id.vip_club_touxiang);
        name = findViewById(R.id.vip_club_name);
        invite_code = findViewById(R.id.vip_club_invite_code);
        copy = findViewById(R.id.vip_club_copy);
        copy.setOnClickListener(this);

        renwu1 = findViewById(R.id.renwu_one);
        renwu2 = findViewById(R.id.renwu_two);
        renwu3 = findViewById(R.id.renwu_three);
        renwu4 = findViewById(R.id.renwu_four);
        renwu1.setOnClickListener(this);
        renwu2.setOnClickListener(this);
        renwu3.setOnClickListener(this);
        renwu4.setOnClickListener(this);
        // Labels are set from stored flags before any network call; an empty stored mobile means
        // no phone is bound yet, and onClick uses the same test to pick its action.
        if (shared.getString("mobile", "").equals("")){
            renwu2.setText("去绑定");
        } else {
            renwu2.setText("已绑定");
        }
        // Only the value "1" changes the payment-password label; any other value keeps the
        // layout's default text.
        if (shared.getString("is_payPwd", "").equals("1")) {
            renwu3.setText("已设置");
        }
        // For the login-password flag, "1" and "0" choose the label, while an empty or other value
        // leaves the layout text, matching onClick where an empty flag makes the button do
        // nothing.
        if (shared.getString("is_loginPwd", "").equals("1")) {
            renwu4.setText("已设置");
        } else if (shared.getString("is_loginPwd", "").equals("0")) {
            renwu4.setText("去设置");
        }
        // Both requests need the stored credentials, so they are only sent after checkLogin
        // passes; when it fails the login screen has already been started and this screen closes.
        if (checkLogin()) {
            getData();
            getInfo();
        } else {
            finish();
        }
    }

    private boolean checkLogin() {
        // A user counts as logged in only when all four of username, user_id, time and key are
        // non-empty; one missing value is enough to redirect.
        if (TextUtils.isEmpty(shared.getString("username", "")) || TextUtils.isEmpty(shared.getString("user_id", "")) || TextUtils.isEmpty(shared.getString("time", "")) || TextUtils.isEmpty(shared.getString("key", ""))) {
            showToast("请先登录");
            startActivity(new Intent(VipClubActivity.this, LoginSelectActivity.class));
            return false;
        } else {
            return true;
        }
    }

    private void getInfo() {
        // Asks the server for verification status, sending the stored credentials and profile
        // fields; a missing syy_id defaults to "0" and user_rank is sent as its decimal string.
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "App.work.getTxInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .addParams("type", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure here closes the screen, unlike getData, which only shows a
                // message.
                showToast("服务异常，请稍候再试");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is first parsed into the generic envelope to read the code; only a 200
                // reply is parsed again into the typed bean.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    TiXianInfoBean tiXianInfoBean = GsonUtil.GsonToBean(response, TiXianInfoBean.class);
                    int status = tiXianInfoBean.getData().getStatus();
                    // Status 0 sets the not-yet-verified label and 1 the verified label; any other
                    // value is treated as bad data and closes the screen.
                    if (status == 0){
                        renwu1.setText("去认证");
                    } else if (status == 1){
                        renwu1.setText("已认证");
                    } else {
                        showToast("数据异常，请重试");
                        finish();
                    }
                } else {
                    showToast(emptyBean.getMessage());
                    finish();
                }
            }
        });
    }

    private void getData() {
        // The dialog cannot be dismissed by touching outside and is dismissed on every callback
        // path below.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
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
                    MineBean mineBean = GsonUtil.GsonToBean(response, MineBean.class);
                    setData(mineBean);
                } else if (emptyBean.getCode() == 3003) {
                    showToast("登录过期，请重新登录");
                    editor.putString("username", "");
                    editor.putString("mobile", "");
                    editor.putString("user_id", "");
                    editor.putString("time", "");
                    editor.putString("key", "");
                    // commit writes synchronously, so the cleared values are stored before the
                    // login screen starts.
                    editor.commit();
                    sendBroadcast(new Intent().setAction("com.lanrerex.home.select"));
                    startActivity(new Intent(VipClubActivity.this, LoginSelectActivity.class));
                    finish();
                } else {
                    showToast(emptyBean.getMessage());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the avatar cropped to a circle, with a default head image while loading, and shows the
     * nickname, falling back to the user name when the nickname is null or empty.
     */
    private void setData(MineBean mineBean) {
        Glide.with(VipClubActivity.this).load(mineBean.getData().getUserInfo().getUser_face())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_head_image).into(touxiang);
        if (TextUtils.isEmpty(mineBean.getData().getUserInfo().getNickname())) {
            name.setText(mineBean.getData().getUserInfo().getUser_name());
        } else {
            name.setText(mineBean.getData().getUserInfo().getNickname());
        }
        invite_code.setText(mineBean.getData().getUserInfo().getInvite_code());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.vip_club_copy:
                // Copies whatever the invite code view currently shows, which is the layout text
                // until getData has filled it.
                copy(invite_code.getText().toString());
                break;
            case R.id.renwu_one:
                Intent intent1 = new Intent(VipClubActivity.this, TiXianShiMingRenZhengActivity.class);
                // Request code 1 is matched in onActivityResult to mark verification done.
                startActivityForResult(intent1, 1);
                break;
            case R.id.renwu_two:
                // With no bound phone the change-phone screen opens directly; otherwise a
                // confirmation dialog is shown first.
                if (TextUtils.isEmpty(shared.getString("mobile", ""))) {
                    Intent intent2 = new Intent(VipClubActivity.this, ChangeMobileActivity.class);
                    startActivity(intent2);
                } else {
                    showDialog();
                }
                break;
            case R.id.renwu_three:
                Intent intent3 = new Intent(VipClubActivity.this, PayWordActivity.class);
                startActivity(intent3);
                break;
            case R.id.renwu_four:
                String is_loginPwd = shared.getString("is_loginPwd", "");
                // An empty flag returns without action; "0" opens password setup, "1" opens
                // password change, and any other value falls through to break.
                if (is_loginPwd.equals("")) {
                    return;
                } else if (is_loginPwd.equals("0")) {
                    Intent intent = new Intent(this, SetPassWordActivity.class);
                    startActivity(intent);
                } else if (is_loginPwd.equals("1")) {
                    Intent intent = new Intent(this, ChangePassWordActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a confirmation dialog: the close and decline buttons only dismiss it, while the
     * confirm button opens the change-phone screen and then dismisses.
     */
    private void showDialog() {
        Dialog mDialog = new Dialog(VipClubActivity.this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(VipClubActivity.this).inflate(R.layout.activity_setting_change_mobile_dialog, null);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.shenhe_dialog_buqurenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.shenhe_dialog_qurenzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipClubActivity.this, ChangeMobileActivity.class);
                startActivity(intent);
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        // The dialog width is set to the full screen width taken from the default display, and the
        // dialog is centred.
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
            dialogWindowAttributes.width = outSize.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skipping show while finishing avoids attaching a window to an activity that is going
        // away.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 from request 1 changes the first task label; a cancel or any
        // other code leaves it unchanged.
        if (requestCode == 1 && resultCode == 1){
            renwu1.setText("已认证");
        }
    }

    public void copy(String content) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
        showToast("复制成功");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner animation stops whenever the screen is hidden and restarts in onResume, so it
        // runs only while the screen is visible.
        tvBanner.stopViewAnimator();
    }

    @Override
    public void onResume() {
        super.onResume();
        tvBanner.startViewAnimator();
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-visible progress dialog here keeps it from outliving its activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
