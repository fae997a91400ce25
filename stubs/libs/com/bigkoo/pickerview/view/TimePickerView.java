/** Stand-in for the PickerView library's TimePickerView (not served by any registry). */
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheels for the fields chosen by setType (year 1900-2100, month, day, hour, minute, second),
 * starting at now. The reported date takes the fields not shown from now.
 */
public class TimePickerView extends BasePickerView {

    /**
     * The year range is fixed here; the library's builder can set another with setRangDate, which
     * this stub never reads.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    /**
     * Wheels start at the moment the picker is built; the library starts at the date given to
     * setDate, which this stub never reads.
     */
    private final Calendar start = Calendar.getInstance();
    /** The wheel of each field, null for a field not shown. */
    private final WheelView[] fieldWheels = new WheelView[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        int shown = 0;
        for (int i = 0; i < 6; i++) {
            if (shows(i)) {
                shown++;
            }
        }
        List<WheelView> wheels = makeWheels(shown);
        int next = 0;
        for (int i = 0; i < 6 && next < wheels.size(); i++) {
            if (shows(i)) {
                fieldWheels[i] = wheels.get(next++);
            }
        }
        for (int i = 0; i < 6; i++) {
            if (fieldWheels[i] != null) {
                fieldWheels[i].setItems(labels(i, first(i), last(i)));
                fieldWheels[i].setCurrentItem(value(i, start) - first(i));
            }
        }
        if (fieldWheels[0] != null) {
            fieldWheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillDays());
        }
        if (fieldWheels[1] != null) {
            fieldWheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillDays());
        }
    }

    private boolean shows(int field) {
        return options.type != null && field < options.type.length && options.type[field];
    }

    /** The value a field shows: the month counts from 1. */
    private static int value(int field, Calendar calendar) {
        int value = calendar.get(FIELDS[field]);
        return field == 1 ? value + 1 : value;
    }

    private int first(int field) {
        switch (field) {
            case 0:
                return MIN_YEAR;
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private int last(int field) {
        switch (field) {
            case 0:
                return MAX_YEAR;
            case 1:
                return 12;
            case 2:
                return daysIn(chosen(0), chosen(1));
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static List<String> labels(int field, int from, int to) {
        List<String> labels = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            labels.add((field >= 3 && v < 10 ? "0" + v : String.valueOf(v)) + LABELS[field]);
        }
        return labels;
    }

    /** The value chosen for a field: its wheel's, or now's for a field not shown. */
    private int chosen(int field) {
        WheelView wheel = fieldWheels[field];
        return wheel == null ? value(field, start) : first(field) + wheel.getCurrentItem();
    }

    private void fillDays() {
        WheelView days = fieldWheels[2];
        if (days != null) {
            int day = chosen(2);
            days.setItems(labels(2, 1, last(2)));
            days.setCurrentItem(day - 1);
        }
    }

    @Override
    protected void returnData() {
        if (options.timeSelectListener == null) {
            return;
        }
        int year = chosen(0);
        int month = chosen(1);
        int day = Math.min(chosen(2), daysIn(year, month));
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, chosen(3), chosen(4), chosen(5));
        // The listener gets null for the view here; the library passes the view given to
        // show(View), if any.
        options.timeSelectListener.onTimeSelect(calendar.getTime(), null);
    }
}
