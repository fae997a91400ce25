/** Stand-in for the X5 web view SDK's QbSdk (not served by any registry): set-up and file opening for a build whose web core is the platform WebView. */
package com.tencent.smtt.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class QbSdk {

    private static boolean downloadWithoutWifi;
    private static final Map<String, Object> tbsSettings = new HashMap<>();
    private static TbsListener tbsListener;

    public interface PreInitCallback {

        void onCoreInitFinished();

        /** true: the web view core is ready to use. */
        void onViewInitFinished(boolean ready);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static void initTbsSettings(Map<String, Object> settings) {
        tbsSettings.putAll(settings);
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    /** The platform WebView needs no loading: reports on the main thread that the core is ready. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        });
    }

    /**
     * Opens the file in another app that views its type, through the app's FileProvider
     * (authority: package name + ".fileprovider"). Returns 0 when a viewer was started, -1
     * otherwise; callback, if given, receives "opened" or "failed".
     */
    public static int openFileReader(Context context, String filePath, HashMap<String, String> extraParams,
                                     ValueCallback<String> callback) {
        int result;
        try {
            File file = new File(filePath);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, type != null ? type : "*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = 0;
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            result = -1;
        }
        if (callback != null) {
            callback.onReceiveValue(result == 0 ? "opened" : "failed");
        }
        return result;
    }

    /** Clears the platform WebView's cache and web storage, and its cookies when clearCookies is true. */
    public static void clearAllWebViewCache(Context context, boolean clearCookies) {
        android.webkit.WebView webView = new android.webkit.WebView(context);
        webView.clearCache(true);
        webView.destroy();
        WebStorage.getInstance().deleteAllData();
        if (clearCookies) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
