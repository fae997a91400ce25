/** Stand-in for the TextBanner library's ITextBannerItemClickListener (not served by any registry). */
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {

    void onItemClick(String data, int position);
}
