/*
 * Shows one image-set library item from the intent's "data" extra. The screen has a manual-swipe
 * banner of thumbnail images with a row of indicator dots, the title and HTML description in a
 * WebView, and a title-bar button that downloads the full-size images into a folder when the item
 * allows downloads. The same image URL list feeds the banner and the download: a thumbnail marker
 * is added for display and removed for download. onCreate reads the item before anything else,
 * wires the views in the order loadData needs, and ends by posting a read-count increment.
 */
package com.lanrerex.myshop.sourceslib;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.aliinteraction.uikit.uibase.util.AppUtil;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.sourceslib.bean.BusinessMainBean;
import com.lanrerex.myshop.sourceslib.custom.CustomBanner;
import com.lanrerex.myshop.sourceslib.custom.CustomBannerIndicatorAdapter;
import com.lanrerex.myshop.sourceslib.custom.MultiStateView;
import com.lanrerex.myshop.sourceslib.util.DownloadUtils;
import com.lanrerex.myshop.utils.LogUtil;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BusinessTypeImgActivity extends BaseActivity {

    private CustomBanner banner;
    private RecyclerView bannerIndicator;
    private WebView contentWeb;
    private BusinessMainBean.Data.Info data;
    private MultiStateView stateView;
    /**
     * URLs from the item's data files, shared by the banner and the download button; both paths
     * check for null or empty.
     */
    private List<String> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_business_type_img);
        data = (BusinessMainBean.Data.Info) getIntent().getSerializableExtra("data");
        imgList = data.getDataFiles();

        setTitleView();
        // setStateView must run before loadData, which switches that view to its content state.
        setStateView();
        loadData();
        addReadingNum();
    }

    private void setTitleView() {
        View title = findViewById(R.id.titleLayout);
        View otherLin = title.findViewById(R.id.otherLin);
        // The download button is shown only when getIsDownload() is 1.
        otherLin.setVisibility(data.getIsDownload() == 1?View.VISIBLE:View.GONE);
        View backImg = title.findViewById(R.id.backImg);
        backImg.setOnClickListener(v -> finish());
        ((TextView) title.findViewById(R.id.otherText)).setText("下载套图");
        title.findViewById(R.id.otherImg).setVisibility(View.VISIBLE);
        otherLin.setOnClickListener(v -> downLoadImg());
    }

    private void downLoadImg(){
        // Does nothing when there are no images.
        if (imgList == null || imgList.isEmpty())return;
        showToast("正在下载");
        List<String> originalImgs = delThumbImgList(imgList);
        // Full-size URLs are saved under a folder named after the item, e.g.
        // LOAD_VIDEO_PATH/addTime_dataName.
        DownloadUtils.downloadFiles(Config.LOAD_VIDEO_PATH + "/" + data.getAddTime()+"_"+data.getDataName(), originalImgs,context);

    }

    private void loadData() {
        // Shows content at once, since everything displayed comes from the intent extra and no
        // fetch is made here.
        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        setTextInfo();
        setBannerView();
    }

    private void setTextInfo() {
        TextView titleContentText = findViewById(R.id.titleContText);
        titleContentText.setText(data.getDataName());

        contentWeb = findViewById(R.id.webView);
        WebSettings settings = contentWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setStandardFontFamily("sans-serif");
        contentWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        contentWeb.setVerticalScrollBarEnabled(false);
        contentWeb.setHorizontalScrollBarEnabled(false);
        contentWeb.loadDataWithBaseURL("https://api.example/index.php", data.getDataWriting(), "text/html", "utf-8", null);
    }

    private void setStateView() {
        stateView = findViewById(R.id.stateView);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    private void setBannerView() {
        this.banner = findViewById(R.id.banner);
        bannerIndicator = findViewById(R.id.bannerIndicator);

//        没有轮播图就隐藏轮播图控件
        if (imgList == null || imgList.isEmpty() || imgList.get(0).isEmpty()) {
            banner.setVisibility(View.GONE);
            bannerIndicator.setVisibility(View.GONE);
            return;
        }
        // Sets the banner height from the screen width at a 373:500 width-to-height ratio; with
        // integer math, a 1080-pixel-wide screen gives 1080*500/373 = 1447.
        int showH = AppUtil.getScreenWidth() * 500 / 373;

//        设置导航点
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerIndicator.setLayoutManager(manager);
        // One dot per image, with dot 0 selected at the start.
        CustomBannerIndicatorAdapter mAdapter = new CustomBannerIndicatorAdapter(imgList.size(), 0);
        bannerIndicator.setAdapter(mAdapter);

        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = showH;
        banner.setLayoutParams(layoutParams);
        //    不回收item
        banner.setOffscreenPageLimit(imgList.size());

        // Paging happens only when the user swipes.
        banner.isAutoPlay(false);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page fits its image inside the view, loading the URL string through Glide.
                Glide.with(context).load(o.toString()).into(imageView);
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index is passed on minus one, so page 1 highlights dot 0, and the whole
                // indicator list is then redrawn.
                mAdapter.setSelectInt(i - 1);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The banner shows thumbnail URLs, while downLoadImg uses the same list with the marker
        // removed.
        List<String> newList = getThumbImgList(imgList);
        banner.setImages(newList);
        banner.start();
    }

    //    给图片链接添加缩略图标记
    public List<String> getThumbImgList(List<String> imgList) {
        // Builds a new list in the same order and does not change the input list.
        ArrayList<String> newList = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            newList.add(DownloadUtils.addImgThumb(imgList.get(i)));
        }
        return newList;
    }

    //    给图片链接删除缩略图标记
    public List<String> delThumbImgList(List<String> imgList) {
        // Same as getThumbImgList but strips the marker, giving the full-size URLs that
        // downLoadImg downloads.
        ArrayList<String> newList = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            newList.add(DownloadUtils.delImgThumb(imgList.get(i)));
        }
        return newList;
    }


    /**
     * Posts the read-count increment for this item; success and failure are both only logged.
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
