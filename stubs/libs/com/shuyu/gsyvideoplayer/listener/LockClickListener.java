/** Stand-in for the GSYVideoPlayer library's LockClickListener (not served by any registry). */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    /** lock: whether the controls are now locked. */
    void onClick(View view, boolean lock);
}
