/*
 * Shows the profile of the user's inviting teammate and lets the user save that person's QR code
 * image to external storage. onCreate binds the views and calls getData, which posts the stored
 * login fields to the server. On a 200 code it fills in the avatar, the name and the QR image; an
 * error or any other code shows a toast and closes the screen. The save text becomes clickable
 * only after the QR image loads. Its click checks storage permission first, then either saves at
 * once or requests it with code 999 so onRequestPermissionsResult can resume the save.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MyZhanDuiBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;

public class MyZhanDuiOneActivity extends BaseActivity {
    /**
     * touxiang receives the avatar and erweima the QR code; erweima's current drawable is the
     * bitmap that save() writes out.
     */
    private ImageView back,touxiang,erweima;
    private TextView name,save;
    /**
     * Tapping this row opens MyZhanDuiTwoActivity.
     */
    private LinearLayout my;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_my_zhandui_one);

        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        touxiang = findViewById(R.id.zhandui_one_touxiang);
        erweima = findViewById(R.id.zhandui_one_img);
        name = findViewById(R.id.zhandui_one_name);
        save = findViewById(R.id.zhandui_one_save);

        my = findViewById(R.id.zhandui_one_my);
        my.setOnClickListener(this);

        getData();
    }

    /**
     * Sends each login field read from shared, with an empty string when a field is missing. The
     * exceptions are syy_id, which falls back to "0", and user_rank, which is stored as an int and
     * sent as its decimal string (0 when absent).
     */
    private void getData(){
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userTeamInfo")
                .addParams("username",shared.getString("username",""))
                .addParams("mobile",shared.getString("mobile",""))
                .addParams("user_id",shared.getString("user_id",""))
                .addParams("time",shared.getString("time",""))
                .addParams("key",shared.getString("key",""))
                .addParams("user_face",shared.getString("user_face",""))
                .addParams("nickname",shared.getString("nickname",""))
                .addParams("syy_id",shared.getString("syy_id","0"))
                .addParams("user_rank",String.valueOf(shared.getInt("user_rank",0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is first parsed as the generic EmptyBean only to read its code and
                // message; the full MyZhanDuiBean parse runs only for code 200, so an error body
                // never has to match the data shape.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode()==200){
                    MyZhanDuiBean myZhanDuiBean = GsonUtil.GsonToBean(response,MyZhanDuiBean.class);
                    // CircleCrop crops the avatar to a circle, and the default head image shows
                    // while it loads.
                    Glide.with(MyZhanDuiOneActivity.this).load(myZhanDuiBean.getData().getInvite().getUser_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_head_image).into(touxiang);

                    // A null or empty nickname shows a fixed notice instead, since
                    // TextUtils.isEmpty treats both alike.
                    if (TextUtils.isEmpty(myZhanDuiBean.getData().getInvite().getNickname())){
                        name.setText("您的战友未添加昵称");
                    }else {
                        name.setText(myZhanDuiBean.getData().getInvite().getNickname());
                    }

                    // With no QR code URL the save text becomes a notice and never gets a
                    // listener, so tapping it does nothing.
                    if (TextUtils.isEmpty(myZhanDuiBean.getData().getInvite().getQrcode())){
                        save.setText("您的战友未上传微信二维码");
                    }else {
                        save.setText("保存微信二维码到手机");
                        // The save button only gets its click listener once the QR code image has
                        // loaded, so it does nothing otherwise.
                        Glide.with(MyZhanDuiOneActivity.this).load(myZhanDuiBean.getData().getInvite().getQrcode()).placeholder(R.drawable.zhandui_one_img_def).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide carry on with its default handling of
                                // the failure; the save text stays without a listener.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Attaching here means erweima already shows the loaded image by
                                // the time save() reads its drawable as a BitmapDrawable.
                                save.setOnClickListener(MyZhanDuiOneActivity.this);
                                return false;
                            }
                        }).into(erweima);
                    }
                }else {
                    // Any code other than 200 shows the server's message and closes the screen.
                    showToast(emptyBean.getMessage());
                    finish();
                }
            }
        });
    }

    private void save(){
        // The file name is qr_ followed by the current millisecond clock reading and .jpg, so each
        // save writes a new file instead of overwriting the last one.
        String qr = "qr_"+System.currentTimeMillis()+".jpg";
        // The bitmap comes straight from the displayed QR image, so what is saved is what Glide
        // rendered into erweima, not a fresh download.
        if (saveImageToGallery(this, ((BitmapDrawable) erweima.getDrawable()).getBitmap(),qr)) {
            showToast("保存成功");
        } else {
            showToast("保存失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.zhandui_one_my:
                startActivity(new Intent(this,MyZhanDuiTwoActivity.class));
                break;
            case R.id.zhandui_one_save:
                // With all storage permissions already granted the save runs at once; otherwise
                // the request result arrives in onRequestPermissionsResult under code 999.
                if (MyUtil.permissionAllGranted(this, Config.permission_storage)){
                    save();
                }else {
                    ActivityCompat.requestPermissions(this,Config.permission_storage,999);
                }
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Saves only when the result is for code 999 and every requested permission was granted;
        // any other outcome shows the message pointing to the app settings.
        if (requestCode==999&&MyUtil.permissionAllGranted(grantResults)){
            save();
        }else {
            showToast("权限被禁止，请到设置-应用管理中开启手机存储访问权限");
        }
    }

    /**
     * 保存图片到相册或文件夹
     */
    public boolean saveImageToGallery(Context context, Bitmap bmp,String qr) {
        // Files go into a qrcode folder at the root of external storage, and mkdir creates only
        // that last directory level.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qrcode";
        File filePic;
        File fileDir = new File(savePath);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        filePic = new File(fileDir, qr);
        boolean result;
        try (FileOutputStream fos = new FileOutputStream(filePic)) {
            // compress reports whether the JPEG was written at quality 100, the highest; that flag
            // becomes the method's result unless an IOException occurs, which returns false
            // instead.
            result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(filePic);
            // The media scanner broadcast lets the new file show up in gallery apps; it is sent
            // only after the stream has been flushed and closed, so the scanner sees the complete
            // file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return result;
    }
}
