package com.lanrerex.myshop.sourceslib.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrerex.myshop.app.Config;
import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.utils.LogUtil;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads of the library into Config.LOAD_VIDEO_PATH, and the name and URL helpers that go with
 * them. A file is written under its name plus NOT_DOWN_SUCCESS_TAG and gets its real name only when
 * it is complete, so a half-written file is never taken for a finished one.
 */
public class DownloadUtils {

    /**
     * Ends the name of a file whose download has not finished.
     */
    public static final String NOT_DOWN_SUCCESS_TAG = ".loading";

    /**
     * Query parameter that asks the server for the small version of an image.
     */
    private static final String IMG_THUMB_TAG = "thumb=1";

    /**
     * Downloads one file into Config.LOAD_VIDEO_PATH under fileName. On success callBack gets
     * position back together with the file; a failure only shows a toast. Videos are also handed
     * to the media scanner so that the gallery lists them.
     */
    public static void downloadFile(String url, String fileName, Context context, boolean isVideo, DownloadCallBack callBack, int position) {
        if (TextUtils.isEmpty(url)) return;
        Context appContext = context.getApplicationContext();
        File dir = new File(Config.LOAD_VIDEO_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DownloadTask task = new DownloadTask.Builder(url, dir)
                .setFilename(fileName + NOT_DOWN_SUCCESS_TAG)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
                LogUtil.e("nzb_download", "start " + task.getUrl());
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                LogUtil.e("nzb_download", "end " + cause + " " + task.getUrl());
                if (isBusy(cause)) {
                    // the same file is being downloaded already; that task reports it
                    return;
                }
                File loaded = cause == EndCause.COMPLETED ? finishFile(task.getFile()) : null;
                if (loaded == null) {
                    deletePart(task);
                    Toast.makeText(appContext, getSubName(fileName) + "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isVideo) {
                    MediaScannerConnection.scanFile(appContext, new String[]{loaded.getPath()}, null, null);
                }
                if (callBack != null) {
                    callBack.callBack(position, getFileInfo(loaded));
                }
            }
        });
    }

    /**
     * Downloads a set of images into the folder dirPath, one after the other, and tells the user
     * when all are done. The images are handed to the media scanner so that they can be shared.
     */
    public static void downloadFiles(String dirPath, List<String> urls, Context context) {
        if (urls == null || urls.isEmpty()) return;
        Context appContext = context.getApplicationContext();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final ArrayList<String> loadedPaths = new ArrayList<>();
        final int[] failed = {0};
        DownloadContext.Builder builder = new DownloadContext.QueueSet()
                .setParentPathFile(dir)
                .setPassIfAlreadyCompleted(false)
                .commit();
        for (int i = 0; i < urls.size(); i++) {
            builder.bind(new DownloadTask.Builder(urls.get(i), dir)
                    .setFilename(getFileNameForUrl(urls.get(i)) + NOT_DOWN_SUCCESS_TAG));
        }
        builder.setListener(new DownloadContextListener() {
            @Override
            public void taskEnd(DownloadContext context, DownloadTask task, EndCause cause, Exception realCause, int remainCount) {
                if (isBusy(cause)) {
                    return;
                }
                File loaded = cause == EndCause.COMPLETED ? finishFile(task.getFile()) : null;
                if (loaded == null) {
                    failed[0]++;
                    deletePart(task);
                } else {
                    loadedPaths.add(loaded.getPath());
                }
            }

            @Override
            public void queueEnd(DownloadContext context) {
                if (!loadedPaths.isEmpty()) {
                    MediaScannerConnection.scanFile(appContext, loadedPaths.toArray(new String[0]), null, null);
                }
                if (failed[0] == 0) {
                    Toast.makeText(appContext, "下载完成", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(appContext, failed[0] + "张图片下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.build().startOnSerial(new DownloadListener2() {
            @Override
            public void taskStart(DownloadTask task) {
                LogUtil.e("nzb_download", "start " + task.getUrl());
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                LogUtil.e("nzb_download", "end " + cause + " " + task.getUrl());
            }
        });
    }

    /**
     * True when the task did not run because the same file is already being downloaded.
     */
    private static boolean isBusy(EndCause cause) {
        return cause == EndCause.SAME_TASK_BUSY || cause == EndCause.FILE_BUSY;
    }

    /**
     * Removes what a failed task has written.
     */
    private static void deletePart(DownloadTask task) {
        File file = task.getFile();
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Drops NOT_DOWN_SUCCESS_TAG from the name of a finished file. Returns the renamed file, or
     * null when the file is missing or cannot be renamed. An older file of the same name is
     * replaced.
     */
    private static File finishFile(File file) {
        if (file == null || !file.exists()) return null;
        String name = file.getName();
        if (!name.endsWith(NOT_DOWN_SUCCESS_TAG)) return file;
        File target = new File(file.getParentFile(), name.substring(0, name.length() - NOT_DOWN_SUCCESS_TAG.length()));
        if (target.exists()) {
            VideoHelp.deleteFiles(target.getPath());
        }
        return file.renameTo(target) ? target : null;
    }

    /**
     * The entry of the download folder listing for this file, so the name, type and time read the
     * same as in the library list.
     */
    private static FileInfoBean getFileInfo(File file) {
        ArrayList<FileInfoBean> list = VideoHelp.getAllDataFile(file.getParent());
        for (int i = 0; i < list.size(); i++) {
            if (file.getName().equals(list.get(i).getName())) {
                return list.get(i);
            }
        }
        FileInfoBean infoBean = new FileInfoBean();
        infoBean.setName(file.getName());
        infoBean.setFile(file);
        infoBean.setParentPath(file.getParent());
        infoBean.setType("");
        return infoBean;
    }

    /**
     * The file name at the end of the URL path, without query or fragment and with %-escapes
     * decoded, e.g. "https://a.example/f/%E6%96%87.pdf?x=1" gives "文.pdf".
     */
    public static String getFileNameForUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) path = path.substring(0, end);
        end = path.indexOf('#');
        if (end >= 0) path = path.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * The name shown to the user: a saved name without its "addTime_" prefix, e.g.
     * "1600000000_a.pdf" gives "a.pdf". A name without "_" is returned as it is.
     */
    public static String getSubName(String name) {
        if (TextUtils.isEmpty(name)) return "";
        int index = name.indexOf('_');
        return index >= 0 ? name.substring(index + 1) : name;
    }

    /**
     * Adds the thumbnail marker to an image URL. Empty URLs and URLs that carry it already are
     * returned as they are.
     */
    public static String addImgThumb(String url) {
        if (TextUtils.isEmpty(url) || url.contains(IMG_THUMB_TAG)) return url;
        return url + (url.contains("?") ? "&" : "?") + IMG_THUMB_TAG;
    }

    /**
     * Removes the thumbnail marker from an image URL, giving the URL of the original image.
     */
    public static String delImgThumb(String url) {
        if (TextUtils.isEmpty(url) || !url.contains(IMG_THUMB_TAG)) return url;
        return url.replace("?" + IMG_THUMB_TAG + "&", "?")
                .replace("?" + IMG_THUMB_TAG, "")
                .replace("&" + IMG_THUMB_TAG, "");
    }
}
