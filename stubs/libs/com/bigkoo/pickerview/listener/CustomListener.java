/** Stand-in for the PickerView library's CustomListener (not served by any registry). */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    /** Gets the inflated custom layout, to wire its buttons. */
    void customLayout(View v);
}
