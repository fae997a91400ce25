/*
 * Shows one article as HTML in the SDK's WebView, with like and share controls. When the "type"
 * extra is 0, which is also its default, the full record comes in the "data" extra; otherwise only
 * "article_id" is given and loadDetailInfo fetches the record. Either path sets info and data,
 * renders them with setData and then posts a study record through toAddContentInfo. A like posts
 * type 1 and, on a 200 reply, marks info as liked and repaints the button; share opens
 * ShareStudyInfoActivity with the article. A video that asks for fullscreen is hosted in a
 * FullscreenHolder over the window, and the back key leaves fullscreen first, then WebView
 * history, then the screen.
 */
package com.lanrerex.myshop.study;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.model.EmptyBean;
import com.lanrerex.myshop.sourceslib.custom.MultiStateView;
import com.lanrerex.myshop.study.bean.StudyContentBean;
import com.lanrerex.myshop.study.bean.StudyMainBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.GsonUtil;
import com.lanrerex.myshop.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class StudyContentActivity extends BaseActivity {

    /**
     * Values sent as the "type" field of addArticleInfo: 1 for a like, 2 for a share, 3 for
     * opening the article to study.
     */
    public static final int ADD_TYPE_ZAN = 1;

    public static final int ADD_TYPE_SHARE = 2;

    public static final int ADD_TYPE_STUDY = 3;

    private ConstraintLayout zanCon;

    private ImageView zanImg;

    private TextView zanText;

    private WebView contentWeb;

    /**
     * Full record, including like state; null until loaded, and the like and share handlers return
     * early while it is null.
     */
    private StudyContentBean.Data info;

    /**
     * The article inside info; toAddContentInfo and setData read it, so it is always assigned
     * together with info.
     */
    private StudyMainBean.Data.Article data;

    /**
     * 0 means the record came in the intent; any other value means it is fetched by id.
     */
    private int startType;

    private String articleId;

    private MultiStateView stateView;

    private ImageView otherImg;
    /**
     * These three are non-null only while a video is fullscreen; customView serves as that flag
     * for showCustomView, hideCustomView and onKeyUp.
     */
    private FullscreenHolder fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_study_content);
        Intent intent = getIntent();
        startType = intent.getIntExtra("type",0);
        initView();
        // This path needs a non-null "data" extra, since its article is read at once.
        if (startType == 0){
            info = (StudyContentBean.Data)intent.getSerializableExtra("data");
            data = info.getArticle();
            setData();
            //type类型 1为点赞 2为分享
            toAddContentInfo(ADD_TYPE_STUDY);
        }else {
            articleId = intent.getStringExtra("article_id");
            loadDetailInfo(articleId);
        }
    }

    private void initView() {
        contentWeb = findViewById(R.id.webView);
        findViewById(R.id.backImg).setOnClickListener(view -> {
            finish();
        });
        TextView titleText = findViewById(R.id.titleText);
        titleText.setText("文章详情");

        findViewById(R.id.otherLin).setVisibility(View.VISIBLE);
        otherImg = findViewById(R.id.otherImg);
        otherImg.setImageResource(R.drawable.study_share);
        otherImg.setOnClickListener( v -> {
            shareInfo();
        });
        zanCon = findViewById(R.id.zanCon);
        zanImg = findViewById(R.id.zanImg);
        zanText = findViewById(R.id.zanText);
        stateView = findViewById(R.id.stateView);
        // The loading state lasts until the first page finishes in the WebView; if nothing is ever
        // loaded it stays.
        stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        zanCon.setOnClickListener(v -> {
            if (info == null){
                return;
            }
            //点赞
            if (info.getIsLike() == 0){
                toAddContentInfo(ADD_TYPE_ZAN);
            }
        });
    }

    /**
     * Any isLike value other than 0 is drawn as liked.
     */
    private void changeZanInfo() {
        if (info.getIsLike() == 0){
            zanCon.setBackground(getDrawable(R.drawable.study_shape_zan_unselect));
            zanImg.setImageResource(R.drawable.study_zan_unselect);
            zanText.setTextColor(getResources().getColor(R.color.study_zan_text_color));
        }else {
            zanCon.setBackground(getDrawable(R.drawable.study_shape_zan_select));
            zanImg.setImageResource(R.drawable.study_zan_select);
            zanText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 添加内容信息
     * @param type 1为点赞 2为分享 3为进入学习
     */
    private void toAddContentInfo(int type) {
        // Each call reports to addArticleInfo with the credential strings from shared plus data's
        // id and the given type, so data must be set first. Only a like acts on a 200 reply: it
        // shows the server message, sets isLike to 1 and redraws; study and share replies are only
        // parsed.
        OkHttpUtils.post()
                .url("https://api.example/index.php")
                .addParams("s","User.center.addArticleInfo")
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("username", shared.getString("username",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key",""))
                .addParams("article_id",data.getId()+"")
                .addParams("type",  ""+type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        EmptyBean requestDataBean = GsonUtil.GsonToBean(response,EmptyBean.class);
                        if (requestDataBean.getCode() == 200){
                            if (type == ADD_TYPE_ZAN){
                                showToast(requestDataBean.getMessage());
                                info.setIsLike(1);
                                changeZanInfo();
                            }
                        }
                    }
                });
    }

    private void shareInfo() {
        if (info == null){
            return;
        }
        //跳转分享页面
        Intent intent = new Intent(StudyContentActivity.this, ShareStudyInfoActivity.class);
        // ShareStudyInfoActivity reads the article with getSerializableExtra; the bottom-up slide
        // over a held background pairs with that screen's slide-down exit.
        intent.putExtra("share_info", data);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_bottom_up,R.anim.anim_hold);
    }

    /**
     * Draws the like button, then builds a page from a header and the article's own HTML and loads
     * it.
     */
    private void setData() {
        changeZanInfo();
        // The title is HTML-escaped so characters such as < or & show as text; the learner count,
        // like count and formatted add time share one row, with the date pinned to the right.
        String titleContent = "<p><span style=\"font-size: 18px;\"><b>" + TextUtils.htmlEncode(String.valueOf(data.getZlTitle())) + "</b></span></p>" +
                "  <div  style=\"position: absolute; width:98%;\">" +
                "    <span style=\"font-size: 14px;color: #757575;\">"+data.getLNum()+"人学习&nbsp; &nbsp; &nbsp; "+data.getDzNum()+"人点赞</span>" +
                "    <span style=\"position: absolute; right: 29px; top: 2px;font-size: 14px;color: #323232;\">"+
                DateUtil.getDateToString(data.getAddTime())+"</span>" +
                "  </div><br>";
        String content = data.getZlContent();
        // An empty body returns before the WebView is set up or loaded, so no page finishes and
        // the loading state stays.
        if (content.isEmpty()) return;
        String contentHtml = getHtmlData(titleContent + content);
        WebSettings webSetting =  contentWeb.getSettings();
        // JavaScript must be on for the script injected in onPageFinished.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // A zoom of 100 keeps the system font size setting from scaling the text.
        webSetting.setTextZoom(100);
        webSetting.setStandardFontFamily("sans-serif");
        contentWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Every link opens inside this WebView; returning true marks the navigation as
                // handled here.
                view.loadUrl(url);
                return  true;
            }
            @Override
            public void onPageFinished(WebView view, String url)//页面加载完成
            {
                LogUtil.e("nzb_onPageFinished",url);
                // Caps every image and video at the page width with proportional height, and
                // appends a tiny start-time fragment to each video source; it runs after every
                // page finishes, including pages reached through links.
                view.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++) " +
                        "{var img = objs[i];  " +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                        "}" +
                        "var videos = document.getElementsByTagName('video'); " +
                        "for(var i=0;i<videos.length;i++) " +
                        "{var video = videos[i];  " +
                        "video.style.maxWidth = '100%'; video.style.height = 'auto';" +
                        "video.src+='?#t=0.00001';" +
                        "}" +
                        "})()");
                super.onPageFinished(view, url);
                // Switches from loading to content only after the resize script has been sent.
                stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        });
        contentWeb.setVerticalScrollBarEnabled(false);
        contentWeb.setHorizontalScrollBarEnabled(false);
        // The API address is the base URL, so relative links and media paths in the article
        // resolve against it; no history URL is given.
        contentWeb.loadDataWithBaseURL("https://api.example/index.php",contentHtml,"text/html", "utf-8", null);
        // 视频播放
        contentWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame stands in for the progress view while a video loads.
                FrameLayout frameLayout = new FrameLayout(StudyContentActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }
            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    // 视频播放全屏
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The decor view is a FrameLayout, so the holder lies over the whole window; the status
        // bar is hidden and the callback kept so hideCustomView can release the view later.
        FrameLayout decor = (FrameLayout)getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        decor.addView(fullscreenContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        customView.setVisibility(View.VISIBLE);
        decor.setVisibility(View.VISIBLE);
        decor.bringToFront();
    }
    // 隐藏视频全屏
    private void hideCustomView() {
        // Does nothing when no video is fullscreen, so a repeated hide is harmless.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The holder is removed and the fields cleared before the saved callback tells the WebView
        // that fullscreen has ended.
        customViewCallback.onCustomViewHidden();
        contentWeb.setVisibility(View.VISIBLE);
    }

    // 视频全屏容器
    static class FullscreenHolder extends FrameLayout
    {
        public FullscreenHolder(Context ctx)
        {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(
                    android.R.color.black));
        }
        /**
         * Consumes every touch so taps on the black backdrop never reach the article underneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt)
        {
            return true;
        }
    }
    private void setStatusBarVisibility(boolean visible)
    {
        // setFlags changes only the bits in the mask: with visible false, flag and mask are both
        // FLAG_FULLSCREEN, so it is set; with visible true, flag 0 clears it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        if (keyCode != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyUp(keyCode, event);
        }
        // Back works in order: leave fullscreen video, else step back in WebView history, else
        // close; returning true keeps the default back handling from also running.
        if (customView != null) {
            hideCustomView();
        } else {
            if  (contentWeb.canGoBack()) {
                contentWeb.goBack();
            } else {
                finish();
            }
        }
        return true;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }
    /**
     * 获取格式化后的html
     */
    private String getHtmlData(String content){
        // The viewport fixes the width to the device and turns off pinch zoom, and the CSS caps
        // images and videos at 100% width. Example: "<p>x</p>" becomes head + "<p>x</p>" +
        // "</body></html>".
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}" +
                "video{max-width: 100%; width:auto; height:auto;}" +
                "</style></head><body>";
        String foot = "</body></html>";
        return head+content+foot;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading and detaches both clients so no callback reaches the destroyed activity,
        // removes the WebView from its parent before destroying it, then nulls the field, which
        // loadDetailInfo checks before it uses a late reply.
        contentWeb.stopLoading();
        contentWeb.setWebChromeClient(null);
        contentWeb.setWebViewClient(null);
        if (contentWeb.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentWeb.getParent()).removeView(contentWeb);
        }
        contentWeb.destroy();
        contentWeb = null;
    }

    @Override
    public void setStatusBar() {
        // White status bar with dark icons.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Fetches the article with getArticleInfo, using the same credential strings. A 200 reply sets
     * info and data, renders them and records a study visit; any other code leaves info null, so
     * the screen stays loading and like and share do nothing. Parse errors are printed and
     * swallowed; network errors show a toast.
     */
    private void loadDetailInfo(String getArticleId) {
        OkHttpUtils.post()
                .url("https://api.example/index.php")
                .addParams("s","User.center.getArticleInfo")
                .addParams("user_id", shared.getString("user_id",""))
                .addParams("username", shared.getString("username",""))
                .addParams("time", shared.getString("time",""))
                .addParams("key", shared.getString("key",""))
                .addParams("article_id",getArticleId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("服务异常，请稍候再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("nzb",response);
                        // A reply that arrives after onDestroy finds contentWeb null and is
                        // dropped, since setData would reach the destroyed WebView.
                        if (contentWeb == null) {
                            return;
                        }
                        try {
                            StudyContentBean requestDataBean = GsonUtil.GsonToBean(response,StudyContentBean.class);
                            if (requestDataBean.getCode() == 200){
                                info = requestDataBean.getData();
                                data = info.getArticle();
                                setData();
                                //type类型 1为点赞 2为分享
                                toAddContentInfo(ADD_TYPE_STUDY);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
}
