/** Stand-in for the WheelView library's IPickerViewData (not served by any registry). */
package com.contrarywind.interfaces;

/**
 * An option object that names itself in a picker wheel (others show their toString()).
 */
public interface IPickerViewData {

    String getPickerViewText();
}
