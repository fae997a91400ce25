package com.lanrerex.myshop.app;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Permission groups and file locations shared by the screens. The folders sit under the app's
 * external cache / files dirs (the internal ones when no external storage is mounted); the
 * signature files sit in the "jiujin" folder where SignActivity and SignLandActivity write them.
 */
public class Config {

    /** Camera capture in the picker also needs storage. */
    public static final String[] permission_camera = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] permission_storage = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] permission_contacts = {
            Manifest.permission.READ_CONTACTS
    };

    /** Folder of the downloaded update apk; its parent always exists. */
    public static final String UPDATE_APK_PATH = new File(cacheDir(), "update").getPath();

    /** Folder of the files downloaded from the material library. */
    public static final String LOAD_VIDEO_PATH = new File(filesDir(), "download").getPath();

    private static final File SIGN_DIR = new File(Environment.getExternalStorageDirectory(), "jiujin");

    /** The signed contract image that SignActivity composes and uploads. */
    public static final String SIGN_PNG_PATH_TEST = new File(SIGN_DIR, "test.png").getPath();

    public static final String SIGN_PDF_PATH = new File(SIGN_DIR, "sign.pdf").getPath();

    private static File cacheDir() {
        Context context = MyApplication.getAppContext();
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    private static File filesDir() {
        Context context = MyApplication.getAppContext();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
