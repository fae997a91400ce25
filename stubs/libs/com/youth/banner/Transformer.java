/** Stand-in for the Banner library's (1.4 API) Transformer (not served by any registry). */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformers for {@link Banner#setBannerAnimation(Class)}.
 */
public class Transformer {

    /** The pager's plain sliding. */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
        }
    }
}
