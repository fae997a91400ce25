/*
 * Runs the identity verification screen reached before a withdrawal: it asks the server for the
 * user's verification status and sets up the form from it. The result is kept in `status`, which
 * then decides which fields can be edited, what `onClick` checks and which values `setData` sends.
 * Tapping either ID-photo slot records the slot in `curr`. It then either opens the Matisse picker
 * at once or asks for camera permission first and reopens the picker in
 * `onRequestPermissionsResult`. Picked paths come back through `onActivityResult` and are uploaded
 * as multipart files by `setData`. Request codes 1 and 2 are the photo slots, 3 is
 * `PermissionActivity`, 4 is `SignActivity` and 999 is the permission prompt.
 */
package com.lanrerex.myshop;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.TiXianInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.GlideLoadEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TiXianShiMingRenZhengActivity extends BaseActivity{

    private ImageView back;
    private Button button;

    private EditText name;
    private EditText shenfenzhenghao;
    private ProgressDialog dialog;

    private ImageView img_shenfenzheng1;
    private ImageView img_shenfenzheng2;

    private TextView genghuan_shenfenzheng1;
    private TextView genghuan_shenfenzheng2;

    private ImageView top2;
    private TextView zhengjianzhaopian_desc;
    private TextView zhengjianzhaopian_text;
    private LinearLayout zhengjianzhaopian_lin;

    /**
     * Local paths of the front and back ID photos. Each stays null until the picker returns for
     * slot 1 or 2. Both must be non-empty before `onClick` lets a submit go ahead, and `setData`
     * sends them as `face_img` and `back_img`.
     */
    private String shenfenzheng_img1_file = null;
    private String shenfenzheng_img2_file = null;

    /**
     * Verification status from the `getInfo` response. It stays 0 until that response arrives.
     * Only 0 makes `onClick` validate and `setData` send the typed name and ID number.
     */
    private int status = 0;

    /**
     * Slot (1 or 2) that was tapped last. It is kept so that, after the permission prompt,
     * `onRequestPermissionsResult` can open the picker for the same slot. It is also used as the
     * picker's request code.
     */
    private int curr = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_tixian_shimingrenzheng);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        button = findViewById(R.id.shimingrenzheng_ok);
        name = findViewById(R.id.zhenshixingming);
        shenfenzhenghao = findViewById(R.id.shenfenzhenghao);

        img_shenfenzheng1 = findViewById(R.id.three_img_shenfenzheng1);
        img_shenfenzheng2 = findViewById(R.id.three_img_shenfenzheng2);

        genghuan_shenfenzheng1 = findViewById(R.id.three_genghuan_shenfenzheng1);
        genghuan_shenfenzheng2 = findViewById(R.id.three_genghuan_shenfenzheng2);

        top2 = findViewById(R.id.shimingrenzheng_top2);

        zhengjianzhaopian_desc = findViewById(R.id.zhengjianzhaopian_desc);
        zhengjianzhaopian_text = findViewById(R.id.zhengjianzhaopian_text);
        zhengjianzhaopian_lin = findViewById(R.id.zhengjianzhaopian_lin);

        button.setOnClickListener(this);

        // Called only here. Until the response arrives, the photo slots have no click listeners,
        // so they can't be tapped.
        getInfo();
    }

    private void getInfo(){

        // Session fields are read from `shared`, with empty strings as defaults, and "0" for
        // `syy_id`. `user_rank` is stored as an int and is turned into a string for the form.
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s","App.work.getTxInfo")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .addParams("type", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure closes the screen instead of leaving an unconfigured
                        // form open.
                        showToast("服务异常，请稍候再试");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is parsed twice. The generic envelope is read first to
                        // check the code, and the typed bean is parsed only when the code is 200,
                        // so error bodies never reach `TiXianInfoBean`.
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200){
                            TiXianInfoBean tiXianInfoBean = GsonUtil.GsonToBean(response, TiXianInfoBean.class);
                            status = tiXianInfoBean.getData().getStatus();
                            if (status == 0){
                                //未实名认证
                                button.setVisibility(View.VISIBLE);

                                name.setEnabled(true);
                                shenfenzhenghao.setEnabled(true);

                                img_shenfenzheng1.setOnClickListener(TiXianShiMingRenZhengActivity.this);
                                img_shenfenzheng2.setOnClickListener(TiXianShiMingRenZhengActivity.this);

                                genghuan_shenfenzheng1.setOnClickListener(TiXianShiMingRenZhengActivity.this);
                                genghuan_shenfenzheng2.setOnClickListener(TiXianShiMingRenZhengActivity.this);

                                // Status 0 also opens `PermissionActivity` with request code 3. If
                                // that screen returns result code 1, `onActivityResult` closes
                                // this one.
                                Intent intent = new Intent(TiXianShiMingRenZhengActivity.this, PermissionActivity.class);
                                intent.putExtra("type", 1);
                                startActivityForResult(intent, 3);

                            } else if (status == 1){
                                //已实名认证
                                name.setText(tiXianInfoBean.getData().getReal_name());
                                shenfenzhenghao.setText(tiXianInfoBean.getData().getCard_id());

                                name.setEnabled(false);
                                shenfenzhenghao.setEnabled(false);

                                button.setVisibility(View.GONE);

                                // Clearing the listeners makes the photo slots and their change
                                // labels inert for an already verified user.
                                img_shenfenzheng1.setOnClickListener(null);
                                img_shenfenzheng2.setOnClickListener(null);

                                genghuan_shenfenzheng1.setOnClickListener(null);
                                genghuan_shenfenzheng2.setOnClickListener(null);

                                zhengjianzhaopian_desc.setVisibility(View.GONE);
                                zhengjianzhaopian_lin.setVisibility(View.GONE);
                                zhengjianzhaopian_text.setText("证件照片:已审核通过");
                                top2.setVisibility(View.GONE);

                            } else if (status == 2){
                                // For status 2 the server's name and ID number are shown locked,
                                // but the photos can be replaced and the submit button is shown.
                                // Because `status` is not 0, `onClick` skips the name and ID
                                // checks and `setData` sends only the photos.
                                name.setText(tiXianInfoBean.getData().getReal_name());
                                shenfenzhenghao.setText(tiXianInfoBean.getData().getCard_id());

                                name.setEnabled(false);
                                shenfenzhenghao.setEnabled(false);

                                button.setVisibility(View.VISIBLE);

                                img_shenfenzheng1.setOnClickListener(TiXianShiMingRenZhengActivity.this);
                                img_shenfenzheng2.setOnClickListener(TiXianShiMingRenZhengActivity.this);

                                genghuan_shenfenzheng1.setOnClickListener(TiXianShiMingRenZhengActivity.this);
                                genghuan_shenfenzheng2.setOnClickListener(TiXianShiMingRenZhengActivity.this);

                                Intent intent = new Intent(TiXianShiMingRenZhengActivity.this, PermissionActivity.class);
                                intent.putExtra("type", 1);
                                startActivityForResult(intent, 3);
                            } else if (status == 3){
                                //已上传,待审核
                                showToast("您的实名认证审核中");
                                finish();
                            } else if (status == 4 || status == 5 || status == 6){
                                name.setText(tiXianInfoBean.getData().getReal_name());
                                shenfenzhenghao.setText(tiXianInfoBean.getData().getCard_id());

                                name.setEnabled(false);
                                shenfenzhenghao.setEnabled(false);

                                button.setVisibility(View.GONE);

                                img_shenfenzheng1.setOnClickListener(null);
                                img_shenfenzheng2.setOnClickListener(null);

                                genghuan_shenfenzheng1.setOnClickListener(null);
                                genghuan_shenfenzheng2.setOnClickListener(null);

                                zhengjianzhaopian_desc.setVisibility(View.GONE);
                                zhengjianzhaopian_lin.setVisibility(View.GONE);
                                zhengjianzhaopian_text.setText("证件照片:已审核通过");
                                top2.setVisibility(View.GONE);
                            } else {
                                showToast("数据异常，请重试");
                                finish();
                            }
                        } else {
                            showToast(bean.getMessage());
                            finish();
                        }
                    }
                });
    }

    private void setData(){
        // The progress dialog is kept in a field so that both callbacks can dismiss it. Each
        // submit creates a new one.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String,String> map = new HashMap<>();
        map.put("s","User.center.userAuthentication");
        map.put("username",shared.getString("username",""));
        map.put("user_id",shared.getString("user_id",""));
        map.put("time",shared.getString("time",""));
        map.put("key",shared.getString("key",""));
        map.put("user_face",shared.getString("user_face",""));
        map.put("syy_id",shared.getString("syy_id","0"));
        map.put("user_rank",String.valueOf(shared.getInt("user_rank",0)));
        map.put("nickname",shared.getString("nickname",""));
        // The name and ID number are trimmed the same way `onClick` checked them. They are added
        // only for status 0, so a status 2 resubmit sends the session fields and photos alone.
        if (status == 0){
            map.put("real_name",name.getText().toString().trim());
            map.put("card_id",shenfenzhenghao.getText().toString().trim());
        }

        // Each photo is attached only when its path is non-empty. `onClick` already requires both,
        // so a submit from the button normally carries both files.
        PostFormBuilder inCom = OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .params(map);
        if (!TextUtils.isEmpty(shenfenzheng_img1_file)) {
            File file = new File(shenfenzheng_img1_file);
            inCom.addFile("face_img", file.getName(), file);
        }
        if (!TextUtils.isEmpty(shenfenzheng_img2_file)) {
            File file = new File(shenfenzheng_img2_file);
            inCom.addFile("back_img", file.getName(), file);
        }
        inCom.build()
                .execute(new StringCallback() {
                    // On failure the dialog is dismissed but the screen stays open, so the user
                    // can tap submit again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean bean = GsonUtil.GsonToEmptyBean(response);
                        if (bean.getCode() == 200){
                            showToast("提交成功");
                            // `is_smrz` is set to 1 on every successful submit. The name and ID
                            // number are cached only for status 0, and the ID number is written
                            // under two keys, `card_id` and `user_card`. `commit` writes
                            // synchronously before the screen moves on.
                            editor.putInt("is_smrz", 1);
                            if (status == 0){
                                editor.putString("real_name",name.getText().toString().trim());
                                editor.putString("card_id",shenfenzhenghao.getText().toString().trim());
                                editor.putString("user_card",shenfenzhenghao.getText().toString().trim());
                            }
                            editor.commit();

                            // When the caller passed `sign` = true, `SignActivity` is opened with
                            // code 4, and `onActivityResult` then returns result 1 whatever that
                            // screen returned. Otherwise result 1 is returned at once.
                            if (getIntent().getBooleanExtra("sign", false)){
                                Intent intent = new Intent(TiXianShiMingRenZhengActivity.this, SignActivity.class);
                                startActivityForResult(intent, 4);
                            } else {
                                setResult(1);
                                finish();
                            }
                        } else if (bean.getCode() == 230201){
                            // Code 230201 opens the type-2 warning dialog and keeps the form open,
                            // so the user can change the details and submit again.
                            showWarnDialog(2);
                        }else {
                            showToast(bean.getMessage());
                        }
                        // Runs after every branch of the response handler, including after
                        // starting `SignActivity` or calling `finish`.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds a dismissible dialog whose text depends on `type`: 1 and 2 each set their own
     * message, and any other value keeps the layout's default text. Both buttons just dismiss it.
     */
    private void showWarnDialog(int type) {
        Dialog mDialog = new Dialog(this, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_tixian_year_warn_dialog, null);
        view.findViewById(R.id.dialog_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView dialogText = view.findViewById(R.id.dialog_text);
        if (type == 1) {
            dialogText.setText("您的年龄不符合提现规则\n请更换提现人");
        } else if (type == 2) {
            dialogText.setText("您的年龄不符合平台要求\n请更换实名认证人信息");
        }
        mDialog.setContentView(view);
        // The display size in pixels is read so that the dialog's width can be set to the full
        // screen width.
        Point point = new Point();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getSize(point);
        Window mDialogWindow = mDialog.getWindow();
        if (mDialogWindow != null) {
            WindowManager.LayoutParams attributes = mDialogWindow.getAttributes();
            attributes.width = point.x;
            mDialogWindow.setGravity(Gravity.CENTER);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        // Skips showing the dialog once the activity is finishing, because a dialog window can't
        // be attached to an activity that is going away.
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles back, submit and the four photo views. The photo views only get this listener
        // from `getInfo` for statuses 0 and 2.
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.shimingrenzheng_ok:
                // Name and ID checks only apply in status 0. The name is tested on the trimmed text.
                // ID emptiness is tested on the raw text, but the length is tested on the trimmed
                // text, which must be 15 or 18 characters.
                // For example, "  " passes the empty check but fails the length check.
                if (status == 0){
                    if (TextUtils.isEmpty(name.getText().toString().trim())){
                        showToast("请输入真实姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(shenfenzhenghao.getText().toString())){
                        showToast("请输入身份证号码");
                        return;
                    }
                    if (shenfenzhenghao.getText().toString().trim().length() != 15 && shenfenzhenghao.getText().toString().trim().length() != 18){
                        showToast("请填写15或18位身份证号码");
                        return;
                    }
                }

                // The photo check runs whatever the status is. It uses `TextUtils.isEmpty`, so a
                // null path, meaning the picker was never completed for that slot, blocks the
                // submit.
                if (TextUtils.isEmpty(shenfenzheng_img1_file) || TextUtils.isEmpty(shenfenzheng_img2_file)){
                    showToast("请上传身份证照片");
                    return;
                }

                setData();
                break;
            case R.id.three_genghuan_shenfenzheng1:
            case R.id.three_img_shenfenzheng1:
                // `curr` is set before the permission check so that a later grant reopens the
                // picker for this slot. The "change" label and the image share this branch.
                curr = 1;
                if (MyUtil.permissionAllGranted(this, Config.permission_camera)) {
                    choosePicture(1);
                } else {
                    // Asks for every permission in `Config.permission_camera` under request code
                    // 999. The picker opens only if all of them are granted.
                    ActivityCompat.requestPermissions(this,
                            Config.permission_camera,
                            999);
                }
                break;
            case R.id.three_genghuan_shenfenzheng2:
            case R.id.three_img_shenfenzheng2:
                curr = 2;
                if (MyUtil.permissionAllGranted(this, Config.permission_camera)) {
                    choosePicture(2);
                } else {
                    ActivityCompat.requestPermissions(this,
                            Config.permission_camera,
                            999);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker opens only for request code 999 with all permissions granted. A denial, or
        // any other request code reaching this method, shows the permission toast instead.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            choosePicture(curr);
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }

    }

    /**
     * Opens Matisse for one image, with camera capture through the app's file provider authority
     * and a portrait-locked picker. The request code is the slot number, so the result comes back
     * as code 1 or 2 in `onActivityResult`.
     */
    private void choosePicture(int requestCode){
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(200)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideLoadEngine())
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Slot 1 (front). On RESULT_OK, the first returned path is stored, shown with Glide and
        // the change label is revealed. With `maxSelectable(1)` there is only one path. A
        // cancelled pick keeps the previous path.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK) {
                shenfenzheng_img1_file = Matisse.obtainPathResult(data).get(0);
                Glide.with(this)
                        .load(shenfenzheng_img1_file)
                        .placeholder(R.drawable.default_head_image)
                        .into(img_shenfenzheng1);
                genghuan_shenfenzheng1.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2){
            if (resultCode == Activity.RESULT_OK) {
                // Slot 2 (back) follows the same steps and fills `shenfenzheng_img2_file`, which
                // `setData` sends as `back_img`.
                shenfenzheng_img2_file = Matisse.obtainPathResult(data).get(0);
                Glide.with(this)
                        .load(shenfenzheng_img2_file)
                        .placeholder(R.drawable.default_head_image)
                        .into(img_shenfenzheng2);
                genghuan_shenfenzheng2.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 3){
            // Closes this screen when `PermissionActivity` reports result code 1. Any other result
            // keeps the form open.
            if (resultCode == 1) {
                finish();
            }
        } else if (requestCode == 4){
            // Request code 4 is the `SignActivity` step after a successful submit. Whatever result
            // it returns, this screen passes result 1 back to its caller and closes.
            setResult(1);
            finish();
        }
    }


}
