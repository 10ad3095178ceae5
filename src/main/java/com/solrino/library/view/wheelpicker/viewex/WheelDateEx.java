/*
 * Builds a day column, an hour column and a minute column, and turns their three indexes into one
 * instant counted from the first day's midnight. setDate fixes that midnight, the earliest allowed
 * instant and both formats, and must have run before any callback fires; the constructor runs it
 * with a 30-day range that starts now. A selection in any column reports the whole choice,
 * formatted, to the optional listener.
 */
package com.solrino.library.view.wheelpicker.viewex;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.library.R;
import com.solrino.library.view.wheelpicker.core.AbstractWheelPicker;
import com.solrino.library.view.wheelpicker.core.WheelGroup;
import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期、时、分三列滚轮，从今天起可选若干天；选中时间变化时回调格式化后的文字
 */
public class WheelDateEx extends WheelGroup {

    public interface TimeChangeListener {
        void onTimeChanged(String time);
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final WheelCurvedPicker dayWheel;
    private final WheelCurvedPicker hourWheel;
    private final WheelCurvedPicker minuteWheel;
    /**
     * Midnight at the start of the first listed day; day index i means i calendar days after it.
     */
    private long firstDay;
    /**
     * Earliest instant getRealChooseTime may return; it is the startTime last passed to setDate,
     * seconds included.
     */
    private long minTime;
    private SimpleDateFormat timeFormat;
    private TimeChangeListener timeChangeListener;

    public WheelDateEx(Context context) {
        this(context, null);
    }

    public WheelDateEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayWheel = addWheel("");
        hourWheel = addWheel(context.getString(R.string.wheel_label_hour));
        minuteWheel = addWheel(context.getString(R.string.wheel_label_minute));
        hourWheel.setData(numbers(0, 23, "%02d"));
        minuteWheel.setData(numbers(0, 59, "%02d"));
        // One listener serves all three columns and ignores which column moved, because a change
        // in any column alters the combined time.
        AbstractWheelPicker.OnWheelChangeListener inner = new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String item) {
                notifyTimeChanged();
            }
        };
        dayWheel.setOnWheelChangeListener(inner);
        hourWheel.setOnWheelChangeListener(inner);
        minuteWheel.setOnWheelChangeListener(inner);
        setDate(30, System.currentTimeMillis(), context.getString(R.string.wheel_day_format),
                context.getString(R.string.wheel_time_format), System.currentTimeMillis());
    }

    /**
     * @param days        可选的天数
     * @param startTime   第一天所在的时刻
     * @param dayFormat   日期列的格式（SimpleDateFormat）
     * @param timeFormat  回调文字的格式（SimpleDateFormat）
     * @param defaultTime 初始选中的时刻
     */
    public void setDate(long days, long startTime, String dayFormat, String timeFormat, long defaultTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        firstDay = calendar.getTimeInMillis();
        minTime = startTime;
        this.timeFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
        SimpleDateFormat dayFormatter = new SimpleDateFormat(dayFormat, Locale.getDefault());
        List<String> dayItems = new ArrayList<>();
        // A days value of zero or below leaves the day column empty; each step adds a calendar
        // day, so the labels stay right across daylight-saving changes.
        for (int i = 0; i < days; i++) {
            dayItems.add(dayFormatter.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        dayWheel.setData(dayItems);
        Calendar chosen = Calendar.getInstance();
        // A default earlier than the start is raised to it, e.g. a start at 14:37 today with an
        // earlier default selects day 0, hour 14, minute 37.
        chosen.setTimeInMillis(Math.max(defaultTime, startTime));
        Calendar chosenDay = (Calendar) chosen.clone();
        chosenDay.set(Calendar.HOUR_OF_DAY, 0);
        chosenDay.set(Calendar.MINUTE, 0);
        chosenDay.set(Calendar.SECOND, 0);
        chosenDay.set(Calendar.MILLISECOND, 0);
        // Midnights lie a whole number of days apart give or take a daylight-saving hour.
        dayWheel.setItemIndex((int) Math.round((chosenDay.getTimeInMillis() - firstDay) / (double) DAY));
        // The hour and minute lists hold 0 to 23 and 0 to 59 in order, so each index equals its
        // value.
        hourWheel.setItemIndex(chosen.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setItemIndex(chosen.get(Calendar.MINUTE));
    }

    public void setTimeChangeListener(TimeChangeListener listener) {
        timeChangeListener = listener;
    }

    /**
     * 选中的时刻（毫秒），不早于起始时刻
     */
    public long getRealChooseTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstDay);
        // Rebuilds the instant the same way setDate derived the index, adding calendar days rather
        // than multiples of DAY.
        calendar.add(Calendar.DAY_OF_MONTH, dayWheel.getItemIndex());
        calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getItemIndex());
        calendar.set(Calendar.MINUTE, minuteWheel.getItemIndex());
        long time = calendar.getTimeInMillis();
        // Clamps picks before the start, e.g. day 0 at 09:00 with a start at 14:37 returns the
        // start itself; otherwise seconds and milliseconds are zero.
        return Math.max(time, minTime);
    }

    private void notifyTimeChanged() {
        if (timeChangeListener != null) {
            timeChangeListener.onTimeChanged(timeFormat.format(new Date(getRealChooseTime())));
        }
    }
}
