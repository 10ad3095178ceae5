/*
 * Shows year, month and day columns, keeps the day list matched to the chosen month's length, and
 * reports each selection as one date string. The year column is indexed from startYear, so
 * setYearRange must come before setCurrentDate. Scroll events pass unchanged to the outside
 * listener.
 */
package com.solrino.library.view.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.R;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.core.WheelGroup;
import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.Calendar;

/**
 * 年、月、日三列滚轮；选中日期以 yyyy-MM-dd 回调 onWheelSelected
 */
public class WheelDatePicker extends WheelGroup {

    private final WheelCurvedPicker yearWheel;
    private final WheelCurvedPicker monthWheel;
    private final WheelCurvedPicker dayWheel;
    /**
     * The year at index 0 of the year column; every year index is turned into a year by adding
     * this.
     */
    private int startYear = 1970;
    private AbstractWheelPicker.OnWheelChangeListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        yearWheel = addWheel(context.getString(R.string.wheel_label_year));
        monthWheel = addWheel(context.getString(R.string.wheel_label_month));
        dayWheel = addWheel(context.getString(R.string.wheel_label_day));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setYearRange(startYear, year);
        monthWheel.setData(numbers(1, 12, "%02d"));
        updateDays();
        AbstractWheelPicker.OnWheelChangeListener inner = new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float offset, float extra) {
                if (listener != null) {
                    listener.onWheelScrolling(offset, extra);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onWheelScrollStateChanged(state);
                }
            }

            @Override
            public void onWheelSelected(int position, String item) {
                // Any column, the day column included, first refreshes the day list, so a changed
                // year or month is in place before the date is reported; position is that of the
                // column that moved, but the item is replaced with the full date.
                updateDays();
                if (listener != null) {
                    listener.onWheelSelected(position, getDate());
                }
            }
        };
        yearWheel.setOnWheelChangeListener(inner);
        monthWheel.setOnWheelChangeListener(inner);
        dayWheel.setOnWheelChangeListener(inner);
    }

    public void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public void setYearRange(int from, int to) {
        startYear = from;
        // Math.max keeps at least one year: a range whose end lies before its start lists only the
        // start year.
        yearWheel.setData(numbers(from, Math.max(from, to), "%d"));
    }

    /**
     * @param month 1 到 12
     */
    public void setCurrentDate(int year, int month, int day) {
        yearWheel.setItemIndex(year - startYear);
        monthWheel.setItemIndex(month - 1);
        // Runs between month and day so the day list already has the new month's length, e.g. 31
        // items for month 12, before day - 1 is selected.
        updateDays();
        dayWheel.setItemIndex(day - 1);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Month index 0 to 11 matches Calendar's zero-based months, and clear() keeps the current
        // time out of the other fields; getActualMaximum then gives 28 to 31, e.g. 29 for February
        // of a leap year.
        calendar.set(startYear + yearWheel.getItemIndex(), monthWheel.getItemIndex(), 1);
        int index = dayWheel.getItemIndex();
        dayWheel.setData(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
        dayWheel.setItemIndex(index);
    }

    /**
     * yyyy-MM-dd
     */
    public String getDate() {
        // Years are "%d" items and months and days "%02d" items, which is what gives this format.
        return yearWheel.getCurrentItem() + "-" + monthWheel.getCurrentItem() + "-" + dayWheel.getCurrentItem();
    }
}
