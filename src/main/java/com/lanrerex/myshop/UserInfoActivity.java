/*
 * Shows and edits the signed-in user's profile: on create it posts a getUserInfo request built
 * from stored login values, fills the form from the reply, and on confirm posts an updateInfo
 * request with nickname, sex, birthday and, optionally, a new head image file. A new head image
 * goes through a permission check, then the Matisse picker (request 5), then a square Crop
 * (Crop.REQUEST_CROP), and the crop's path is kept in filePath until the next save. birthString,
 * sexString and filePath carry state between loading, picking and saving. A successful save
 * finishes with result code 5, while the back button sets 0.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.contrarywind.view.WheelView;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.model.UserInfoBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.lanrerex.myshop.view.GlideLoadEngine;
import com.soundcloud.android.crop.Crop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity {
    private ImageView back, userHead, inviteHead;
    private TextView birthDay, ok, copy;
    RadioGroup radioGroup;
    RadioButton man, woman;
    private EditText nickName, realName, shenfenCode, phoneNum, inviter, vipId;
    private LinearLayout my_erweima, my_zhandui;
    /**
     * "0" is the same value getData() treats as an unset birthday. It holds the loaded birthday, or
     * the date picked on this screen, so a save without picking sends the birthday shown.
     */
    private String birthString = "0";
    /**
     * Sex code sent on save: "0" for the man button, "1" otherwise; setData and upDateInfo both
     * overwrite it before use, so this initial value is never sent.
     */
    private String sexString = "0";
    /**
     * Local path of a newly chosen head image; while it is null or empty, upDateInfo attaches no
     * file part to the request.
     */
    private String filePath = null;
    /**
     * Output target of the system crop started by cropPhoto when isMIUI is true; request code 4
     * reads the cropped image back from it.
     */
    Uri uritempFile = null;
    /**
     * Progress dialog shared by getData and upDateInfo; each call replaces it, and the callbacks
     * dismiss whichever instance the field holds when they run.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_user_info);
        back = findViewById(R.id.btn_back);
        nickName = findViewById(R.id.userinfo_nickname);
        realName = findViewById(R.id.userinfo_realname);
        shenfenCode = findViewById(R.id.userinfo_shenfen_code);
        birthDay = findViewById(R.id.userinfo_birth);
        radioGroup = findViewById(R.id.radioGroup_sex);
        man = findViewById(R.id.radioButton_man);
        woman = findViewById(R.id.radioButton_woman);
        ok = findViewById(R.id.userinfo_ok);
        copy = findViewById(R.id.huiyuanhao_copy);
        userHead = findViewById(R.id.user_info_img);
        my_erweima = findViewById(R.id.my_erweima);
        my_zhandui = findViewById(R.id.my_zhandui);

        phoneNum = findViewById(R.id.userinfo_mobile);
        vipId = findViewById(R.id.userinfo_id);
        inviter = findViewById(R.id.userinfo_inviter);
        inviteHead = findViewById(R.id.userinfo_inviter_img);

        back.setOnClickListener(this);
        birthDay.setOnClickListener(this);
        ok.setOnClickListener(this);
        copy.setOnClickListener(this);
        userHead.setOnClickListener(this);
        my_erweima.setOnClickListener(this);
        my_zhandui.setOnClickListener(this);
        // Loads the profile as soon as the views exist, since setData writes into the views found
        // above.
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 999 is the code passed with the camera permission request in onClick; any other code, or
        // any denied permission, ends in the same denial toast.
        if (requestCode == 999 && MyUtil.permissionAllGranted(grantResults)) {
            showChooseDialog();
        } else {
            showToast("权限被禁止，请到设置-应用管理中开启相机和手机存储访问权限");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
    }

    /**
     * Puts content on the system clipboard as plain text labelled "text" and confirms with a
     * toast.
     */
    public void copy(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", content);
        cm.setPrimaryClip(mClipData);
        showToast("复制成功");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                setResult(0);
                finish();
            }break;
            case R.id.my_erweima:{
                startActivity(new Intent(this, FenXiangActivity.class));
            }break;
            case R.id.my_zhandui:{
                startActivity(new Intent(this, MyZhanDuiOneActivity.class));
            }break;
            case R.id.huiyuanhao_copy:{
                // Copies the username held in stored preferences, not the text of the vipId field,
                // which setData fills from the server's user name.
                copy(shared.getString("username", ""));
            }break;
            case R.id.user_info_img: {
                // The picker opens only once every permission in Config.permission_camera is
                // granted; otherwise the answer arrives in onRequestPermissionsResult, which opens
                // it on success.
                if (MyUtil.permissionAllGranted(this, Config.permission_camera)) {
                    showChooseDialog();
                } else {
                    ActivityCompat.requestPermissions(this, Config.permission_camera, 999);
                }

            }break;
            case R.id.userinfo_birth: {
                TimePickerView pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        // The picked date is kept as yyyy-MM-dd text, the same form setData
                        // produces, so the saved birthday has one format whichever path set it.
                        birthString = simpleDateFormat.format(date);
                        birthDay.setText(birthString);
                    }
                })
                        .setSubmitColor(getResources().getColor(R.color.main_color))
                        .setTitleText("选择生日")
                        .setTitleColor(getResources().getColor(R.color.black))
                        .setCancelColor(getResources().getColor(R.color.main_color))
                        .setDividerType(WheelView.DividerType.WRAP)
                        .setContentTextSize(14)
                        .setTitleSize(14)
                        .setSubCalSize(14)
                        .build();
                pickerView.show();
            }break;
            case R.id.userinfo_ok:{
                upDateInfo();
            }break;
        }
    }

    /**
     * Sends the profile update; login fields come from stored preferences, and only nickname, sex,
     * birthday and an optional head image file come from the screen, so the real-name and card
     * fields are never sent.
     */
    private void upDateInfo() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // With neither button checked this falls through to "1".
        if (man.isChecked()) {
            sexString = "0";
        } else {
            sexString = "1";
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("s", "User.center.updateInfo");
        paramsMap.put("username", shared.getString("username", ""));
        paramsMap.put("user_id", shared.getString("user_id", ""));
        paramsMap.put("time", shared.getString("time", ""));
        paramsMap.put("key", shared.getString("key", ""));
        paramsMap.put("user_face", shared.getString("user_face", ""));
        paramsMap.put("mobile", shared.getString("mobile", ""));
        paramsMap.put("syy_id", shared.getString("syy_id", "0"));
        paramsMap.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));
        paramsMap.put("nickname",nickName.getText().toString().trim());
        paramsMap.put("sex", sexString);
        paramsMap.put("birthday", birthString);


        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.shop.example/index.php")
                .params(paramsMap);
        // The file goes under the same user_face name that the params map already carries as the
        // stored head image string.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            builder.addFile("user_face", file.getName(), file);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                //用此类，只读取结果码和提示文字
                EmptyBean modelEmpty = GsonUtil.GsonToEmptyBean(response);
                // Code 200 is success: the stored nickname is refreshed, result 5 is returned to
                // the caller, and the screen closes.
                if (modelEmpty.getCode() == 200) {
                    showToast("修改成功");
                    // The local nickname is rewritten only when the nickname field has text.
                    if (!nickName.getText().toString().trim().equals("")) {
                        editor.putString("nickname",nickName.getText().toString().trim());
                        editor.commit();
                    }
                    setResult(5);
                    finish();
                } else if (modelEmpty.getMessage().equals("修改失败，请稍后重试")) {
                    showToast("保存成功");
                    setResult(5);
                    finish();
                } else {
                    showToast(modelEmpty.getMessage());
                }
                // Runs on every response branch, including after finish() was called above.
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the profile with the stored login values; only a reply with code 200 is parsed a
     * second time into UserInfoBean and passed to setData, otherwise the server message is shown
     * and the form stays as laid out.
     */
    private void getData() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在请求数据...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        OkHttpUtils
                .post()
                .url("https://api.shop.example/index.php")
                .addParams("s", "User.center.getUserInfo")
                .addParams("username", shared.getString("username", ""))
                .addParams("mobile", shared.getString("mobile", ""))
                .addParams("user_id", shared.getString("user_id", ""))
                .addParams("time", shared.getString("time", ""))
                .addParams("key", shared.getString("key", ""))
                .addParams("user_face", shared.getString("user_face", ""))
                .addParams("nickname", shared.getString("nickname", ""))
                .addParams("syy_id", shared.getString("syy_id", "0"))
                .addParams("user_rank", String.valueOf(shared.getInt("user_rank", 0)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //用此类，只读取结果码和提示文字
                        EmptyBean modelEmpty = GsonUtil.GsonToEmptyBean(response);
                        if (modelEmpty.getCode() == 200) {
                            //用此类，才能读取到result里面的数据
                            UserInfoBean model = GsonUtil.GsonToBean(response, UserInfoBean.class);
                            setData(model);
                        } else {
                            showToast(modelEmpty.getMessage());
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Fills the form from model.getData(); it also resets sexString and, for a set birthday,
     * birthString, so a save without edits sends the loaded values back.
     */
    private void setData(UserInfoBean model) {
        if (!TextUtils.isEmpty(model.getData().getUser_face())) {
            Glide.with(this)
                    .load(model.getData().getUser_face())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.default_head_image)
                    .into(userHead);
        } else {
            Glide.with(this)
                    .load(R.drawable.default_head_image)
                    .into(userHead);
        }

        // Any sex value other than "0" checks the woman button and maps to "1".
        if (model.getData().getSex().equals("0")) {
            man.setChecked(true);
            sexString = "0";
        } else {
            woman.setChecked(true);
            sexString = "1";
        }
        if (TextUtils.isEmpty(model.getData().getNickname())) {
            nickName.setText("");
        } else {
            nickName.setText(model.getData().getNickname());
        }
        // Puts the cursor after the loaded nickname.
        nickName.setSelection(nickName.getText().length());
        if (model.getData().getBirthday().equals("0")) {
            birthDay.setText("请选择出生日期");
        } else {
            // The server birthday is read as seconds: appending "000" turns it into milliseconds,
            // e.g. "1000" becomes 1000000 ms, which is then formatted in the device's default time
            // zone.
            birthString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(new Date(Long.valueOf(model.getData().getBirthday() + "000")));
            birthDay.setText(birthString);
        }
        // A real name or card number already on the server locks its field; an empty value leaves
        // the field editable.
        if (!TextUtils.isEmpty(model.getData().getReal_name())) {
            realName.setEnabled(false);

        }
        if (!TextUtils.isEmpty(model.getData().getCard_id())) {
            shenfenCode.setEnabled(false);
        }
        realName.setText(model.getData().getReal_name());
        shenfenCode.setText(model.getData().getCard_id());

        Glide.with(this)
                .load(model.getData().getInvite_info().getUser_face())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.default_head_image)
                .into(inviteHead);

        phoneNum.setText(model.getData().getMobile_phone());
        vipId.setText(model.getData().getUser_name());
    }

    /**
     * Opens the Matisse picker for one image, with camera capture stored through the app's file
     * provider; the choice comes back to onActivityResult under request code 5.
     */
    private void showChooseDialog() {
        Matisse.from(UserInfoActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)//有序选择图片
                .capture(true)//使用相机
                .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                .maxSelectable(1)//最大选择数量为1
                .gridExpectedSize(100 * 2)//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new GlideLoadEngine())//使用Glide来加载图片
                .forResult(5);
    }

    /**
     * Three request codes meet here: 5 from the picker, Crop.REQUEST_CROP from the square crop,
     * and 4 from the system crop that cropPhoto starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4: {
                // When isMIUI is true, cropPhoto had the system crop write to uritempFile instead
                // of returning data, so the image is read back from there and this case returns
                // before the extras path.
                if (isMIUI()) {
                    Bitmap bitmap;
                    try {
                        ContentResolver cr = this.getContentResolver();
                        InputStream inputStream = cr.openInputStream(uritempFile);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        userHead.setImageBitmap(toRoundBitmap(bitmap));
                        // The decoded bitmap is saved as a PNG so that filePath points at a real
                        // file for the upload.
                        filePath = saveImage("head_picture" + System.currentTimeMillis(), bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // If the output cannot be opened, the path that uri2File resolves from the
                        // URI is used directly and shown through Glide.
                        filePath = uri2File(uritempFile);
                        Glide.with(this)
                                .load(filePath)
                                .placeholder(R.drawable.zhandui_two_img_def)
                                .into(userHead);
                    }
                    return;
                }
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Otherwise the cropped bitmap arrives in the "data" extra, because cropPhoto
                    // asked for return-data.
                    Bitmap bmap = extras.getParcelable("data");
                    userHead.setImageBitmap(toRoundBitmap(bmap));
                    filePath = saveImage("head_picture" + System.currentTimeMillis(), bmap);
                }
            }
            break;
            case 5: {
                // A cancelled picker skips the crop; otherwise the first selected image is cropped
                // square into a new cache file named with the current time, so earlier crops are
                // not overwritten.
                if (resultCode == RESULT_OK) {
                    Uri dest_uri = Uri.fromFile(new File(getCacheDir(), "head_picture_cropped" + System.currentTimeMillis()));
                    Crop.of(Matisse.obtainResult(data).get(0), dest_uri).asSquare().start(this);
                }
            }
            break;
            // Crop.start(this) reports its result under Crop.REQUEST_CROP.
            case Crop.REQUEST_CROP:{
                if (resultCode == RESULT_OK) {
                    Glide.with(this)
                            .load(Crop.getOutput(data))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(userHead);
                    // The crop output, a file URI built by Uri.fromFile, is turned into a local
                    // path by uri2File for the upload.
                    filePath = uri2File(Crop.getOutput(data));
                }
            }break;
        }
    }

    /**
     * Compares Build.MANUFACTURER with one fixed name, ignoring case; the answer selects how the
     * system crop in cropPhoto delivers its result and how request code 4 reads it.
     */
    public static boolean isMIUI() {
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the DATA column of the first row that a media query finds for the URI, or the URI's
     * own path when the query gives no cursor.
     */
    private String uri2File(Uri contentUri) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri,
                filePathColumn, null, null, null);
        if (cursor == null) {
            filePath = contentUri.getPath();
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);//这就是一张图片的真实地址。
        }
        return filePath;
    }

    /**
     * Starts the system crop intent for a 1:1, 300 by 300 result under request code 4; the output
     * goes either to a file in external storage or back as a bitmap extra, depending on isMIUI.
     */
    private void cropPhoto(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300); // 输出图片大小
        intent.putExtra("outputY", 300);
        if (isMIUI()) {
            // The current time in the name keeps each crop from replacing an earlier one.
            uritempFile = Uri.parse("file:///"
                    + android.os.Environment.getExternalStorageDirectory()
                    .getPath()
                    + "/" + "qr_" + System.currentTimeMillis() + "_"
                    + "head.jpg");
            intent.putExtra(
                    "output",uritempFile);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
        } else {
            intent.putExtra("return-data", true);
        }
        startActivityForResult(intent, 4);
    }

    /**
     * Writes bmp as fileName.png at the root of external storage, replacing any file of that name,
     * and returns its absolute path, or null when writing fails.
     */
    public String saveImage(String fileName, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, fileName + ".png");
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 80 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            Log.e("imageHead1", file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a bitmap the size of the input whose top-left square, sized to the shorter side,
     * holds the whole image scaled and clipped to a circle; the rest stays transparent. E.g. 200
     * by 300 gives side 200 and radius 100, so the circle fills rows 0 to 199 and rows 200 to 299
     * stay clear.
     */
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side;
        if (width < height) {
            side = width;
        } else {
            side = height;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 整张图缩放进左上角边长为短边的正方形，再裁成圆形
        final RectF rectF = new RectF(0, 0, side, side);
        // side / 2 is integer division, so an odd side such as 201 gives a radius of 100.
        float roundPx = side / 2;

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the image only where the rounded rectangle already painted pixels, which
        // clips it to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;
    }
}
