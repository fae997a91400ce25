package com.lanrerex.myshop.sourceslib.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrerex.myshop.R;

/**
 * Frame that shows one of four states over the same place: its own child from the layout as the
 * content, or an error, empty or loading view. It starts on the content. The state views are made
 * on first use; the empty view's button (R.id.btn) shows only when a screen has given it a click
 * listener.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View errorView;
    private View emptyView;
    private View loadingView;
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        super(context);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        setViewState(viewState);
    }

    public int getViewState() {
        return viewState;
    }

    /**
     * 0 content, 1 error, 2 empty, 3 loading. Any other value shows the content.
     */
    public void setViewState(int state) {
        viewState = state;
        View shown = getView(state);
        if (state == VIEW_STATE_EMPTY) {
            View btn = shown.findViewById(R.id.btn);
            if (btn != null) {
                btn.setVisibility(btn.hasOnClickListeners() ? View.VISIBLE : View.GONE);
            }
        }
        setShown(contentView, shown);
        setShown(errorView, shown);
        setShown(emptyView, shown);
        setShown(loadingView, shown);
    }

    /**
     * The view of a state, made now if it has not been shown yet. The content state gives the
     * layout's own child, or null when there is none.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_ERROR:
                if (errorView == null) {
                    errorView = addStateView(R.layout.msv_layout_error);
                }
                return errorView;
            case VIEW_STATE_EMPTY:
                if (emptyView == null) {
                    emptyView = addStateView(R.layout.msv_layout_empty);
                }
                return emptyView;
            case VIEW_STATE_LOADING:
                if (loadingView == null) {
                    loadingView = addStateView(R.layout.msv_layout_loading);
                }
                return loadingView;
            default:
                return contentView;
        }
    }

    private View addStateView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.setVisibility(View.GONE);
        addView(view);
        return view;
    }

    private void setShown(View view, View shown) {
        if (view != null) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }
}
