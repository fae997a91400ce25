/*
 * Shows one article-type library item passed in the intent's "data" extra: a title bar that fades
 * in as the page scrolls, the HTML body in a WebView, and an attachment list whose rows either
 * open an already-downloaded file or start a download. onCreate reads the item first, then wires
 * the views in the order the helpers depend on, and ends with a fire-and-forget POST that bumps
 * the read count. Attachment rows are matched to files on disk by a name prefixed with the item's
 * add time. The adapter's per-row state is set to 2 while a download runs and to 1 once the file
 * is present.
 */
package com.lanrerex.myshop.sourceslib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.sourceslib.adapter.TypeArticleLibAdapter;
import com.lanrerex.myshop.sourceslib.bean.ArticleStateBean;
import com.lanrerex.myshop.sourceslib.bean.BusinessMainBean;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.sourceslib.util.DownloadUtils;
import com.lanrerex.myshop.sourceslib.util.VideoHelp;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.LogUtil;
import com.lanrerex.myshop.view.MyScrollView;
import com.tencent.smtt.sdk.QbSdk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/*
图文
* */
public class BusinessTypeArticleActivity extends BaseActivity {

    private MyScrollView scrollView;
    private TextView titleText;
    private WebView contentWeb;
    /**
     * Null until initView finds at least one non-empty attachment; the download callback checks it
     * before refreshing a row.
     */
    private TypeArticleLibAdapter libAdapter;
    /**
     * The item from the intent extra; every setup method dereferences it, so it must be read
     * before any of them run.
     */
    private BusinessMainBean.Data.Info data;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_business_type_article);
        data = (BusinessMainBean.Data.Info) getIntent().getSerializableExtra("data");

        // setTitleView runs before initView because the scroll listener installed there writes to
        // titleText.
        setTitleView();
        initView();
        setTextInfo();
        addReadingNum();
        handler = new Handler();
    }

    /**
     * Wraps each attachment URL in an ArticleStateBean. Only when storage permission is held does
     * it scan the download folder for files named addTime_filename; a row whose name matches gets
     * state 1 and the matching FileInfoBean. Without permission it requests it with request code
     * 999 and returns the beans untouched by the scan, and the list is built from that result.
     */
    private ArrayList<ArticleStateBean> checkFileIsLoad(List<String> list){
        ArrayList<ArticleStateBean> newList = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            newList.add(new ArticleStateBean(list.get(i)));
        }
        if (EasyPermissions.hasPermissions(this, Config.permission_storage)){
            ArrayList<FileInfoBean> loadFiles = VideoHelp.getAllDataFile(Config.LOAD_VIDEO_PATH);
            for (int i=0;i<newList.size();i++){
                String newName = data.getAddTime()+"_"+ DownloadUtils.getFileNameForUrl(newList.get(i).urlStr);
                newList.get(i).name = newName;
                // If several files on disk share the name, the last match in loadFiles wins.
                for (int j=0;j<loadFiles.size();j++){
                    if (newName.equals(loadFiles.get(j).getName())){
                        newList.get(i).state = 1;
                        newList.get(i).fileInfoBean = loadFiles.get(j);
                    }
                }
            }
        }else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this,999, Config.permission_storage)
                    .setRationale("必须开启手机存储访问权限才能使用此功能")
                    .setPositiveButtonText("确定")
                    .setNegativeButtonText("取消")
                    .build());
        }
        return newList;
    }


    private void initView() {
        scrollView = findViewById(R.id.scrollView);
        // Fades the title in over the first 210 of scroll: a scrollY of 105 gives alpha 105/210 =
        // 0.5, and anything at or past 210 is fully opaque.
        scrollView.setOnScrollListener(scrollY -> {
            if (scrollY < 210) {
                float v = (float) scrollY / 210;
                LogUtil.e("nzb", "v==" + (v));
                titleText.setAlpha(v);
            } else {
                titleText.setAlpha(1);
            }
        });

        View libCon = findViewById(R.id.libCon);
        TextView libNumText = findViewById(R.id.libNumText);
        RecyclerView libRecycle = findViewById(R.id.libRecycle);
        if (!(data.getDataFiles() == null || data.getDataFiles().size() <= 0)) {
            // If the first attachment URL is an empty string, the section stays hidden and no
            // adapter is created.
            if (data.getDataFiles().get(0).isEmpty()) return;
            libCon.setVisibility(View.VISIBLE);
            libNumText.setText(data.getDataFiles().size() + "个附件");
            ArrayList<ArticleStateBean> libList = checkFileIsLoad(data.getDataFiles());
            libRecycle.setLayoutManager(new LinearLayoutManager(this));
            libRecycle.setAdapter(libAdapter = new TypeArticleLibAdapter(libList));
            libAdapter.setOnItemClick(position -> {
                // Clicks do nothing unless the item allows downloads (getIsDownload() == 1).
                if (data.getIsDownload() != 1) return;
                ArticleStateBean stateBean = libAdapter.getData().get(position);
                if (stateBean.state == 1) {
                    //    打开本地文件 ，先判断是否需要X5内核
                    com.tencent.smtt.sdk.WebView x5View = new com.tencent.smtt.sdk.WebView(this);
                    // A throwaway X5 WebView is created only to test whether the X5 extension is
                    // loaded, and it is destroyed right away.
                    boolean hasX5 = x5View.getX5WebViewExtension() != null;
                    x5View.destroy();
                    if (hasX5) {
                        Intent intent1 = new Intent(this, SourcesPreviewActivity.class);
                        intent1.putExtra("info", stateBean.fileInfoBean);
                        startActivity(intent1);
                    } else {
                        //  没有x5内核 直接打开
                        QbSdk.openFileReader(context, stateBean.fileInfoBean.getFile().getPath(), null, null);
                    }

                } else {
                    //    下载文件
                    showToast("正在下载");
                    // Marks the row as downloading (state 2) before the request starts; the
                    // callback later sets state 1 through reFAdapter, using the position handed
                    // back by DownloadUtils.
                    libAdapter.notifyPositionStateView(position, 2);
                    // The saved file is named with the add time, an underscore, then the adapter's
                    // name for the row, the same prefix checkFileIsLoad uses when matching files
                    // on disk.
                    DownloadUtils.downloadFile(stateBean.urlStr, data.getAddTime() + "_" + libAdapter.getFileName(position), context, false, (downLoadPos, fileInfo) -> {
                        try {
                            if (libAdapter != null) {
                                LogUtil.e("nzb_callBack", "success");
                                showToast(DownloadUtils.getSubName(fileInfo.getName()) + "下载成功");
                                reFAdapter(fileInfo, downLoadPos, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }, position);
                }
            });
        }
    }

    /**
     * Forwards a finished download to the adapter, so the row at loadingPos gets the new state and
     * its FileInfoBean.
     */
    public void reFAdapter(FileInfoBean info, int loadingPos, int state) {
        libAdapter.notifyPositionStateView(info, loadingPos, state);
    }

    private void setTitleView() {
        View title = findViewById(R.id.titleLayout);
        View backImg = title.findViewById(R.id.backImg);
        backImg.setOnClickListener(v -> finish());
        titleText = title.findViewById(R.id.titleText);
        titleText.setText(data.getDataName());
        // Starts invisible; the scroll listener in initView raises the alpha.
        titleText.setAlpha(0);
    }

    private void setTextInfo() {
        TextView titleContentText = findViewById(R.id.titleContentText);
        titleContentText.setText(data.getDataName());
        TextView numText = findViewById(R.id.numText);
        numText.setText(data.getReadersNum() + "人学习");
        TextView timeText = findViewById(R.id.timeText);
        timeText.setText(DateUtil.getDateToString(data.getAddTime()));
        contentWeb = findViewById(R.id.webView);
        WebSettings settings = contentWeb.getSettings();
        // JavaScript is enabled so the script injected in onPageFinished can run.
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setStandardFontFamily("sans-serif");
        contentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView webView, String s) {
                super.onPageFinished(webView, s);
                // After each load, caps every img at the page width and sets its height to auto so
                // it keeps its aspect ratio.
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++) " +
                        "{" +
                        "var img = objs[i]; " +
                        " img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                        "}" +
                        "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Loads clicked links in this same WebView and returns true, so navigation stays
                // inside the page view.
                view.loadUrl(url);
                return true;
            }
        });
        contentWeb.setVerticalScrollBarEnabled(false);
        contentWeb.setHorizontalScrollBarEnabled(false);
        // Renders the item's HTML body; relative links in it resolve against the API base URL.
        contentWeb.loadDataWithBaseURL("https://api.example/index.php", data.getDataWriting(), "text/html", "utf-8", null);

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Fire-and-forget POST that asks the server to count one more reader for this item; the result
     * is only logged, and the on-screen count is not updated.
     */
    private void addReadingNum() {
        if (data == null) return;
        OkHttpUtils.post().url("https://api.example/index.php").addParams("s", "User.center.addReadingsNum")
                .addParams("id", "" + data.getId())
                .build().execute(new StringCallback() {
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
