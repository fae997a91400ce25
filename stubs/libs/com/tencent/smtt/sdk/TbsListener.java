/** Stand-in for the X5 web view SDK's TbsListener (not served by any registry): progress of a web core download and install. */
package com.tencent.smtt.sdk;

public interface TbsListener {

    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int percent);
}
