/*
 * Plays one video in an embedded GSY player. For an online item it also shows the item's title,
 * reader count, HTML write-up and an optional download button. onCreate picks the source from the
 * intent: either a local path and name (isFileVideo), or the first URL of the serialized item, in
 * which case a reading-count request is posted. initView binds views before loadData, which builds
 * and starts the player first and then fills in the item details; the local case returns before
 * any details are set. The lifecycle and back-key overrides forward to the player and to the
 * OrientationUtils created in initPlayer, so initPlayer must run before them.
 */
package com.lanrerex.myshop.sourceslib;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.sourceslib.bean.BusinessMainBean;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.sourceslib.custom.CustomVideoPlayer;
import com.lanrerex.myshop.sourceslib.custom.MultiStateView;
import com.lanrerex.myshop.sourceslib.util.DownloadCallBack;
import com.lanrerex.myshop.sourceslib.util.DownloadUtils;
import com.lanrerex.myshop.utils.LogUtil;
import com.liulishuo.okdownload.StatusUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class BusinessTypeVideoActivity extends BaseActivity {
    private CustomVideoPlayer gsyVideo;
    private ImageView startImg;
    private View downLine;
    private TextView titleConText, starText;
    private MultiStateView stateView;
    private OrientationUtils orientationUtils;
    /**
     * Set once the player reports onPrepared; onDestroy releases the player only when this is
     * true.
     */
    private boolean isPlay;
    private boolean isPause;
    private boolean isFileVideo;//是否是本地资源库打开的
    /**
     * Item from the "data" extra. In the online case onCreate dereferences it before any null
     * check, so that launch needs this extra.
     */
    private BusinessMainBean.Data.Info data;
    private TextView downText;
    private WebView webView;
    /**
     * A local file path or a remote URL; it is the play source, the download source and the key
     * for the OkDownload status lookup.
     */
    private String mVideoPath;
    private String mVideoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_business_type_video);
        Intent intent = getIntent();
        data = (BusinessMainBean.Data.Info) intent.getSerializableExtra("data");
        isFileVideo = intent.getBooleanExtra("isFileVideo", false);
        if (isFileVideo) {
            mVideoPath = intent.getStringExtra("path");
            mVideoName = intent.getStringExtra("name");
        } else {
            // Only the first entry of getDataFiles is played; an empty list throws
            // IndexOutOfBoundsException here.
            mVideoPath = data.getDataFiles().get(0);
            mVideoName = DownloadUtils.getFileNameForUrl(mVideoPath);
            // Only online items post a reading count.
            addReadingNum();
        }
        initView();
        loadData();
    }

    private void initView() {
        setTitleView();
        setStateView();
        downText = (TextView) findViewById(R.id.downText);
        downLine = findViewById(R.id.downLine);
        // The click starts the download, and downloadFile disables this view until its callback
        // runs.
        downLine.setOnClickListener(v -> {
            downloadFile();
            showToast("正在下载");
        });
        titleConText = (TextView) findViewById(R.id.titleConText);
        starText = (TextView) findViewById(R.id.starText);
        webView = (WebView) findViewById(R.id.webView);
        if (isFileVideo) {
            downLine.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // Goes straight to the content state because nothing is fetched before display.
        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        initPlayer();

        // Diagnostic only: logs the download status for this URL, folder and name.
        LogUtil.e("nzb", "video_status:" + StatusUtil.getStatus(mVideoPath, Config.LOAD_VIDEO_PATH, mVideoName));
        // Local videos stop here, so the title, count and web view are left without content.
        if (isFileVideo) {
            return;
        }

        // Download is offered only when isDownload is 1; any other value hides it.
        if (data.getIsDownload() == 1) {
            downLine.setVisibility(View.VISIBLE);
        } else
            downLine.setVisibility(View.GONE);

        titleConText.setText(data.getDataName());
        // For example, a readersNum of 12 shows "12人学习".
        starText.setText(data.getReadersNum() + "人学习");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setStandardFontFamily("sans-serif");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load this injects a script that caps every img at 100% width
                // with auto height, so wide images fit the screen.
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++) " +
                        "{" +
                        "var img = objs[i];  " +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                        "}" +
                        "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView, and returning true marks the navigation as
                // handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        // The write-up is an HTML string; the base URL is what relative links and image sources
        // resolve against.
        webView.loadDataWithBaseURL("https://api.example/index.php", data.getDataWriting(), "text/html", "utf-8", null);
    }

    private void setStateView() {
        stateView = (MultiStateView) findViewById(R.id.stateView);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
        StatusBarUtil.setDarkMode(this);
    }

    private void downloadFile() {
        downLine.setEnabled(false);
        // The saved name is addTime + "_" + name; for example, addTime 1600 and "a.mp4" give
        // "1600_a.mp4". The callback re-enables the button and toasts the short name, and any
        // exception thrown while doing so is caught and printed.
        DownloadUtils.downloadFile(mVideoPath, data.getAddTime() + "_" + mVideoName, context, true, new DownloadCallBack() {
            @Override
            public void callBack(int status, FileInfoBean info) {
                try {
                    downLine.setEnabled(true);
                    showToast(DownloadUtils.getSubName(info.getName()) + "下载成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    private void initPlayer() {
        // PlayerFactory holds this kernel choice statically, so it must be set before the player
        // is configured.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        gsyVideo = (CustomVideoPlayer) findViewById(R.id.gsyVideo);
        gsyVideo.setShrinkImageRes(R.drawable.ic_video_full);
        gsyVideo.setEnlargeImageRes(R.drawable.ic_video_full);
        // Hidden in the inline view; the listener below still routes it to onBackPressed if it is
        // shown.
        gsyVideo.getBackButton().setVisibility(View.GONE);
        gsyVideo.getDownImg().setVisibility(View.GONE);
        gsyVideo.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, gsyVideo);
        gsyVideo.setShowPauseCover(true);

//初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        gsyVideo.setRotateViewAuto(false);

//暂停时显示封面
        gsyVideo.setShowPauseCover(true);

//全屏切换不使用动画
        gsyVideo.setShowFullAnimation(false);

        //全屏时显示锁屏按钮
        gsyVideo.setNeedLockFull(true);

        gsyVideo.setShowPauseCover(true);
        //设置全屏按键的点击事件
        gsyVideo.getFullscreenButton().setOnClickListener(v -> {
            // Rotates to landscape, then opens a separate fullscreen player instance, so the
            // download icon visibility must be set again on that instance.
            orientationUtils.resolveByClick();
            //直接横屏
            CustomVideoPlayer videoPlayer = (CustomVideoPlayer) gsyVideo.startWindowFullscreen(BusinessTypeVideoActivity.this, true, true);
            if (isFileVideo) {
                videoPlayer.getDownImg().setVisibility(View.GONE);
            } else {
                videoPlayer.getDownImg().setVisibility(data.getIsDownload() == 1 ? View.VISIBLE : View.GONE);
            }
        });
        gsyVideo.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Rotation is enabled only once the video is prepared, so the screen doesn't turn
                // before anything is playing.
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                LogUtil.e("nzb", "onQuitFullscreen");
                // Returns to portrait and resyncs the inline player's controls with the playback
                // state after leaving fullscreen.
                if (orientationUtils != null)
                    orientationUtils.backToProtVideo();
                gsyVideo.reSetPlayState();
            }
        });
        gsyVideo.setLockLand(true);
        // While the controls are locked, automatic rotation is switched off; unlocking switches it
        // back on.
        gsyVideo.setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                //锁屏禁止横屏
                orientationUtils.setEnable(!lock);
            }

        });
        // The second argument turns on caching while playing; the title is empty, and playback
        // starts immediately.
        gsyVideo.setUp(mVideoPath, true, "");
        gsyVideo.startPlayLogic();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the player enter or leave fullscreen when the device orientation changes.
        gsyVideo.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
    }

    @Override
    protected void onPause() {
        // getCurrentPlayer returns the fullscreen instance when one is showing, so pause and
        // resume reach the visible player.
        gsyVideo.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        gsyVideo.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Release runs only if the video was prepared; it is skipped when playback never reached
        // onPrepared.
        if (isPlay) {
            gsyVideo.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {

        // Portrait is restored first. backFromWindowFull returns true when it closed fullscreen,
        // and that consumes the back press instead of finishing the activity.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    private void setTitleView() {
        findViewById(R.id.imgBack).setOnClickListener(v -> onBackPressed());
    }

    private void addReadingNum() {
        if (data == null) return;
        // POSTs the item id under the action name in "s"; both outcomes are only logged, so a
        // failure doesn't affect the screen.
        OkHttpUtils.post().url("https://api.example/index.php").addParams("s", "User.center.addReadingsNum")
                .addParams("id", data.getId() + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e("nzb", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.e("nzb", response);
            }
        });
    }
}
