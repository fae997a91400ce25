package com.lanrerex.myshop.sourceslib.custom;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lanrerex.myshop.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player of the library with a download button at the top right. The button is hidden until
 * a screen shows it (the video page does so on its fullscreen player), and a tap on it does what
 * the page's own download entry (R.id.downLine) does, so both save the file the same way.
 */
public class CustomVideoPlayer extends StandardGSYVideoPlayer {

    private ImageView downImg;

    /**
     * Also the constructor the fullscreen copy is made with.
     */
    public CustomVideoPlayer(Context context) {
        super(context);
        initDownImg(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDownImg(context);
    }

    private void initDownImg(Context context) {
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        downImg = new ImageView(context);
        downImg.setImageResource(android.R.drawable.stat_sys_download);
        downImg.setPadding(padding, padding, padding, padding);
        downImg.setVisibility(View.GONE);
        downImg.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            View downLine = activity == null ? null : activity.findViewById(R.id.downLine);
            // The page disables its entry while a download runs.
            if (downLine != null && downLine.isEnabled()) {
                downLine.performClick();
            }
        });
        addView(downImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ImageView getDownImg() {
        return downImg;
    }

    /**
     * Puts the inline player back to its own look once fullscreen has closed: the download button,
     * offered only in fullscreen, stays hidden.
     */
    public void reSetPlayState() {
        downImg.setVisibility(View.GONE);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
