/*
 * Shows a share poster made of a cover image from the "img" extra and a QR code built from the
 * username and the "id" extra. The poster container is captured from the window's drawing cache as
 * a bitmap. That bitmap is either saved as a JPEG under external storage, with a media-scan
 * broadcast, or passed as image data to the WeChat friend or Moments platform through ShareSDK.
 * When the "d" extra is true, the save runs by itself after a short delay and the activity then
 * finishes.
 */
package com.lanrerex.myshop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrerex.myshop.utils.MyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class LiveShareActivity extends BaseActivity {
    private ImageView  img;
    private LinearLayout download;
    private LinearLayout friend;
    private LinearLayout pengyouquan;
    private ImageView erweima;
    private TextView close;
    private LinearLayout cropView;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_live_share2);


        cropView = findViewById(R.id.live_share_cropView);
        img = findViewById(R.id.live_share_img);
        erweima = findViewById(R.id.live_share_erweima);
        close = findViewById(R.id.live_share_close);
        download = findViewById(R.id.live_share_download);
        friend = findViewById(R.id.live_share_wxfreiend);
        pengyouquan = findViewById(R.id.live_share_wxpengyouquan);
        close.setOnClickListener(this);
        download.setOnClickListener(this);
        friend.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);

        // The cover is loaded only when the "img" extra is non-empty; otherwise the layout's own
        // image stays in place.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("img"))){
            Glide.with(LiveShareActivity.this).
                    load(getIntent().getStringExtra("img")).
                    placeholder(R.drawable.live_share_img_default)
                    .apply(new RequestOptions()
                            .transform(MyUtil.getTransFormTop(LiveShareActivity.this))
                    ).into(img);
        }

        // The QR code is a 600×600 bitmap of the share link carrying the username from shared and
        // the "id" extra.
        Bitmap qrCodeBitmap = MyUtil.genQrCode(this, "https://share.shop.example/live/?code=" + shared.getString("username", "") + "&id=" +  getIntent().getStringExtra("id"), 600, 600);
        erweima.setImageBitmap(qrCodeBitmap);

        if (getIntent().getBooleanExtra("d",false)){
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在保存图片...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Capture reads pixels that have already been drawn, so the automatic save waits 1500
            // ms instead of running inside onCreate, before the views have been laid out and
            // painted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveShareImage();
                }
            },1500);


        }


    }

    /**
     * Saves the captured poster and finishes the activity whether or not the save worked, unlike
     * the download button, which stays open after a failure.
     */
    private void saveShareImage() {
        Bitmap bitmap = null;
        try {
            bitmap = getBitmap(cropView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file name is the current time in milliseconds plus ".jpg", so each save writes a new
        // file.
        if (saveImageToGallery(LiveShareActivity.this, bitmap, System.currentTimeMillis() + ".jpg")) {
            showToast("保存成功");
            finish();
        } else {
            showToast("保存失败，请稍候再试");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_share_close:
                finish();
                break;
            case R.id.live_share_download:

                Bitmap bitmap = null;
                try {
                    // A capture exception only leaves bitmap null, and saveImageToGallery then
                    // returns false, so the failure toast is shown.
                    bitmap = getBitmap(cropView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (saveImageToGallery(LiveShareActivity.this, bitmap, System.currentTimeMillis() + ".jpg")) {
                    showToast("保存成功");
                    finish();
                } else {
                    showToast("保存失败，请稍候再试");
                }

                break;

            case R.id.live_share_wxfreiend:
                try {
                    Bitmap poster = getBitmap(cropView);
                    Platform.ShareParams params = new Platform.ShareParams();
                    params.setShareType(Platform.SHARE_IMAGE);
                    params.setImageData(poster);
                    // The friend and Moments branches differ only in the platform name looked up
                    // here; onComplete finishes the activity, while an error or cancel keeps it
                    // open.
                    Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            showToast("分享失败:"+throwable.getMessage());
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            showToast("分享成功");
                            finish();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            showToast( "取消分享");
                        }
                    });
                    // Exceptions thrown while capturing or starting the share are caught below and
                    // reported in a toast; errors after that arrive through the listener instead.
                    platform.share(params);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("分享失败" + "=" + e.getMessage());
                }
                break;
            case R.id.live_share_wxpengyouquan:

                try {
                    Bitmap poster = getBitmap(cropView);
                    Platform.ShareParams params = new Platform.ShareParams();
                    params.setShareType(Platform.SHARE_IMAGE);
                    params.setImageData(poster);
                    Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            showToast("分享失败:"+throwable.getMessage());
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            showToast("分享成功");
                            finish();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            showToast("取消分享");
                        }
                    });
                    platform.share(params);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("分享失败" + "=" + e.getMessage());
                }
                break;
        }
    }

    //截取屏幕
    private Bitmap getBitmap(View v) throws Exception {
        // Renders the whole window into the decor view's drawing cache and crops out v by its
        // on-screen position and size; for example, v at (0, 200) sized 1080×1500 gives that
        // rectangle. The result is null when no cache bitmap is produced.
        Bitmap viewbitmap = null;
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null ) {
            int width = v.getWidth();
            int height = v.getHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            viewbitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);
            view.setDrawingCacheEnabled(false);
        }
        return viewbitmap;
    }

    /**
     * 保存图片
     */
    public boolean saveImageToGallery(Context context, Bitmap bmp, String picName) {
        // Returns true only when there is a picture, JPEG encoding reports success and no
        // IOException occurs.
        if (bmp == null) return false;
        boolean isSuccess = true;
        // Files go into a temp_picture folder at the external storage root; mkdir creates only
        // this last folder level.
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "temp_picture";
        File dir = new File(sdcardPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, picName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 100, and the boolean from compress becomes the
            // method's result.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // The media-scanner broadcast asks the system to index the new file so that gallery
            // apps can list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        if (isSuccess) {
            return true;
        } else {
            return false;
        }
    }
}
