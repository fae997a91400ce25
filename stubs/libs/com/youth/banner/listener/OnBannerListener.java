/** Stand-in for the Banner library's (1.4 API) OnBannerListener (not served by any registry). */
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position indexes the list given to setImages. */
    void OnBannerClick(int position);
}
