/*
 * Lists the app's download folder (Config.LOAD_VIDEO_PATH) in reverse of the order VideoHelp
 * returns, once storage permission is held. onCreate binds views and then either loads at once or
 * requests permission with code 999; the EasyPermissions callbacks load on grant or point to app
 * settings on denial. A tap routes by type: folders go to SourcesLibImgActivity, videos to
 * BusinessTypeVideoActivity in local mode, and other files to SourcesPreviewActivity when the X5
 * extension exists, or else to QbSdk's file reader. A per-item "more" action opens a bottom sheet
 * to share or delete.
 */
package com.lanrerex.myshop.sourceslib;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.sourceslib.adapter.SourcesLibListAdapter;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.sourceslib.custom.MultiStateView;
import com.lanrerex.myshop.sourceslib.util.VideoHelp;
import com.lanrerex.myshop.utils.LogUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class SourcesLibListActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private SourcesLibListAdapter listAdapter;
    private RecyclerView recycle;
    private MultiStateView stateView;
    /**
     * Reassigned on every showMoreDialog; the delete and cancel handlers dismiss whichever dialog
     * it holds when they run.
     */
    private Dialog moreDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_soures_lib_list);
        setTitleView();
        setStateView();
        setRecycle();

        // Request code 999 must match the check in onPermissionsGranted, or the granted case never
        // loads.
        if (EasyPermissions.hasPermissions(this, Config.permission_storage)) {
            loadData();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 999,
                    Config.permission_storage).setRationale("必须开启手机存储访问权限才能使用此功能")
                    .setPositiveButtonText("确定").setNegativeButtonText("取消").build());
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    private void setRecycle() {
        recycle = (RecyclerView) findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle.setLayoutManager(manager);
    }

    private void loadData() {
        ArrayList<FileInfoBean> list = VideoHelp.getAllDataFile(Config.LOAD_VIDEO_PATH);
        // Reverses the list in place, and the adapter and click handlers then index this same
        // reversed list.
        Collections.reverse(list);//倒序排列
        LogUtil.e("nzb", list.toString());
        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        setData(list);
    }

    private void setData(ArrayList<FileInfoBean> list) {
        listAdapter = new SourcesLibListAdapter(list);
        recycle.setAdapter(listAdapter);
        listAdapter.setOnItemClick(position -> {
            FileInfoBean info = list.get(position);
            // Rebuilds the full path; for example, parent "/a/b" and name "x" give "/a/b/x".
            String path = info.getParentPath() + File.separator + info.getName();
            // Directories match FILE_DIRECTORY exactly, while videos match any type containing
            // "video", such as "video/mp4"; everything else falls to the preview branches.
            if (info.getType().equals(VideoHelp.FILE_DIRECTORY)) {
                //跳转展示页
                Intent intent = new Intent(this, SourcesLibImgActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            } else if (list.get(position).getType().contains("video")) {
                //跳转视频播放页
                Intent intent = new Intent(this, BusinessTypeVideoActivity.class);
                // These extras put BusinessTypeVideoActivity in local mode; no "data" extra is
                // sent, and that screen doesn't read one on this path.
                intent.putExtra("path", path);
                intent.putExtra("isFileVideo", true);
                intent.putExtra("name", info.getName());
                startActivity(intent);
            } else if (hasX5()) {
                //跳转预览页
                Intent intent = new Intent(this, SourcesPreviewActivity.class);
                // FileInfoBean travels as an extra, so it must be Serializable or Parcelable for
                // this putExtra overload to apply.
                intent.putExtra("info", info);
                startActivity(intent);
            } else {
                //使用三方打开
                QbSdk.openFileReader(context, info.getFile().getPath(), null, null);
            }
        });
        listAdapter.setOnItemMoreClick(position -> showMoreDialog(list.get(position), position));
    }

    /**
     * Whether the X5 extension is present. The web view made for the check is destroyed at once.
     */
    private boolean hasX5() {
        WebView x5View = new WebView(this);
        boolean hasX5 = x5View.getX5WebViewExtension() != null;
        x5View.destroy();
        return hasX5;
    }

    private void showMoreDialog(FileInfoBean info, int position) {
        moreDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sources_share, null);
        TextView shareText = (TextView) view.findViewById(R.id.shareText);
        // Directories get delete and cancel only; sharing is offered only for files.
        if (info.getType().equals(VideoHelp.FILE_DIRECTORY)) {
            shareText.setVisibility(View.GONE);
        }
        TextView delText = (TextView) view.findViewById(R.id.delText);
        TextView cancelText = (TextView) view.findViewById(R.id.cancelText);
        shareText.setOnClickListener(view12 -> {
            //跳转分享页面
            VideoHelp.shareFile(context, info.getType(), info.getFile());
        });
        delText.setOnClickListener(view1 -> {
            // Removes the file from disk, then removes the row by the position captured when the
            // sheet was opened.
            VideoHelp.deleteFiles(info.getFile().getPath());
            listAdapter.delItemData(position);
            moreDialog.dismiss();
        });
        cancelText.setOnClickListener(view13 -> moreDialog.dismiss());

        moreDialog.setContentView(view);
        moreDialog.setCancelable(true);
        moreDialog.show();

        Window window = moreDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A width of -1 (MATCH_PARENT) and a height of -2 (WRAP_CONTENT), with bottom gravity
            // and zero decor padding, make a full-width sheet flush with the screen bottom.
            params.width = -1;
            params.height = -2;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(params);
        }
    }

    private void setStateView() {
        stateView = (MultiStateView) findViewById(R.id.stateView);
    }

    private void setTitleView() {
        View titleLayout = findViewById(R.id.titleLayout);
        titleLayout.findViewById(R.id.backImg).setOnClickListener(v -> finish());
        TextView titleText = titleLayout.findViewById(R.id.titleText);
        titleText.setText("下载列表");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // The grant callback can report only part of the requested set, so all storage permissions
        // are checked again before loading.
        if (requestCode == 999 && EasyPermissions.hasPermissions(this, Config.permission_storage)) {
            loadData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result lets EasyPermissions dispatch it to the granted and denied
        // callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Any denial, whatever the request code, shows the settings prompt; the list stays
        // unloaded until the screen is reopened with permission.
        new AppSettingsDialog.Builder(SourcesLibListActivity.this)
                .setTitle("提示")
                .setRationale("必须开启手机存储访问权限才能使用此功能,请到设置-应用管理中手动开启")
                .setNegativeButton("取消")
                .setPositiveButton("去开启")
                .build()
                .show();
    }
}
