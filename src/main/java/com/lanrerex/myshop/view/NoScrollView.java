/*
 * A ScrollView whose scrolling can be turned on or off; it starts turned off. When off, it never
 * intercepts touches and declines the ACTION_DOWN, so the rest of the gesture goes to children or
 * parents instead. When on, it behaves as a plain ScrollView.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 处理滑动冲突,可以禁止ScrollView滑动,使子View拿到的触摸事件尽可能多
 * {@link #onInterceptTouchEvent} 默认不拦截任何事件
 */
public class NoScrollView extends ScrollView {
    private boolean mScrollable = false;//默认为false，表示不可以滚动

    public NoScrollView(Context context) {
        super(context);
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置是否可以滚动
     */
    public void setScrollingEnabled(boolean scrollable) {
        this.mScrollable = scrollable;
    }

    public boolean isScrollable() {
        return this.mScrollable;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //由否消费的规则，如果某View在处于ACTION_MOVE/ACTION_UP时为true,
            // 则父View一定收不到ACTION_MOVE/ACTION_UP事件序列
            case MotionEvent.ACTION_DOWN:
                if (this.isScrollable()) {
                    return super.onTouchEvent(ev);
                }
                // This branch runs only when mScrollable is false, so it returns false and the
                // view does not take the gesture.
                return mScrollable;
        }
        // Events other than ACTION_DOWN go to ScrollView unchanged. Usually they only arrive after
        // the down was accepted.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.isScrollable()) {
            //这里不拦截，父容器可以消费事件序列就去消费
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
