/** Stand-in for the TextBanner library's TextBannerView (not served by any registry). */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the strings given by setDatas one at a time, each sliding up out of view as the next comes
 * in, every 3 s while started (startViewAnimator / stopViewAnimator). A click reports the shown
 * string and its index.
 */
public class TextBannerView extends FrameLayout {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 300;

    private final ViewFlipper flipper;
    private final List<String> datas = new ArrayList<>();
    private ITextBannerItemClickListener listener;
    private boolean started;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            flipper.showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs only reaches FrameLayout here, so interval, animation duration, text size and colour
     * stay fixed. The real TextBannerView reads these from its XML attributes.
     */
    public TextBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        flipper = new ViewFlipper(context);
        flipper.setInAnimation(slide(1f, 0f));
        flipper.setOutAnimation(slide(0f, -1f));
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flipper.setOnClickListener(v -> {
            int position = flipper.getDisplayedChild();
            if (listener != null && position < datas.size()) {
                listener.onItemClick(datas.get(position), position);
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public void setDatas(List<String> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        removeCallbacks(flipTask);
        flipper.removeAllViews();
        for (String text : datas) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setSingleLine(true);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(Color.GRAY);
            flipper.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (started) {
            startViewAnimator();
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void startViewAnimator() {
        started = true;
        removeCallbacks(flipTask);
        if (datas.size() > 1) {
            postDelayed(flipTask, INTERVAL);
        }
    }

    public void stopViewAnimator() {
        started = false;
        removeCallbacks(flipTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            startViewAnimator();
        }
    }
}
