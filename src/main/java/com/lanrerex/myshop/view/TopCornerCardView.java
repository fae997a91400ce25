package com.lanrerex.myshop.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A frame whose content is clipped to 10dp rounded top corners; the bottom corners stay square.
 * The clip is done by the outline, so it also applies to video surfaces drawn in it.
 */
public class TopCornerCardView extends FrameLayout {

    private static final float RADIUS_DP = 10;

    public TopCornerCardView(Context context) {
        this(context, null);
    }

    public TopCornerCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCornerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rect reaches one radius below the view, so only the top corners show round.
                outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + radius), radius);
            }
        });
        setClipToOutline(true);
    }
}
