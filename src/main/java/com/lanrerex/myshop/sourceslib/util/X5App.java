/*
 * Configures and starts the Tencent X5 (TBS) WebView core. It allows the core download on non-WiFi
 * networks, sets TBS loader options, registers callbacks that only log init, download and install
 * events, and begins environment initialization. Afterwards it checks with TbsDownloader and
 * starts a core download only when one is reported as needed.
 */
package com.lanrerex.myshop.sourceslib.util;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

public class X5App {
    public void initX5app(Context context) {

        // 允许非 WiFi 网络下载内核
        QbSdk.setDownloadWithoutWifi(true);
        // These options are set before initX5Environment is called, so they are in place when
        // initialization starts.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // 内核初始化回调//
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

            @Override

            public void onViewInitFinished(boolean b) {
                Log.d("nzb_x5", " 内核加载 " + b);
            }


            @Override
            public void onCoreInitFinished() {
            }

        };

        //x5 进行监听内核的加载变化//
        QbSdk.setTbsListener(new TbsListener() {

            @Override

            public void onDownloadFinish(int i) {

                Log.e("nzb_x5", "onDownloadFinish -->下载X5内核完成：" + i);

            }

            @Override
            public void onInstallFinish(int i) {
                Log.e("", "onInstallFinish -->安装X5内核完成：" + i);
            }


            @Override
            public void onDownloadProgress(int i) {
                Log.e("nzb_x5", "onDownloadProgress -->下载X5内核进度：" + i);
            }
        });

        // 内核加载初始化//
        QbSdk.initX5Environment(context, preInitCallback);

        // The check runs after initialization has been started; startDownload is called only when
        // needDownload returns true.
        boolean ifNeed = TbsDownloader.needDownload(context, TbsDownloader.DOWNLOAD_OVERSEA_TBS);
        Log.e("nzb", "onCreate: " + ifNeed);
        if (ifNeed) {
            TbsDownloader.startDownload(context);
        }
    }
}
