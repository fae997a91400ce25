/*
 * Collects a user's signature and submits a composed contract image. Tapping the signature area
 * checks storage permission through EasyPermissions, then opens SignLandActivity; its result loads
 * sign.png into the screen and enables committing. saveContractImage stacks snapshots of two
 * images and the signature frame into one PNG on external storage, then uploadContractImage posts
 * a file with the session fields and closes the screen with result 1 on success.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class SignActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    private TextView name,cardid;
    private ImageView back,signView;
    private ImageView imageView1,imageView2,imageView3,imageView4,imageView5,imageView6;
    private TextView sign_text,sign_time;
    private FrameLayout signFrame;
    private TextView commit;
    /**
     * Becomes true only when a signature image comes back in onActivityResult, and gates the
     * commit button.
     */
    private boolean isSign=false;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_sign);
        back=(ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        imageView1=(ImageView)findViewById(R.id.sign_img1);
        imageView2=(ImageView)findViewById(R.id.sign_img2);
        imageView5=(ImageView)findViewById(R.id.sign_img5);
        imageView6=(ImageView)findViewById(R.id.sign_img6);

        sign_text=(TextView)findViewById(R.id.sign_view_text);
        sign_time=(TextView)findViewById(R.id.sign_time);
        sign_time.setText(DateUtil.getDateString(shared.getString("sign_intime","")));
        commit=(TextView)findViewById(R.id.sign_commit);
        signView=(ImageView)findViewById(R.id.sign_view);

        signFrame=(FrameLayout)findViewById(R.id.sign_frame);

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled while the image is built and is enabled again at the
                // end of saveContractImage.
                if(isSign){
                    commit.setEnabled(false);
                    saveContractImage(signFrame);
                }else{
                    showToast("请先签名");
                }
            }
        });
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 777 ties this request to the grant and deny callbacks below.
                if (!EasyPermissions.hasPermissions(SignActivity.this, Config.permission_storage)) {
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(SignActivity.this, 777,
                            Config.permission_storage)
                            .setRationale("必须开启手机存储访问权限才能使用此功能")
                            .setPositiveButtonText("确定").setNegativeButtonText("取消")
                            .build());
                }else{
                    goToSign();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions 将请求授权结果转发给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // 对用户授权的回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The callback can report a partial grant, so the whole storage set is checked again
        // before opening the signing screen.
        if (requestCode == 777 && EasyPermissions.hasPermissions(this, Config.permission_storage)) {
            goToSign();
        }
    }

    // 对用户拒绝授权的回调
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission is permanently denied; an ordinary
        // denial leaves the screen unchanged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if(requestCode==777){
                new AppSettingsDialog.Builder(this).setTitle("提示")
                        .setRationale("必须开启手机存储访问权限才能使用此功能,请到设置-应用管理中手动开启")
                        .setNegativeButton("取消").setPositiveButton("去开启").build().show();
            }
        }
    }

    private void goToSign(){
        // Request code 0 is the one matched in onActivityResult.
        startActivityForResult(new Intent(SignActivity.this, SignLandActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 0 with result code 0 loads the signature; any other result leaves the views
        // and isSign as they were.
        if (requestCode == 0 && resultCode==0) {
            //把保存的签名图片填充到外围View中
            Bitmap signBitMap = MyUtil.getBitmapByImageName("sign.png");
            signView.setImageBitmap(signBitMap);
            // The same bitmap fills both the tap target and imageView6.
            imageView6.setImageBitmap(signBitMap);
            isSign=true;
            sign_text.setVisibility(View.GONE);
        }
    }

    /**
     * Snapshots signFrame, then imageView1 and imageView2, through their drawing caches, each
     * enabled only around its capture. The written image is imageView1 above imageView2 above the
     * frame, saved as PNG, where the quality value 100 has no effect.
     */
    private void saveContractImage(View v){
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap= Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);


        imageView1.setDrawingCacheEnabled(true);
        imageView1.setDrawingCacheEnabled(true);
        Bitmap bitmap1= Bitmap.createBitmap(imageView1.getDrawingCache());
        imageView1.setDrawingCacheEnabled(false);


        imageView2.setDrawingCacheEnabled(true);
        imageView2.setDrawingCacheEnabled(true);
        Bitmap bitmap2= Bitmap.createBitmap(imageView2.getDrawingCache());
        imageView2.setDrawingCacheEnabled(false);

        Bitmap imagesBitmap=stackVertical(bitmap1,bitmap2);

        File sd= Environment.getExternalStorageDirectory();
        File dirFile=new File(sd,"jiujin");
        if(!dirFile.exists())
        {
            // mkdir creates only the jiujin folder itself; its result is not checked, so a missing
            // folder surfaces as an exception from FileOutputStream below.
            dirFile.mkdir();
        }
        File file=new File(dirFile,"test.png");

        FileOutputStream fileOutputStream;
        try {
            fileOutputStream=new FileOutputStream(file);
            stackVertical(imagesBitmap,bitmap).compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        }catch (Exception e){
            e.printStackTrace();
            commit.setEnabled(true);
            showToast("生成签约文件失败");
            return;
        }
        commit.setEnabled(true);
        showToast("生成签约文件成功");
        uploadContractImage();
    }

    /**
     * Width is the wider of the two and height their sum; for example 300×100 over 200×50 gives
     * 300×150, with the second drawn from y=100, and the 100-pixel strip to its right stays
     * transparent because a new ARGB_8888 bitmap starts cleared.
     */
    public static Bitmap stackVertical(Bitmap first, Bitmap second) {
        int fWidth = first.getWidth();
        int sHeight = second.getHeight();
        int sWidth = second.getWidth();

        Bitmap outBitmap = Bitmap.createBitmap(Math.max(fWidth, sWidth), first.getHeight()+sHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return outBitmap;
    }

    /**
     * Posts the session fields plus the file at Config.SIGN_PNG_PATH_TEST as the form part
     * user_pdf. The progress dialog ignores outside touches and is dismissed on both the error and
     * response paths; only code 200 sets result 1 and finishes, otherwise the screen stays for
     * another attempt.
     */
    private void uploadContractImage(){
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在提交签约文件...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("s", "App.work.addUserPersonals");
        params.put("username", shared.getString("username",""));
        params.put("user_id",shared.getString("user_id",""));
        params.put("time",shared.getString("time",""));
        params.put("key",shared.getString("key",""));
        params.put("user_face",shared.getString("user_face",""));
        params.put("syy_id", shared.getString("syy_id", "0"));
        params.put("user_rank", String.valueOf(shared.getInt("user_rank", 0)));
        params.put("nickname",shared.getString("nickname",""));

        PostFormBuilder builder = OkHttpUtils.post().url("https://api.shop.example/index.php")
                .params(params);

        new File(Config.SIGN_PDF_PATH);

        File file = new File(Config.SIGN_PNG_PATH_TEST);
        builder.addFile("user_pdf", file.getName(),file);


        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("服务异常，请稍候再试");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                EmptyBean bean= GsonUtil.GsonToEmptyBean(response);
                if(bean.getCode()==200){
                    showToast("提交成功");
                    setResult(1);
                    finish();
                }else{
                    showToast(bean.getMessage());
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // Leaving by the back button or the system back key also reports result 1, the
                // same code as a successful upload.
                setResult(1);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(1);
        finish();
    }
}
