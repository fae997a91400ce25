/** Stand-in for the BGABanner library's BGABanner (not served by any registry): only the callback types the app implements. */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner view; the app only implements its callback interfaces.
 */
public class BGABanner extends FrameLayout {

    public BGABanner(Context context) {
        super(context);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told when a page is clicked. */
    public interface Delegate<V extends View, M> {

        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    /** Fills the view of a page with its model. */
    public interface Adapter<V extends View, M> {

        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }
}
