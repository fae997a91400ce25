/** Stand-in for the BannerViewPager library's (2.x API) HolderCreator (not served by any registry). */
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder> {

    VH createViewHolder();
}
