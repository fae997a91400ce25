/** Stand-in for the PickerView library's OptionsPickerView (not served by any registry). */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One to three linked wheels: the second shows the list of the first's chosen item, the third the
 * list of the first two's chosen items. Items show getPickerViewText() (IPickerViewData) or
 * toString().
 */
public class OptionsPickerView extends BasePickerView {

    private final List<WheelView> wheels;
    private List<?> items1 = Collections.emptyList();
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheels = makeWheels(3);
        wheel(0).setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond();
            fillThird();
        });
        if (wheel(1) != null) {
            wheel(1).setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
        }
    }

    private WheelView wheel(int index) {
        return index < wheels.size() ? wheels.get(index) : null;
    }

    private int current(int index) {
        WheelView wheel = wheel(index);
        return wheel == null || wheel.getVisibility() != WheelView.VISIBLE ? 0 : wheel.getCurrentItem();
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        items1 = options1Items == null ? Collections.emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        if (wheel(1) != null) {
            wheel(1).setVisibility(items2 == null ? WheelView.GONE : WheelView.VISIBLE);
        }
        if (wheel(2) != null) {
            wheel(2).setVisibility(items3 == null ? WheelView.GONE : WheelView.VISIBLE);
        }
        setSelectOptions(options.option1, options.option2, options.option3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        wheel(0).setItems(texts(items1));
        wheel(0).setCurrentItem(option1);
        fillSecond();
        if (wheel(1) != null) {
            wheel(1).setCurrentItem(option2);
        }
        fillThird();
        if (wheel(2) != null) {
            wheel(2).setCurrentItem(option3);
        }
    }

    private void fillSecond() {
        if (wheel(1) != null && items2 != null) {
            wheel(1).setItems(texts(child(items2, current(0))));
        }
    }

    private void fillThird() {
        if (wheel(2) != null && items3 != null) {
            wheel(2).setItems(texts(child(child(items3, current(0)), current(1))));
        }
    }

    private static List<?> child(List<?> lists, int index) {
        if (lists == null || index >= lists.size() || !(lists.get(index) instanceof List)) {
            return Collections.emptyList();
        }
        return (List<?>) lists.get(index);
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        for (Object item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        return texts;
    }

    /** Reports the wheels' current indexes to the OnOptionsSelectListener. */
    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            // In this stub the fourth argument is always null, unlike the PickerView library,
            // which passes the view that was clicked to confirm.
            options.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), null);
        }
    }
}
