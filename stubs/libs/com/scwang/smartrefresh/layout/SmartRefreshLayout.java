/** Stand-in for the SmartRefreshLayout library's SmartRefreshLayout (not served by any registry). */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content child (usually a list) with a text header above it and a text footer below it.
 * A refresh starts on autoRefresh() or when the content, unable to scroll further up, is dragged
 * down until the header is fully out. A load-more starts when the content, unable to scroll further
 * down, is dragged up until the footer is fully out, or when the content is scrolled to its end.
 * Each stays in progress until the matching finish call; no second one starts meanwhile.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD = 2;

    private final TextView header;
    private final TextView footer;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableLoadMoreSet = false;
    private boolean noMoreData = false;
    private boolean refreshing = false;
    private boolean loading = false;

    private float offset;
    private ValueAnimator animator;

    private float downY;
    private float dragStartY;
    private int dragMode = DRAG_NONE;

    private View scrollTarget;
    private boolean wasAtEnd;
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = this::checkScrollEnd;
    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            checkScrollEnd();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeHint(context, "下拉可以刷新");
        footer = makeHint(context, "上拉加载更多");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    private static TextView makeHint(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the top edge and the footer just below the bottom edge; the
        // drag offset (a translation of every child) brings one of them into view.
        int width = right - left;
        int height = bottom - top;
        header.layout(0, -headerHeight, width, 0);
        footer.layout(0, height, width, height + footerHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollTarget = findScrollTarget();
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).addOnScrollListener(recyclerScrollListener);
        }
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).removeOnScrollListener(recyclerScrollListener);
        }
        scrollTarget = null;
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** The first child that is not the header or footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** The scrolling view inside the content (or the content itself) whose ends decide the pulls. */
    private View findScrollTarget() {
        View content = getContent();
        View found = findScrollable(content);
        return found != null ? found : content;
    }

    private static View findScrollable(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View target() {
        if (scrollTarget == null) {
            scrollTarget = findScrollTarget();
        }
        return scrollTarget;
    }

    private boolean canPullDown() {
        View t = target();
        return enableRefresh && !refreshing && !loading && t != null && !t.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View t = target();
        return enableLoadMore && !refreshing && !loading && t != null && !t.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && canPullDown()) {
                        dragMode = DRAG_REFRESH;
                    } else if (dy < -touchSlop && canPullUp()) {
                        dragMode = DRAG_LOAD;
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                    dragStartY = ev.getY();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Half the finger's travel, so the header or footer trails the finger.
                float drag = (ev.getY() - dragStartY) / 2;
                applyOffset(dragMode == DRAG_REFRESH ? Math.max(0, drag) : Math.min(0, drag));
                updateHints();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != DRAG_NONE) {
                    int mode = dragMode;
                    dragMode = DRAG_NONE;
                    release(mode);
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return dragMode != DRAG_NONE || super.dispatchTouchEvent(ev);
        }
    }

    private void release(int mode) {
        if (mode == DRAG_REFRESH && offset >= headerHeight) {
            startRefresh();
        } else if (mode == DRAG_LOAD && -offset >= footerHeight && !noMoreData) {
            startLoadMore();
        } else {
            animateTo(0);
        }
    }

    private void updateHints() {
        if (!refreshing) {
            header.setText(offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
        }
        if (!loading) {
            footer.setText(noMoreData ? "没有更多数据了" : -offset >= footerHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private void applyOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    private void animateTo(float value) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, value);
        animator.setDuration(250);
        animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        animateTo(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // With no refresh listener this stub finishes at once, while the library keeps the
            // refresh showing and finishes it by itself after a few seconds.
            finishRefresh();
        }
    }

    private void startLoadMore() {
        loading = true;
        footer.setText("正在加载...");
        animateTo(-footerHeight);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            // The same holds here: the library finishes a listener-less load-more after a delay
            // rather than at once.
            finishLoadMore(true);
        }
    }

    /** Fires a load-more when the content has just been scrolled to its end (not when it is too short to scroll). */
    private void checkScrollEnd() {
        View t = scrollTarget;
        if (t == null) {
            return;
        }
        boolean atEnd = t.canScrollVertically(-1) && !t.canScrollVertically(1);
        if (atEnd && !wasAtEnd && enableLoadMore && !noMoreData && !loading && !refreshing
                && loadMoreListener != null && dragMode == DRAG_NONE) {
            startLoadMore();
        }
        wasAtEnd = atEnd;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Also switches load-more on (off for null) unless setEnableLoadMore was called. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!enableLoadMoreSet) {
            // Unlike this stub, the library never switches load-more off here. It only turns it on
            // for a non-null listener when setEnableLoadMore was not called, and otherwise keeps
            // the current setting.
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        enableLoadMoreSet = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (!loading) {
            footer.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        // Here the refresh listener runs at once, within this call. In the library, autoRefresh
        // first animates the header out and reports the refresh afterwards.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The library holds off finishing until the refresh has shown for a short minimum time,
        // while this stub collapses the header at once.
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            header.setText(success ? "刷新完成" : "刷新失败");
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // As with finishRefresh, the library waits out a short minimum display time before it
        // collapses the footer, while this stub collapses it at once.
        if (loading) {
            loading = false;
            footer.setText(noMoreData ? "没有更多数据了" : success ? "上拉加载更多" : "加载失败");
            animateTo(0);
        }
        return this;
    }
}
