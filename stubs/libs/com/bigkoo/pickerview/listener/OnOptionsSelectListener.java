/** Stand-in for the PickerView library's OnOptionsSelectListener (not served by any registry). */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /** The chosen index on each wheel (0 for a wheel not shown); v may be null. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
