/** Stand-in for the shop-app linking SDK's KeplerApiManager (not served by any registry): the shop app is never there to open a link. */
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /** Reports through the action, on the calling thread, that the shop app is not installed. */
    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        action.onStatus(OpenAppAction.STATUS_NOT_INSTALLED, "app not installed");
        return new KelperTask();
    }
}
