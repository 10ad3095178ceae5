/*
 * Lays out wheel pickers in one row, each followed by its own label, and gives subclasses addWheel
 * to build a column and numbers to fill one with numeric items. The public setters pass one style
 * value to every wheel or every label present at the time of the call, so columns added later get
 * none of it. Subclasses therefore add all their columns in their constructors, before any caller
 * can style the group.
 */
package com.solrino.library.view.wheelpicker.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 并排的几列滚轮，每列后面可跟一个单位文字
 */
public abstract class WheelGroup extends LinearLayout {

    /**
     * Kept in the order columns were added and in step with labels: labels.get(i) is the label
     * after wheels.get(i), since addWheel always adds one of each, even when the label is empty.
     */
    protected final List<WheelCurvedPicker> wheels = new ArrayList<>();
    protected final List<TextView> labels = new ArrayList<>();

    public WheelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    protected WheelCurvedPicker addWheel(String label) {
        WheelCurvedPicker wheel = new WheelCurvedPicker(getContext());
        // Zero width with weight 1 makes all wheels share the free width equally, while each label
        // takes only the width of its text.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        wheels.add(wheel);
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labels.add(labelView);
        return wheel;
    }

    protected static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        // Both ends are inclusive, e.g. numbers(0, 23, "%02d") gives 24 items, "00" to "23"; a
        // from greater than to gives an empty list.
        for (int i = from; i <= to; i++) {
            list.add(String.format(format, i));
        }
        return list;
    }

    public void setTextSize(int px) {
        for (WheelCurvedPicker wheel : wheels) {
            wheel.setTextSize(px);
        }
    }

    public void setTextColor(int color) {
        for (WheelCurvedPicker wheel : wheels) {
            wheel.setTextColor(color);
        }
    }

    public void setCurrentTextColor(int color) {
        for (WheelCurvedPicker wheel : wheels) {
            wheel.setCurrentTextColor(color);
        }
    }

    public void setItemSpace(int space) {
        for (WheelCurvedPicker wheel : wheels) {
            wheel.setItemSpace(space);
        }
    }

    public void setItemCount(int count) {
        for (WheelCurvedPicker wheel : wheels) {
            wheel.setItemCount(count);
        }
    }

    public void setLabelColor(int color) {
        for (TextView label : labels) {
            label.setTextColor(color);
        }
    }

    /**
     * @param sp 单位文字的字号
     */
    public void setLabelTextSize(float sp) {
        for (TextView label : labels) {
            // Unlike the wheel size, which is in pixels, label size is in sp, so it follows the
            // user's font scale.
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }
}
