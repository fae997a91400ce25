/*
 * Decodes a poster image from the file path in the intent's data URI and shows it. A failed decode
 * closes the screen at once, so the click handlers can rely on bitmap being set. The download
 * button writes the bitmap as a JPEG into a folder on external storage and asks the media scanner
 * to index it. The two share buttons hand the same bitmap to ShareSDK as image data for WeChat
 * friends or Moments, and a completed share closes the screen.
 */
package com.lanrerex.myshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Preview of a share poster whose image file arrives as the intent's data URI. The poster can be
 * saved to the gallery or shared as an image to WeChat friends or Moments.
 */
public class JDDetailsFenXiangYuLanActivity extends BaseActivity {
    private ImageView back;
    private ImageView img;
    private LinearLayout download;
    private LinearLayout friend;
    private LinearLayout pengyouquan;
    /**
     * Decoded once in onCreate and reused for both saving and sharing.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_jd_details_fenxiang_yulan);
        back = findViewById(R.id.btn_back);
        img = findViewById(R.id.fenxiang_yulan_img);
        download = findViewById(R.id.fenxiang_yulan_download);
        friend = findViewById(R.id.fenxiang_yulan_wxfriend);
        pengyouquan = findViewById(R.id.fenxiang_yulan_wxpengyouquan);
        back.setOnClickListener(this);
        download.setOnClickListener(this);
        friend.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);

        Uri uri = getIntent().getData();
        // Only the URI's path is used, so it must point to a readable local file.
        if (uri != null && uri.getPath() != null) {
            bitmap = BitmapFactory.decodeFile(uri.getPath());
        }
        // A missing URI, a missing path and an undecodable file all end here, before any click can
        // use bitmap.
        if (bitmap == null) {
            showToast("图片加载失败");
            finish();
            return;
        }
        img.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.fenxiang_yulan_download:
                // The current time in milliseconds names the file, so repeated saves each create a
                // new file.
                if (saveImageToGallery(this, bitmap, System.currentTimeMillis() + ".jpg")) {
                    showToast("保存成功");
                } else {
                    showToast("保存失败，请稍候再试");
                }
                break;
            case R.id.fenxiang_yulan_wxfriend:
                share(Wechat.NAME);
                break;
            case R.id.fenxiang_yulan_wxpengyouquan:
                share(WechatMoments.NAME);
                break;
        }
    }

    /**
     * Builds image-type share parameters from the in-memory bitmap and sends them to the named
     * platform. Results come back through the listener, and any exception thrown during setup is
     * shown as a failure toast.
     */
    private void share(String platformName) {
        try {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_IMAGE);
            params.setImageData(bitmap);
            Platform platform = ShareSDK.getPlatform(platformName);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    showToast("分享失败:" + throwable.getMessage());
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    showToast("分享成功");
                    // Only a completed share closes the preview; failure and cancel leave it open
                    // for another try.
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
    }

    private boolean saveImageToGallery(Context context, Bitmap bmp, String picName) {
        // Files go into a temp_picture folder at the root of external storage; mkdir creates only
        // that one level.
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "temp_picture");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, picName);
        // If the folder could not be made, opening the stream throws and the method returns false.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting. The return value reports whether encoding
            // succeeded and becomes the method's result.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The stream is closed before the scan broadcast, so the scanner sees the complete
            // file; the try-with-resources close that follows has nothing left to do.
            fos.close();
            // The scanner broadcast adds the new file to the media store so it shows up in the
            // gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
