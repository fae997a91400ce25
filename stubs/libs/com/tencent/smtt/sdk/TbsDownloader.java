/** Stand-in for the X5 web view SDK's TbsDownloader (not served by any registry): the web core is the platform WebView, so there is never one to download. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    /** Asks for the core build meant for use outside the home region. */
    public static final boolean DOWNLOAD_OVERSEA_TBS = true;

    public static boolean needDownload(Context context, boolean oversea) {
        return false;
    }

    /** Nothing is downloaded, so the TbsListener hears nothing. */
    public static void startDownload(Context context) {
    }
}
