/** Stand-in for the BannerViewPager library's (2.x API) ViewHolder (not served by any registry). */
package com.zhpan.bannerview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of one banner page and fills it with that page's data.
 */
public interface ViewHolder<T> {

    View createView(ViewGroup parent, Context context, int viewType);

    void onBind(Context context, T data, int position, int size);
}
