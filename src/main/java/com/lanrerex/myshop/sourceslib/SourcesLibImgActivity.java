/*
 * Shows the files of one local folder, taken from the "path" extra, in a three-column grid, with a
 * selection mode for sharing or deleting up to nine items. loadData reads the folder through
 * VideoHelp, drops unfinished downloads and rebuilds the adapter in setData; pull-to-refresh
 * repeats the same steps. The title button toggles between browse mode, where a tap opens
 * SourcesPhotoViewActivity at that image, and selection mode, which shows the bottom bar and a
 * running count. A result for the share request code toggles the mode again through
 * clickOtherView.
 */
package com.lanrerex.myshop.sourceslib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.lanrerex.myshop.BaseActivity;
import com.lanrerex.myshop.R;
import com.lanrerex.myshop.sourceslib.adapter.SourcesImgListAdapter;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.sourceslib.custom.MultiStateView;
import com.lanrerex.myshop.sourceslib.util.DownloadUtils;
import com.lanrerex.myshop.sourceslib.util.VideoHelp;
import com.lanrerex.myshop.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class SourcesLibImgActivity extends BaseActivity {
    private RecyclerView recycle;
    private SourcesImgListAdapter listAdapter;
    private SmartRefreshLayout smartRefresh;
    private String path;
    private MultiStateView stateView;
    private View bottomLine;
    private TextView otherText, numText;
    private ArrayList<FileInfoBean> dataFiles;
    /**
     * Upper limit on selections, enforced by the equality check in the item click handler.
     */
    private int maxSelectCount = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewForStatusBar(R.layout.activity_soureces_lib_img);
        path = getIntent().getStringExtra("path");
        initView();
        loadData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    private void loadData() {
        ArrayList<FileInfoBean> list = VideoHelp.getAllDataFile(path);
        // Filtering happens before display, so half-finished downloads never reach the adapter or
        // the viewer.
        dataFiles = reSetData(list);
        LogUtil.e("nzb", "img_list = " + dataFiles.toString());
        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // Ends the refresh animation; on the first load nothing is refreshing.
        smartRefresh.finishRefresh();
        setData();
    }

    private ArrayList<FileInfoBean> reSetData(ArrayList<FileInfoBean> list) {
        ArrayList<FileInfoBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Any name containing NOT_DOWN_SUCCESS_TAG is treated as an unfinished download and
            // skipped.
            if (!list.get(i).getName().contains(DownloadUtils.NOT_DOWN_SUCCESS_TAG)) {
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    private void setData() {
        // Each load builds a new adapter in browse mode, so the bar, button text and count are
        // reset to match it.
        bottomLine.setVisibility(View.GONE);
        otherText.setText("选择");
        numText.setText("已选择" + 0 + "张照片");
        listAdapter = new SourcesImgListAdapter(dataFiles, context);
        listAdapter.setHasStableIds(true);
        recycle.setAdapter(listAdapter);
        listAdapter.setOnItemClick(position -> {
            if (listAdapter.getState()) {//展开状态操作
                FileInfoBean infoBean = listAdapter.getData().get(position);
                // Deselecting is always allowed, and only adding a selection is capped.
                if (infoBean.isSelect()) {
                    listAdapter.setItemData(position, false);
                } else {
                    // With 9 already selected, tapping a tenth shows the toast and returns early,
                    // leaving the selection and count text unchanged.
                    if (listAdapter.getSelectSize() == maxSelectCount) {
                        showToast("您最多选择" + maxSelectCount + "张图片!");
                        return;
                    }
                    listAdapter.setItemData(position, true);
                }
                numText.setText("已选择" + listAdapter.getSelectSize() + "张照片");
            } else {
                //跳转到图片查看放大页
                Intent intent = new Intent(context, SourcesPhotoViewActivity.class);
                Bundle bundle = new Bundle();
                // Passes the tapped position and all the paths, so the viewer opens on this image
                // and can page through the rest.
                bundle.putInt("id", position);
                bundle.putStringArrayList("imgList", listAdapter.getDataPath());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    private void initView() {
        setTitleView();
        setStateView();
        recycle = (RecyclerView) findViewById(R.id.recycle);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycle.setLayoutManager(manager);
        bottomLine = findViewById(R.id.bottomLine);
        numText = (TextView) findViewById(R.id.numText);

        findViewById(R.id.shareText).setOnClickListener(v -> {
            //分享
            ArrayList<FileInfoBean> selectList = listAdapter.getSelectData();
            VideoHelp.shareFiles(SourcesLibImgActivity.this, selectList);
        });

        // Deletes each selected file from disk and removes it from the adapter, then refreshes the
        // list once and recomputes the count; selection mode stays on.
        findViewById(R.id.delText).setOnClickListener(v -> {
            ArrayList<FileInfoBean> selectList = listAdapter.getSelectData();
            for (int i = 0; i < selectList.size(); i++) {
                VideoHelp.deleteFiles(selectList.get(i).getFile().getPath());
                listAdapter.delItemData(selectList.get(i));
            }
            listAdapter.notifyDataSetChanged();
            numText.setText("已选择" + listAdapter.getSelectSize() + "张照片");
        });

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setEnableLoadMore(false);
        // Refreshing rereads the folder from disk; load-more is disabled because the whole folder
        // is read at once.
        smartRefresh.setOnRefreshListener(refreshlayout -> loadData());
    }


    private void setTitleView() {
        View titleLayout = findViewById(R.id.titleLayout);
        titleLayout.findViewById(R.id.backImg).setOnClickListener(v -> finish());
        String name = "";
        // The title is the last path segment passed through getSubName; for example, "/x/y/abc"
        // gives getSubName("abc"). A path without "/" leaves the title empty.
        if (path.contains("/")) {
            int index = path.lastIndexOf("/");
            name = DownloadUtils.getSubName(path.substring(index + 1));
        }
        TextView titleText = titleLayout.findViewById(R.id.titleText);
        titleText.setText(name);
        //选择与取消
        View otherLin = titleLayout.findViewById(R.id.otherLin);
        otherLin.setVisibility(View.VISIBLE);
        titleLayout.findViewById(R.id.otherImg).setVisibility(View.GONE);
        otherText = titleLayout.findViewById(R.id.otherText);
        otherText.setTextSize(14);
        otherText.setText("选择");
        otherLin.setOnClickListener(v -> clickOtherView());
    }

    private void clickOtherView() {
        //其他按钮点击设置
        if (listAdapter != null && listAdapter.getState()) {
            if (listAdapter != null) {
                listAdapter.setStateCheck(false);
                listAdapter.resetSelectData();
            }
            bottomLine.setVisibility(View.GONE);
            otherText.setText("选择");
            numText.setText("已选择" + 0 + "张照片");
        } else {
            if (listAdapter != null)
                listAdapter.setStateCheck(true);
            bottomLine.setVisibility(View.VISIBLE);
            otherText.setText("取消");
        }
    }

    private void setStateView() {
        stateView = (MultiStateView) findViewById(R.id.stateView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code. Because clickOtherView toggles, this exits selection mode only
        // when it is active.
        if (requestCode == VideoHelp.SHAR_FILE_CODE) {
            LogUtil.e("nzb", "分享成功");
            clickOtherView();
        }
    }
}
