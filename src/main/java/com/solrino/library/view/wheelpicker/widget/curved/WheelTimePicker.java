/*
 * Shows hour and minute columns whose indexes are the time itself, and lets the caller switch
 * between padded and unpadded items without losing the selection.
 */
package com.solrino.library.view.wheelpicker.widget.curved;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.R;
import com.solrino.library.view.wheelpicker.core.WheelGroup;
import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

/**
 * 时、分两列滚轮
 */
public class WheelTimePicker extends WheelGroup {

    private final WheelCurvedPicker hourWheel;
    private final WheelCurvedPicker minuteWheel;

    public WheelTimePicker(Context context) {
        this(context, null);
    }

    public WheelTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourWheel = addWheel(context.getString(R.string.wheel_label_hour));
        minuteWheel = addWheel(context.getString(R.string.wheel_label_minute));
        setDigitType(0);
    }

    /**
     * @param type 0 两位数字（补零），其余不补零
     */
    public void setDigitType(int type) {
        String format = type == 0 ? "%02d" : "%d";
        // Read before the lists are replaced and reapplied afterwards, so switching format keeps
        // the same hour and minute.
        int hour = hourWheel.getItemIndex();
        int minute = minuteWheel.getItemIndex();
        hourWheel.setData(numbers(0, 23, format));
        minuteWheel.setData(numbers(0, 59, format));
        setCurrentTime(hour, minute);
    }

    public void setCurrentTime(int hour, int minute) {
        hourWheel.setItemIndex(hour);
        minuteWheel.setItemIndex(minute);
    }

    public void setTimeLabels(String hourLabel, String minuteLabel) {
        // Index 0 and 1 are the hour and minute labels, in the order the constructor added them.
        labels.get(0).setText(hourLabel);
        labels.get(1).setText(minuteLabel);
    }

    /**
     * HH:mm
     */
    public String getTime() {
        // Built from indexes rather than items, so the result stays zero-padded even after
        // setDigitType with a non-zero type, e.g. 7 and 5 give 07:05.
        return String.format("%02d:%02d", hourWheel.getItemIndex(), minuteWheel.getItemIndex());
    }
}
