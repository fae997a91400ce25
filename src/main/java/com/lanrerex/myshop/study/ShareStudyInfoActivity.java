/*
 * Builds a shareable card for one article and lets the user save it or send it as an image. The
 * article arrives as the "share_info" extra. setData loads the article's image into bgImg and
 * renders a 600x600 QR code of a download link that carries the article id, its auth value and the
 * stored invite code. The save, Wechat and WechatMoments buttons each cut bgImg's on-screen area
 * out of the window with getBitmap, act on that bitmap and then call toAddContentInfo to post a
 * share record.
 */
package com.lanrerex.myshop.study;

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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.study.bean.StudyMainBean;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.MyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ShareStudyInfoActivity extends BaseActivity {

    /**
     * Most recent crop made by getBitmap; each button overwrites it before using it.
     */
    private Bitmap bitmap;

    private ImageView bgImg;

    private ImageView shareQRCodeImg;

    private TextView sharedText;

    /**
     * Article passed in by StudyContentActivity; setData and toAddContentInfo both read it, so it
     * must be set before either runs.
     */
    private StudyMainBean.Data.Article data;

    private View saveLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_share_study_info);
        initView();
        // initView runs first so bgImg and shareQRCodeImg exist when setData fills them; without a
        // "share_info" extra data stays null and setData fails on its first read.
        data = (StudyMainBean.Data.Article) getIntent().getSerializableExtra("share_info");
        setData();
    }

    private void setData() {
        // With an empty or null image address nothing is loaded, and a 120dp minimum height keeps
        // the card from collapsing so the crop still has an area to capture.
        if (!TextUtils.isEmpty(data.getZfImg())){
            Glide.with(ShareStudyInfoActivity.this)
                    .load(data.getZfImg())
                    .into(bgImg);
        }else {
            bgImg.setMinimumHeight(MyUtil.dip2px(context, 120.0F));
        }

        // The QR content is a download page address whose query joins the article id, its auth
        // value and the invite_code string, which is empty when unset; 600 and 600 are the bitmap
        // size in pixels.
        Bitmap qrBitmap = MyUtil.genQrCode(ShareStudyInfoActivity.this, "https://download.shop.example/xml/download/download.html?code="+data.getId()+
                "&auth="+data.getZlAuth()+ "&invite="+shared.getString("invite_code",""), 600, 600);
        shareQRCodeImg.setImageBitmap(qrBitmap);
    }
    private void initView() {
        findViewById(R.id.cancelView).setOnClickListener(v -> {
            finish();
        });
        bgImg = findViewById(R.id.bgImg);
        shareQRCodeImg = findViewById(R.id.shareQRCodeImg);
        sharedText = findViewById(R.id.sharedText);
        saveLine = findViewById(R.id.saveLine);
        saveLine.setOnClickListener(v -> {
            // Writing to external storage needs the storage permission; without it the other
            // branch only asks for it, so the user must tap again after granting.
            if (EasyPermissions.hasPermissions(this, Config.permission_storage)){
                try {
                    bitmap = getBitmap(bgImg);
                    // A millisecond timestamp name gives saves made in different milliseconds
                    // different files.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    if (saveImageToGallery(ShareStudyInfoActivity.this,bitmap, fileName)){
                        showToast("保存成功");
                        finish();
                    }else {
                        showToast("保存失败，请稍候再试");
                    }
                    // The share record is sent after either outcome of the save, but not when
                    // getBitmap or the save throws.
                    toAddContentInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("保存失败，请稍候再试");
                }
            }else {
                // Request code 999 marks this request in the permission result, and the rationale
                // text says storage access is needed for the feature.
                EasyPermissions.requestPermissions(
                        new PermissionRequest.Builder(ShareStudyInfoActivity.this, 999,
                                Config.permission_storage)
                                .setRationale("必须开启手机存储访问权限才能使用此功能")
                                .setPositiveButtonText("确定")
                                .setNegativeButtonText("取消")
                                .build());
            }
        });
        // Sends the cropped card to the Wechat platform as raw image data rather than as a file or
        // a link.
        findViewById(R.id.wxLine).setOnClickListener(v -> {
            try {
                bitmap = getBitmap(bgImg);
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setShareType(Platform.SHARE_IMAGE);
                shareParams.setImageData(bitmap);

                Platform platform = ShareSDK.getPlatform(Wechat.NAME);

                // The listener gets the asynchronous result: only completion closes the screen,
                // while error and cancel leave it open for another try.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        showToast("分享成功");
                        finish();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        showToast("分享失败:" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        showToast("取消分享");
                    }
                });
                platform.share(shareParams);
                // Runs right after share() hands off, before the listener hears back, so the
                // record is sent whether the share later completes, fails or is cancelled.
                toAddContentInfo();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("分享失败="+e.getMessage());
            }


        });
        // Same flow as the Wechat button, but aimed at the WechatMoments platform.
        findViewById(R.id.wxPLine).setOnClickListener(v -> {
            try {
                bitmap = getBitmap(bgImg);
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setShareType(Platform.SHARE_IMAGE);
                shareParams.setImageData(bitmap);

                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        showToast("分享成功");
                        finish();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        showToast("分享失败:" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        showToast("取消分享");
                    }
                });
                platform.share(shareParams);
                toAddContentInfo();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("分享失败="+e.getMessage());
            }
        });
    }

    /**
     * Captures the whole window through the decor view's drawing cache and cuts out the rectangle
     * that view covers. The view's screen position is used as the offset into that capture, which
     * matches while the decor view starts at the screen origin. Example: a view at (0, 240) sized
     * 1080x900 gives createBitmap(cache, 0, 240, 1080, 900). When no cache can be built, null is
     * returned and caching stays on.
     */
    private Bitmap getBitmap(View view) throws Exception{
        Bitmap bitmap;
        View screenView = this.getWindow().getDecorView();
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();

        //获取屏幕整张图片
        bitmap = screenView.getDrawingCache();
        if(bitmap != null){
            //需要截取的长和宽
            int outWidth = view.getWidth();
            int outHeight = view.getHeight();
            //获取需要截图部分的在屏幕上的坐标(view的左上角坐标）
            int[] viewLocationArray = new int[2];
            // Fills the array with the x and y of the view's top-left corner, in screen pixels.
            view.getLocationOnScreen(viewLocationArray);
            //从屏幕整张图片中截取指定区域
            bitmap = Bitmap.createBitmap(bitmap, viewLocationArray[0], viewLocationArray[1],outWidth, outHeight);
            // Turns caching off again once the crop has been taken.
            screenView.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * Writes bitmap as a quality-100 JPEG named picName into a temp_picture folder at the root of
     * external storage, and returns whether compression succeeded. mkdir creates only that one
     * folder, so the storage root must already exist. An IOException while opening or writing the
     * file returns false.
     */
    public boolean saveImageToGallery(Context context, Bitmap bitmap, String picName) {
        //文件夹名
        String folderName = "temp_picture";
        String albumPath =Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName;
        File file = new File(albumPath);
        if (!file.exists()){//判断文件夹是否存在
            file.mkdir();//创建文件夹
        }
        File picFile = new File(file, picName);
        boolean success;
        try (FileOutputStream out = new FileOutputStream(picFile)) {
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(picFile);
            // The media scanner broadcast for the new file lets gallery apps list it; this is the
            // only use of context.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (success){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Colors the status bar with the study background at alpha 0 and switches to dark status bar
     * icons.
     */
    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.study_default_bg_color), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 添加内容信息
     */
    private void toAddContentInfo() {
        // Posts an addArticleInfo record of type 2, a share, for the current article, with the
        // user_id, username, time and key strings read from shared (empty when absent). A network
        // failure shows a toast; a reply is parsed, but its code changes nothing here.
        OkHttpUtils.post()
                .url("https://api.example/index.php")
                .addParams("s","User.center.addArticleInfo")
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("username", shared.getString("username",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key",""))
                .addParams("article_id",data.getId()+"")
                .addParams("type",  "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean requestDataBean = GsonUtil.GsonToBean(response,EmptyBean.class);
                        requestDataBean.getCode();
                    }
                });
    }

    /**
     * Every close, including those after a successful save or share, plays the slide-down exit
     * animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_bottom_down);
    }
}
