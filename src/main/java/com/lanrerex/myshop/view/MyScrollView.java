/*
 * A NestedScrollView that passes its new vertical scroll offset to one optional listener on every
 * scroll change.
 */
package com.lanrerex.myshop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView{
    private OnScrollListener listener=null;
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }
    public void setOnScrollListener(OnScrollListener listener){
        this.listener=listener;
    }
    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Only the new top offset is forwarded; the horizontal and old offsets are dropped, and
        // nothing is sent while no listener is set.
        if(listener!=null){
          listener.onScroll(top);
        }
    }

    public interface OnScrollListener{
    void onScroll(int scrollY);
}
}
