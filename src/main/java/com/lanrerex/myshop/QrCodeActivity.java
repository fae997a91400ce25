/*
 * Scans a QR code either live through the camera or from one gallery image, then routes the
 * decoded text by its URL prefix. The camera path is driven by a CaptureManager bound to the
 * DecoratedBarcodeView. Every lifecycle and state-saving callback is forwarded to that manager, so
 * scanning pauses, resumes and is released along with the screen. The gallery path opens a Matisse
 * picker with request code 5 and receives the chosen path in onActivityResult. It hands that path
 * to prasePhoto, which decodes in the background and then, on the UI thread, opens the login,
 * coupon or study screen, sends a broadcast or shows a toast.
 */
package com.lanrerex.myshop;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lanrerex.myshop.study.StudyContentActivity;
import com.lanrerex.myshop.utils.QRCodeDecoder;
import com.lanrerex.myshop.view.GlideLoadEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

public class QrCodeActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener {

    private ImageView back;
    private TextView bendi;
    private DecoratedBarcodeView decoratedBarcodeView;
    private CaptureManager captureManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_qr_code);
        bendi = findViewById(R.id.btn_bendi);
        decoratedBarcodeView = findViewById(R.id.decoratedBarcodeView);
        back = findViewById(R.id.btn_back);
        // The manager is given this activity and the view; savedInstanceState is passed so state
        // stored by the onSaveInstanceState overloads below is restored after recreation.
        captureManager = new CaptureManager(this, decoratedBarcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts decoding on the camera preview; results from this live scan are handled by
        // CaptureManager's own callback, not by prasePhoto.
        captureManager.decode();
        // Registering as torch listener requires the two torch callbacks below, which are left
        // empty.
        decoratedBarcodeView.setTorchListener(this);
        back.setOnClickListener(this);
        bendi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids were given this activity as listener in onCreate; any other view falls through
        // with no action.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_bendi:
                showChooseDialog();
                break;

        }
    }

    @SuppressWarnings({"unchecked"})
    private void showChooseDialog() {
        // The picker is limited to one image with camera capture off, so onActivityResult can read
        // just the first path; the result comes back under request code 5.
        Matisse.from(this)
                // 选择图片
                .choose(MimeType.ofImage(), false)
                // 是否对选择过的计数
                .countable(true)
                // 选择调用相机
                .capture(false)
                // 调用相机存储
                .captureStrategy(new CaptureStrategy(true, "com.lanrerex.myshop.fileprovider"))
                // 选择图片张数
                .maxSelectable(1)
                // 图片网格大小
                .gridExpectedSize(200)
                // 列表方向的屏幕方向。
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                // 选择器窗口的缩放比例
                .thumbnailScale(0.85f)
                // 使用自定义图像加载器
                .imageEngine(new GlideLoadEngine())
                // 请求码
                .forResult(5);

    }

    /**
     * Decodes the image at path on a background thread so decoding doesn't block the UI, then
     * dispatches in onPostExecute. Three prefixes are recognised; any other text gets the bad-code
     * toast and a null result gets the scan-failed toast.
     */
    private void prasePhoto(String path) {
        AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... strings) {

                return QRCodeDecoder.syncDecodeQRCode(path);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s == null) {
                    showToast("扫码失败");
                } else {

                    // Invite code: split("=", -1) cuts at every '=', so prefix + "AB12" gives
                    // ["…?code", "AB12"] and index 1 is the code; anything after a further '=' is
                    // dropped.
                    if (s.startsWith("https://newone.shop-a.example/wximg/?code=")) { //邀请码二维码
                        String[] yaoQing = s.split("=", -1);
                        // An empty stored username means nobody is logged in, so the code goes to
                        // the login chooser instead.
                        if (TextUtils.isEmpty(shared.getString("username",""))) {
                            Intent intent = new Intent(QrCodeActivity.this, LoginSelectActivity.class);
                            intent.putExtra("invite_code",yaoQing[1]);
                            startActivity(intent);
                            finish();
                        } else {
                            // is_invite defaults to 2 when unset, so a user with no stored flag
                            // also reaches the coupon screen; any other value only gets the
                            // already-registered toast.
                            if (shared.getInt("is_invite",2) == 1 || shared.getInt("is_invite",2) == 2){
                                Intent intent = new Intent(QrCodeActivity.this, YouHuiMaActivity.class);
                                intent.putExtra("invite_code",yaoQing[1]);
                                intent.putExtra("from",1);
                                startActivity(intent);
                            }else {
                                showToast("您已注册");
                            }

                            // The scanner closes in both sub-cases.
                            finish();
                        }
                    } else if (s.startsWith("https://newone.shop-a.example/live/?code=")){ //直播间二维码
                        // Live-room code: same '=' split as above, but the code goes out in a
                        // broadcast with isSend 1 instead of starting a screen, and this activity
                        // stays open.
                        String[] liveRoom = s.split("=", -1);
                        Intent intent = new Intent("com.lanrerex.register.success");
                        intent.putExtra("isSend",1);
                        intent.putExtra("invite_code",liveRoom[1]);
                        sendBroadcast(intent);
                    } else if (s.startsWith("https://download.shop.example/xml/download/download.html?code=")){ //在线学习二维码
                        // Swapping the prefix back to "code=" and splitting on '&' turns prefix +
                        // "42&auth=3&invite=XY" into ["code=42", "auth=3", "invite=XY"]; fewer
                        // than three parts is rejected below.
                        String[] xueXi = s.replace("https://download.shop.example/xml/download/download.html?code=","code=").split("&");
                        if (xueXi.length < 3) {
                            showToast("二维码有误，请检查后再试");
                            return;
                        }
                        if (TextUtils.isEmpty(shared.getString("username",""))) {
                            Intent intent = new Intent(QrCodeActivity.this, LoginSelectActivity.class);
                            // The invite value is the third part with "invite=" stripped, e.g.
                            // "invite=XY" gives "XY".
                            intent.putExtra("invite_code",xueXi[2].replace("invite=",""));
                            startActivity(intent);
                            finish();
                        } else {
                            // Only a second part containing "auth=" leads on; otherwise the scan
                            // ends without a message.
                            if (xueXi.length >= 2 && xueXi[1].contains("auth=")){
                                String auth = xueXi[1];
                                auth = auth.replace("auth=","");
                                int authId;
                                try {
                                    // "auth=3" yields 3; a non-numeric value is reported as a bad
                                    // code instead of throwing.
                                    authId = Integer.parseInt(auth);
                                } catch (NumberFormatException e) {
                                    showToast("二维码有误，请检查后再试");
                                    return;
                                }
                                // Stored user_rank defaults to 0, so with no rank saved any auth
                                // level above 0 is refused; rank 3 against auth 3 passes since
                                // equal is allowed.
                                int rank = shared.getInt("user_rank",0);
                                if (rank < authId) {
                                    showToast("您的权限不足，无法访问，详情请您联系客服咨询");
                                } else {
                                    String article = xueXi[0];
                                    // The article id is what follows "code=" in the first part,
                                    // "42" in the example; the study screen opens with type 1.
                                    if (article.contains("code=")) {
                                        String articleId = article.replace("code=","");
                                        Intent intent = new Intent(QrCodeActivity.this, StudyContentActivity.class);
                                        intent.putExtra("article_id",articleId);
                                        intent.putExtra("type",1);
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                            }
                        }
                    } else {
                        showToast("二维码有误，请检查后再试");
                    }

                }

            }
        };
        task.execute(path);
    }

    // 图库扫码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives no OK result and nothing is decoded; with maxSelectable(1) the
        // first path is the single selected image.
        if (resultCode == RESULT_OK) {
            List<String> mSelectedList = Matisse.obtainPathResult(data);
            prasePhoto(mSelectedList.get(0));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the manager stops and restarts the camera preview
        // together with the activity.
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the manager release what it holds when the screen is destroyed.
        captureManager.onDestroy();
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both save overloads forward to the manager so the bundle later passed to
        // initializeFromIntent carries its state.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees key presses first; the default handling runs only if it doesn't
        // consume the key.
        return decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
