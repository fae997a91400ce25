/*
 * Static file and sharing helpers. getAllDataFile lists a directory into FileInfoBean entries with
 * a MIME type taken from the extension, or the directory marker. deleteFiles removes a path
 * recursively. The share methods build ACTION_SEND or ACTION_SEND_MULTIPLE intents with content
 * URIs, either from the FileProvider authority package name + ".fileprovider" or from a MediaStore
 * image lookup. The app label from getAppName serves as both the share text and the chooser title.
 */
package com.lanrerex.myshop.sourceslib.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lanrerex.myshop.sourceslib.bean.FileInfoBean;
import com.lanrerex.myshop.utils.DateUtil;
import com.lanrerex.myshop.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class VideoHelp {
    /**
     * Request code that shareFiles passes to startActivityForResult, so the result arrives in the
     * caller's onActivityResult.
     */
    public static int SHAR_FILE_CODE = 10101;
    /**
     * Stored as the type of directory entries by getAllDataFile in place of a MIME type.
     */
    public static String FILE_DIRECTORY = "directory";

    /**
     * Also returns false when building the File throws; for example, a null path raises
     * NullPointerException, which is caught here.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Synchronized on the VideoHelp class. If the lookup fails, for example because the label
     * resource cannot be resolved, the stack trace is printed and "" is returned.
     */
    synchronized public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static void shareFiles(Activity context, ArrayList<FileInfoBean> files) {
        try {
            // An empty list starts nothing; a null list throws NullPointerException, which the
            // catch below prints and swallows.
            if (files.isEmpty()) {
                return;
            }

            Intent shareIntent = new Intent();

            if (files.size() == 1) {
                shareIntent.setAction(Intent.ACTION_SEND);
                // The single-file path uses the bean's own type, which getAllDataFile may have
                // left as "" or unset. getUriForFile throws if the file lies outside the
                // provider's configured paths.
                Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", files.get(0).getFile());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setDataAndType(uri, files.get(0).getType());

                shareIntent.putExtra(Intent.EXTRA_TEXT, getAppName(context));
            } else {
                //multiple
                shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

                ArrayList<CharSequence> textList = new ArrayList<CharSequence>();
                ArrayList<Parcelable> imagesList = new ArrayList<Parcelable>();

                for (FileInfoBean bean : files) {
                    textList.add(getAppName(context));
                    imagesList.add(getImageUriFromPath(context, bean.getFile().getPath()));
                    LogUtil.e("nzb_uri", "uri=" + getImageUriFromPath(context, bean.getFile().getPath()));
                }

                shareIntent.setType("image/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesList);
                shareIntent.putCharSequenceArrayListExtra(Intent.EXTRA_TEXT, textList);
            }

            // Grants receivers read access to the content URIs in the intent.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // Any exception thrown while building or starting the chooser is only printed, so the
            // caller gets no failure signal.
            context.startActivityForResult(Intent.createChooser(shareIntent, getAppName(context)), SHAR_FILE_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareFile(Context context, String type, File file) {
        if (TextUtils.isEmpty(type))
            type = "*/*";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        //设置分享内容的类型
        shareIntent.setType(type);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Unlike in shareFiles, exceptions from getUriForFile and startActivity are not caught
        // here and reach the caller.
        Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setDataAndType(uri, type);

        shareIntent.putExtra(Intent.EXTRA_TEXT, getAppName(context));

        context.startActivity(Intent.createChooser(shareIntent, getAppName(context)));
    }

    public static Uri getImageUriFromPath(Context context, String path) {
        Uri uri = null;
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        ContentResolver cr = context.getContentResolver();

        StringBuffer buff = new StringBuffer();
        buff.append("(")
                .append(MediaStore.Images.Media.DATA).append("=")
                .append("?")
                .append(")");

        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, buff.toString(), new String[]{path}, null);
        int index = 0;
        for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {

            index = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));

        }
        cur.close();
        // An id of 0 counts as not found, so uri stays null.
        if (index == 0) {
            //do nothing
        } else {
            uri = Uri.parse("content://media/external/images/media/" + index);
        }
        return uri;
    }

    /**
     * Lists only the immediate children of path, without recursion. Returns an empty list when the
     * path is missing or listFiles returns null, for example when it is a plain file.
     */
    public static ArrayList<FileInfoBean> getAllDataFile(String path) {
        ArrayList<FileInfoBean> fileList = new ArrayList<>();
        File file = new File(path);
        if (!file.exists()) {
            return fileList;
        }

        File[] tempList = file.listFiles();

        if (tempList == null) {
            return fileList;
        }

        LogUtil.e("nzb", "tempList.size = " + tempList.length);

        for (int i = 0; i < tempList.length; i++) {

            if (tempList[i].isFile()) {
                FileInfoBean infoBean = new FileInfoBean();
                String fullName = tempList[i].getName();

                infoBean.setName(fullName);
                infoBean.setFile(tempList[i]);
                infoBean.setParentPath(path);
                infoBean.setTime(DateUtil.getDateToString(tempList[i].lastModified()));
                if (fullName.contains(".")) {
                    // The suffix is the text after the last dot, so "a.tar.gz" gives "gz". A name
                    // without a dot gets no type set at all.
                    String suffix = fullName.substring(fullName.lastIndexOf(".") + 1);
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    // 获取文件类型
                    if (mimeTypeMap.hasExtension(suffix)) {
                        String type = mimeTypeMap.getMimeTypeFromExtension(suffix);
                        infoBean.setType(type);
                        LogUtil.e("nzb-getAllDataFile", "setType=" + type);
                    } else {
                        // Extensions that MimeTypeMap does not know get an empty type rather than
                        // null.
                        infoBean.setType("");
                        LogUtil.e("nzb-getAllDataFile", "setType=-------null");
                    }

                }
                fileList.add(infoBean);

            } else if (tempList[i].isDirectory()) {
                // 文件夹
                FileInfoBean infoBean = new FileInfoBean();
                infoBean.setName(tempList[i].getName());
                infoBean.setFile(tempList[i]);
                infoBean.setParentPath(path);
                infoBean.setTime(DateUtil.getDateToString(tempList[i].lastModified()));
                // Marks folder entries so callers can tell them apart from files.
                infoBean.setType(FILE_DIRECTORY);
                fileList.add(infoBean);
            }
        }

        return fileList;
    }

    /**
     * Depth-first: children are deleted before their parent, because File.delete fails on a
     * non-empty directory. Failed deletes are ignored.
     */
    public static void deleteFiles(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // Recursion depth follows directory nesting depth.
                    deleteFiles(files[i].getPath());
                }
            }
        }

        file.delete();
    }

}
