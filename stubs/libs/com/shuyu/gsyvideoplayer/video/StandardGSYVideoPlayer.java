/** Stand-in for the GSYVideoPlayer library's StandardGSYVideoPlayer (not served by any registry). */
package com.shuyu.gsyvideoplayer.video;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * A video player on the platform's VideoView: back button and title at the top, a play/pause
 * button in the middle, a fullscreen button at the bottom right. setUp names the video;
 * startPlayLogic (or the play button) plays it. Fullscreen shows a new player of the same class
 * (it needs a (Context) constructor) over the activity's content, carrying on from the same point;
 * its back and fullscreen buttons close it again.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private final VideoView videoView;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;

    private String url;
    private int state = STATE_IDLE;
    private int pausedPosition;
    private int enlargeImageRes = android.R.drawable.ic_menu_zoom;
    private int shrinkImageRes = android.R.drawable.ic_menu_zoom;
    private boolean needLockFull;
    private boolean locked;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;

    /** While fullscreen: the fullscreen player (on the normal one) and the normal one (on the fullscreen one). */
    private StandardGSYVideoPlayer fullPlayer;
    private StandardGSYVideoPlayer normalPlayer;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        int padding = dp(8);

        videoView = new FillVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Of the callback's events, only onPrepared is raised here, plus onQuitFullscreen when
        // fullscreen closes. The real player also reports events such as completion, errors and
        // entering fullscreen through its callback.
        videoView.setOnPreparedListener(mp -> {
            if (callBack != null) {
                callBack.onPrepared(url);
            }
        });
        // Completion only puts the player back to idle, and no callback hears of it, unlike the
        // real player, which reports it as onAutoComplete.
        videoView.setOnCompletionListener(mp -> setState(STATE_IDLE));
        // Returning true marks the error as handled, so VideoView shows no error dialog. The
        // player just goes idle and, unlike the real one, reports no onPlayError.
        videoView.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_IDLE);
            return true;
        });

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(padding, padding, padding, padding);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setSingleLine(true);
        top.addView(titleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(v -> {
            if (state == STATE_IDLE) {
                startPlayLogic();
            } else if (state == STATE_PLAYING) {
                onVideoPause();
            } else {
                onVideoResume(false);
            }
        });
        addView(startButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(enlargeImageRes);
        fullscreenButton.setPadding(padding, padding, padding, padding);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        lockButton.setPadding(padding, padding, padding, padding);
        lockButton.setVisibility(GONE);
        lockButton.setOnClickListener(v -> {
            locked = !locked;
            int controls = locked ? GONE : VISIBLE;
            top.setVisibility(controls);
            startButton.setVisibility(controls);
            fullscreenButton.setVisibility(controls);
            lockButton.setImageResource(locked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
            if (lockClickListener != null) {
                lockClickListener.onClick(v, locked);
            }
        });
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Names the video (and title); it plays on startPlayLogic or the play button. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here, and the VideoView always streams the url; in the real
        // library, true makes the player cache the video while it plays.
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    /** Plays the video set up, from the start; another playing player is released. */
    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        StandardGSYVideoPlayer previous = GSYVideoManager.current();
        if (previous != null && previous != this) {
            previous.release();
        }
        GSYVideoManager.setCurrent(this);
        play(0, true);
    }

    private void play(int position, boolean start) {
        videoView.setVideoURI(Uri.parse(url));
        if (position > 0) {
            videoView.seekTo(position);
        }
        if (start) {
            videoView.start();
            setState(STATE_PLAYING);
        } else {
            pausedPosition = position;
            setState(STATE_PAUSED);
        }
    }

    private void setState(int state) {
        this.state = state;
        startButton.setImageResource(state == STATE_PLAYING ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    /** The player on screen: the fullscreen one while it shows, else this. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return fullPlayer != null ? fullPlayer : this;
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
            setState(STATE_PAUSED);
        }
    }

    /** Plays on after onVideoPause; seek: from the paused point again (the view normally keeps it). */
    public void onVideoResume(boolean seek) {
        if (state == STATE_PAUSED) {
            if (seek) {
                videoView.seekTo(pausedPosition);
            }
            videoView.start();
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        videoView.stopPlayback();
        setState(STATE_IDLE);
        if (GSYVideoManager.current() == this) {
            GSYVideoManager.setCurrent(null);
        }
    }

    public void setEnlargeImageRes(int res) {
        enlargeImageRes = res;
        if (normalPlayer == null) {
            fullscreenButton.setImageResource(res);
        }
    }

    public void setShrinkImageRes(int res) {
        shrinkImageRes = res;
        if (normalPlayer != null) {
            fullscreenButton.setImageResource(res);
        }
    }

    /** Accepted: the paused frame always stays shown. */
    public void setShowPauseCover(boolean showPauseCover) {
    }

    /** Accepted: the player never turns the screen by itself. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /** Accepted: fullscreen always opens without animation. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    /** Accepted: fullscreen keeps the orientation the activity has. */
    public void setLockLand(boolean lockLand) {
    }

    /** Whether the fullscreen player shows a lock button that hides and freezes the controls. */
    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("The player is not in an activity");
    }

    /**
     * Shows a fullscreen player of this class over the activity's content, playing on from here,
     * and returns it. actionBar / statusBar: hide the action bar / status bar meanwhile.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (fullPlayer != null) {
            return fullPlayer;
        }
        Activity activity = findActivity(context);
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A player class needs a (Context) constructor", e);
        }
        full.normalPlayer = this;
        full.url = url;
        full.titleTextView.setText(titleTextView.getText());
        full.callBack = callBack;
        full.lockClickListener = lockClickListener;
        full.needLockFull = needLockFull;
        full.enlargeImageRes = enlargeImageRes;
        full.shrinkImageRes = shrinkImageRes;
        full.fullscreenButton.setImageResource(shrinkImageRes);
        full.lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        full.backButton.setOnClickListener(v -> full.quitFullscreen());
        full.fullscreenButton.setOnClickListener(v -> full.quitFullscreen());
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullPlayer = full;

        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar) {
            showActionBar(activity, false);
        }
        // Entering fullscreen raises no onEnterFullscreen on the callback in this stub; the real
        // player does.
        if (state != STATE_IDLE) {
            boolean playing = state == STATE_PLAYING;
            int position = videoView.getCurrentPosition();
            onVideoPause();
            full.play(position, playing);
            GSYVideoManager.setCurrent(full);
        }
        return full;
    }

    private static void showActionBar(Activity activity, boolean show) {
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (show) {
                bar.show();
            } else {
                bar.hide();
            }
        } else {
            ActionBar bar = activity.getActionBar();
            if (bar != null) {
                if (show) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
        }
    }

    /** On the fullscreen player: closes it and lets the normal player play on from here. */
    private void quitFullscreen() {
        StandardGSYVideoPlayer normal = normalPlayer;
        if (normal == null) {
            return;
        }
        Activity activity = findActivity(getContext());
        boolean active = state != STATE_IDLE;
        boolean playing = state == STATE_PLAYING;
        int position = videoView.getCurrentPosition();
        videoView.stopPlayback();
        setState(STATE_IDLE);
        ((ViewGroup) getParent()).removeView(this);
        normal.fullPlayer = null;
        normalPlayer = null;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showActionBar(activity, true);
        if (active) {
            normal.play(position, playing);
            GSYVideoManager.setCurrent(normal);
        }
        if (normal.callBack != null) {
            normal.callBack.onQuitFullscreen(normal.url);
        }
    }

    /** Closes the fullscreen player shown in this activity, if any; true if there was one. */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup root = findActivity(context).findViewById(android.R.id.content);
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) child).normalPlayer != null) {
                ((StandardGSYVideoPlayer) child).quitFullscreen();
                return true;
            }
        }
        return false;
    }

    /** To call from the activity's onConfigurationChanged: landscape opens fullscreen, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (fullPlayer != null) {
            fullPlayer.quitFullscreen();
        }
    }

    /** Fills the player when GSYVideoType says SCREEN_MATCH_FULL, else keeps the video's shape. */
    private static class FillVideoView extends VideoView {

        FillVideoView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (GSYVideoType.getShowType() == GSYVideoType.SCREEN_MATCH_FULL) {
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
