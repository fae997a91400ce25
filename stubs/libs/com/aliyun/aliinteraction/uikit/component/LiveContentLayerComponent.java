/** Stand-in for the live SDK's content layer (no registry serves the SDK): a plain container for the room's overlay views. */
package com.aliyun.aliinteraction.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LiveContentLayerComponent extends FrameLayout {

    public LiveContentLayerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
