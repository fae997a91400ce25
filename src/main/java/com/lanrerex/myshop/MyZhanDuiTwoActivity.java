/*
 * Loads the signed-in user's team profile from the server and shows a circle-cropped avatar, the
 * nickname and the stored QR code image. Tapping the QR image or the label under it first checks
 * camera and storage permissions. It then opens a single-image picker (request 5), sends the
 * chosen image to the system crop action (request 4), saves or resolves the cropped result into
 * filePath, previews it and uploads it as a multipart form. When the nickname is empty, tapping it
 * opens UserInfoActivity (request 6), and a result code 5 from that screen reloads the profile.
 * The fields filePath and uritempFile carry state between cropPhoto, onActivityResult and
 * upDateInfo.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.MyZhanDuiBean;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 二维码及昵称管理
 */
public class MyZhanDuiTwoActivity extends BaseActivity {

    private ImageView back;
    private TextView name;
    /**
     * touxiang holds the avatar; erweima holds the QR image, taken either from the server or from
     * the freshly cropped local file.
     */
    private ImageView touxiang;
    private ImageView erweima;
    /**
     * save works both as the upload trigger and as a status label: its text changes from an upload
     * prompt to a change prompt once a QR code exists.
     */
    private TextView save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_my_zhandui_two);
        back = findViewById(R.id.btn_back);
        back.setOnClickListener(this);

        touxiang = findViewById(R.id.zhandui_two_touxiang);
        erweima = findViewById(R.id.zhandui_two_img);

        name = findViewById(R.id.zhandui_two_name);
        save = findViewById(R.id.zhandui_two_save);
        erweima.setOnClickListener(this);
        save.setOnClickListener(this);
        // The load starts straight away, so every view has to be bound above it because the
        // callback writes into them.
        getData();
    }

    /**
     * Posts the session fields read from shared; missing fields go as empty strings, syy_id
     * defaults to "0" and user_rank is sent as the text of its int (0 when absent).
     */
    private void getData() {
        OkHttpUtils.post().url("https://api.shop.example/index.php")
                .addParams("s", "User.center.userTeamInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure closes the screen, because nothing here can be shown without
                // the loaded profile.
                showToast("服务异常，请稍候再试");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is first parsed as the generic envelope; only code 200 is decoded
                // as the full MyZhanDuiBean, and any other code shows the server message and
                // closes the screen.
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                if (emptyBean.getCode() == 200) {
                    MyZhanDuiBean zhandui = GsonUtil.GsonToBean(response, MyZhanDuiBean.class);
                    Glide.with(MyZhanDuiTwoActivity.this).load(zhandui.getData().getUser().getUser_face()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_head_image).into(touxiang);

                    // The name gets a listener only while the nickname is empty; setting null in
                    // the else branch removes a listener left over from an earlier load after a
                    // request 6 reload.
                    if (TextUtils.isEmpty(zhandui.getData().getUser().getNickname())) {
                        name.setText("点击添加昵称");
                        name.setOnClickListener(MyZhanDuiTwoActivity.this);
                    } else {
                        name.setText(zhandui.getData().getUser().getNickname());
                        name.setOnClickListener(null);
                    }


                    // With no QR code the layout's default image stays in erweima; with one, the
                    // server image is loaded and the label switches to the change wording.
                    if (TextUtils.isEmpty(zhandui.getData().getUser().getQrcode())) {
                        save.setText("上传微信二维码，加好友更好交流信息");
                    } else {
                        save.setText("点击修改我的微信二维码");
                        Glide.with(MyZhanDuiTwoActivity.this).load(zhandui.getData().getUser().getQrcode()).placeholder(R.drawable.zhandui_two_img_def).into(erweima);
                    }

                } else {
                    showToast(emptyBean.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Local path of the cropped QR image, set in onActivityResult and read by upDateInfo; it stays
     * null until a crop has been saved.
     */
    private String filePath = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 999 matches the request code used in onClick; every permission has to be granted,
        // otherwise a toast points to the settings and no picker opens.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            showChooseDialog();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }

    //打开图片选择页面
    private void showChooseDialog() {
        // Images only, one selection, camera capture saved through the app's file provider,
        // portrait grid; the chosen URI comes back in onActivityResult under request code 5.
        Matisse.from(MyZhanDuiTwoActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                .maxSelectable(1)
                .gridExpectedSize(200)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideLoadEngine())
                .forResult(5);
    }

    /**
     * File URI the crop writes into when isMIUI is true; set in cropPhoto and read back under
     * request 4.
     */
    Uri uritempFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    // maxSelectable(1) makes the first entry the only one.
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    cropPhoto(mSelected.get(0));
                }
                break;
            case 4:
                //非miui手机，从返回数据中取裁剪结果
                if (!isMIUI()) {
                    // When isMIUI is false, the crop was asked for return-data, so the bitmap
                    // arrives in the "data" extra; a null intent just returns.
                    if (data == null) {
                        return;
                    }
                    //直接截图就回裁剪过的Bitmap，不需要再decode
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        // The name is "qr_" plus the current millis, so each crop gets its own
                        // file; saveImage adds ".png".
                        String name = "qr_" + System.currentTimeMillis();
                        filePath = saveImage(name, photo);
                        Glide.with(this).load(filePath).placeholder(R.drawable.zhandui_two_img_def).into(erweima);
                        upDateInfo();
                    } else {
                        showToast("系统错误，请稍候再试");
                    }
                } else {
                    // Here the crop wrote to uritempFile instead of returning a bitmap, so the
                    // path is read back from that URI.
                    filePath = uri2File(uritempFile);
                    Glide.with(this).load(filePath).placeholder(R.drawable.zhandui_two_img_def).into(erweima);
                    upDateInfo();
                }
                break;
            case 6:
                // Only result code 5 from UserInfoActivity triggers a reload, which refreshes the
                // nickname text and its listener.
                if (resultCode == 5) {
                    getData();
                }
                break;
            default:
                break;
        }

    }

    /**
     * True only when Build.MANUFACTURER equals the given string, ignoring case; it decides both
     * how cropPhoto asks for output and how request 4 reads it.
     */
    public static boolean isMIUI() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    private String uri2File(Uri uri) {
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            img_path = cursor.getString(actual_image_column_index);
        }
        return img_path;
    }

    /**
     * Starts the system crop action on the picked image with read and write grants and a 300x300
     * output; the result returns under request 4.
     */
    private void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Build.MODEL picks the aspect extras; every other model crops square at 1:1.
        if (Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        //如果是小米手机 必须要返回一个文件
        if (isMIUI()) {
            String externalStorageDirectory = Environment.getExternalStorageDirectory().getPath();

            // The target is qr_<millis>_small.jpg in the external storage root, kept in
            // uritempFile so request 4 can find the file.
            uritempFile = Uri.parse(
                    "file:///" + externalStorageDirectory + "/qr_"
                            + System.currentTimeMillis() + "_small"
                            + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } else {
            // return-data puts the cropped bitmap into the result extras, which request 4 reads as
            // "data".
            intent.putExtra("return-data", true);
        }
        startActivityForResult(intent, 4);
    }

    /**
     * Writes the bitmap as fileName.png in the external storage root, replacing any existing file,
     * and returns its absolute path; on IOException it returns null, so upDateInfo then finds
     * filePath empty, shows its prompt and uploads nothing.
     */
    public String saveImage(String fileName, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String imageName = fileName + ".png";
        File file = new File(appDir, imageName);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 80 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            Log.e("imageHead1", file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Needs filePath; it sends the session fields plus the image as the multipart part "qrcode",
     * named after the file.
     */
    private void upDateInfo() {
        if (TextUtils.isEmpty(filePath)) {
            showToast("请选择二维码图片");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("s", "User.center.addQrcodeInfo");
        params.put("username", shared.getString("username", ""));
        params.put("user_id", shared.getString("user_id", ""));
        params.put("time", shared.getString("time", ""));
        params.put("key", shared.getString("key", ""));
        params.put("user_face", shared.getString("user_face", ""));
        params.put("mobile", shared.getString("mobile", ""));
        params.put("syy_id", shared.getString("syy_id", "0"));
        params.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.shop.example/index.php").params(params);
        File file = new File(filePath);
        postFormBuilder.addFile("qrcode", file.getName(), file);
        postFormBuilder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the local preview stays in erweima although the server never received
                // the image.
                showToast("服务异常，请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean emptyBean = GsonUtil.GsonToEmptyBean(response);
                // On success only the label changes, because erweima already shows the local file.
                if (emptyBean.getCode() == 200) {
                    showToast("上传成功");
                    save.setText("点击修改我的微信二维码");
                } else {
                    showToast(emptyBean.getMessage());
                }
            }


        });
    }


    @Override
    public void onClick(View v) {
        // The label and the QR image share one path: if permissions are granted the picker opens,
        // otherwise a request is made with code 999, which is answered in
        // onRequestPermissionsResult.
        int view_id = v.getId();
        switch (view_id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.zhandui_two_save:
            case R.id.zhandui_two_img:
                if (MyUtil.permissionAllGranted(this, Config.permission_camera)) {
                    showChooseDialog();
                } else {
                    ActivityCompat.requestPermissions(this, Config.permission_camera, 999);
                }
                break;
            case R.id.zhandui_two_name:
                // The name is clickable only while the nickname is empty (see getData); the
                // request 6 result is handled in onActivityResult.
                startActivityForResult(new Intent(this, UserInfoActivity.class), 6);
                break;
            default:
                break;
        }

    }

}
