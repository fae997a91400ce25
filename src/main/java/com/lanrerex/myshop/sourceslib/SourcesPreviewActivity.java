/*
 * Previews a local document inside the activity with TbsReaderView; the document is a FileInfoBean
 * passed as the "info" serializable extra. onCreate sets the title from the bean's name and makes
 * sure a TbsReaderTemp folder exists under external storage. It then hands the reader a bundle
 * holding the file path and that temp path. The reader is first asked, by file extension, whether
 * it can open the file; the file is opened only then, and otherwise all WebView caches are
 * cleared. onDestroy stops the reader.
 */
package com.lanrerex.myshop.sourceslib;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class SourcesPreviewActivity extends BaseActivity {
    private FileInfoBean fileInfoBean;
    private RelativeLayout contentCon;

    private String bsReaderTemp;
    private TbsReaderView mTbsReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_sources_preview);
        // The "info" extra must be present, because its file path and name are read below without
        // null checks.
        fileInfoBean = (FileInfoBean) getIntent().getSerializableExtra("info");
        contentCon = (RelativeLayout) findViewById(R.id.contentCon);
        initTitle();
        bsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
        File bsReaderTempFile = new File(bsReaderTemp);
        if (!bsReaderTempFile.exists()) {
            // Logged before mkdir, when the folder is missing. mkdir creates only the last path
            // segment, and a failure is only logged while opening still goes ahead.
            LogUtil.e("nzb", bsReaderTemp + "cg");
            if (!bsReaderTempFile.mkdir()) {
                LogUtil.e("nzb", bsReaderTemp + "失败");
            }
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", fileInfoBean.getFile().getPath());
        localBundle.putString("tempPath", bsReaderTemp);


        if (mTbsReaderView == null) {
            mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o2) {
                    LogUtil.e("nzb", integer + "");
                }
            });
            contentCon.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
                    ));
        }
        // The type passed in is the extension from getFileType, e.g. "pdf" for a path ending in
        // ".pdf", or an empty string when there is no dot.
        boolean preResult = mTbsReaderView.preOpen(getFileType(fileInfoBean.getFile().getPath()), false);
        if (preResult) {
            mTbsReaderView.openFile(localBundle);
        } else {
            QbSdk.clearAllWebViewCache(this, true);
        }

    }

    private void initTitle() {

        View titleLayout = findViewById(R.id.titleLayout);
        View back = titleLayout.findViewById(R.id.backImg);
        back.setOnClickListener(v -> finish());
        TextView titleText = titleLayout.findViewById(R.id.titleText);
        titleText.setText(fileInfoBean.getName());
    }

    /**
     * Returns the text after the last dot: "/docs/plan.v2.xlsx" gives "xlsx", "/docs/readme" gives
     * "", and a path ending in "." also gives "".
     */
    private String getFileType(String path) {
        String fileType = "";

        if (TextUtils.isEmpty(path)) {
            return fileType;
        }
        int i = path.lastIndexOf('.');
        if (i <= -1) {
            return fileType;
        }

        fileType = path.substring(i + 1);
        return fileType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the reader was built; onStop is
        // called on the reader as the screen closes.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
            mTbsReaderView.destroyDrawingCache();
        }
    }

    @Override
    public void setStatusBar() {
        // Alpha 0 draws the status bar in plain white, and light mode switches its icons to dark
        // so they stay visible.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
