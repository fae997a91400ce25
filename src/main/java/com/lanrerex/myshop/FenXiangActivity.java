/*
 * Shows the user's share code image and a masked name, and turns them into a poster for saving or
 * sharing. getImg asks the server for the image source, then has Glide load it into qrcode. Save
 * and share both check qrcode and only warn until it is set. Each save or share draws a fresh
 * poster from ShareView. saveImageToGallery writes it as a JPEG and asks the media scanner to
 * index it.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanrerex.myshop.model.CallOkBean;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.ShareView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

/**
 * The user's invitation poster: the share code for the user's invite code and the user's name.
 * The poster, drawn by ShareView, can be saved to the gallery or shared.
 */
public class FenXiangActivity extends BaseActivity {
    private ImageView back;
    private ImageView erweima;
    private TextView erweima_desc;
    private View save;
    private View share;
    /**
     * Set only when Glide delivers the bitmap; it is the ready flag that gates the save and share
     * buttons.
     */
    private Bitmap qrcode = null;
    /**
     * Replaced on each getImg call and dismissed in both callbacks.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_invite_share);
        back = findViewById(R.id.btn_back);
        erweima = findViewById(R.id.erweima);
        erweima_desc = findViewById(R.id.erweima_desc);
        save = findViewById(R.id.invite_share_save);
        share = findViewById(R.id.invite_share_share);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        share.setOnClickListener(this);

        // An 11-character username keeps its first three and last four characters.
        String username = shared.getString("username", "");
        if (username.length() == 11) {
            erweima_desc.setText(username.substring(0, 3) + "****" + username.substring(7, 11));
        } else {
            erweima_desc.setText(username);
        }
        getImg();
    }

    /**
     * The share code for "code=" plus the invite code; the buttons work once it has loaded.
     */
    private void getImg() {
        // Without a stored invite code no request is made and qrcode stays null, so both buttons
        // keep showing the still-generating toast.
        if (TextUtils.isEmpty(shared.getString("invite_code", ""))) {
            showToast("获取邀请码失败，请检查是否登录");
            return;
        }
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在生成...");
        // Only tapping outside is blocked; the dialog stays up until a callback dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.common.getWxTCode")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("params", "code=" + shared.getString("invite_code", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed first so the dialog closes for every code, including the 3003
                        // branch that finishes the activity.
                        dialog.dismiss();
                        EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                        if (emptyBean.getCode() == 200) {
                            CallOkBean okBean = GsonUtil.GsonToBean(response, CallOkBean.class);
                            // Glide refuses to start a load for a destroyed activity, so a
                            // response that arrives after the user has left stops here.
                            if (MyUtil.isDestory(FenXiangActivity.this)) {
                                return;
                            }
                            Glide.with(FenXiangActivity.this).asBitmap()
                                    .load(okBean.getData())
                                    .into(new SimpleTarget<Bitmap>(500, 500) {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            qrcode = resource;
                                            erweima.setImageBitmap(resource);
                                        }
                                    });
                        } else if (emptyBean.getCode() == 3003) {
                            // As on the other screens, 3003 blanks the stored login fields and
                            // sends the user to log in again.
                            showToast("登录过期，请重新登录");
                            editor.putString("username", "");
                            editor.putString("mobile", "");
                            editor.putString("user_id", "");
                            editor.putString("time", "");
                            editor.putString("key", "");
                            editor.commit();
                            startActivity(new Intent(FenXiangActivity.this, LoginSelectActivity.class));
                            finish();
                        } else {
                            showToast(emptyBean.getMessage());
                        }
                    }
                });
    }

    /**
     * The poster at 750x1334 px.
     */
    private Bitmap createPoster() {
        // ShareView receives the cached qrcode, and a new bitmap is drawn on every call.
        return new ShareView(this, qrcode).createImage(750, 1334);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.invite_share_save:
                // A save names the file after the current time in milliseconds, so repeated saves
                // normally get distinct names.
                if (qrcode == null) {
                    showToast("正在生成，请稍候再试");
                } else if (saveImageToGallery(this, createPoster(), System.currentTimeMillis() + ".jpg")) {
                    showToast("保存成功");
                } else {
                    showToast("保存失败，请稍候再试");
                }
                break;
            case R.id.invite_share_share:
                if (qrcode == null) {
                    showToast("正在生成，请稍候再试");
                } else {
                    MyUtil.shareImg(createPoster(), this);
                }
                break;
        }
    }

    private boolean saveImageToGallery(Context context, Bitmap bmp, String picName) {
        // Files go to a temp_picture folder at the top of external storage; mkdir creates only
        // that single level.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "temp_picture");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, picName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 gives the largest JPEG, and the method returns compress's result, so a
            // failed encode reports false even though the file was created.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The scan broadcast asks the media store to index the new file so it appears in the
            // gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return isSuccess;
        } catch (IOException e) {
            // Any IOException, such as an unwritable folder, ends as false and the failure toast.
            e.printStackTrace();
            return false;
        }
    }
}
