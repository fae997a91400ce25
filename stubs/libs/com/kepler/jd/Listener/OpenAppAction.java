/** Stand-in for the shop-app linking SDK's OpenAppAction (not served by any registry): status of opening a link in the shop app. */
package com.kepler.jd.Listener;

public interface OpenAppAction {

    /** Status 3 means the shop app is not installed (the value the caller checks). */
    int STATUS_NOT_INSTALLED = 3;

    void onStatus(int status, String msg);
}
