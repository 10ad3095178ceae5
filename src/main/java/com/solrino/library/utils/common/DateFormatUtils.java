/*
 * Formats epoch-millisecond times as text in the device's zone. Fixed patterns go through
 * format(long, String). The relative forms first find the calendar-day gap with getDayOffset,
 * which compares local midnights. They then pick a localized word from the app's string resources
 * or fall back to a date pattern. Methods given a null Context use the one held by
 * AppContextHolder.
 */
package com.solrino.library.utils.common;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and clock times as text: fixed patterns, times relative to now ("5分钟前"), start times
 * of coming lives ("今天 20:00") and countdowns. Times are epoch milliseconds in the device's zone.
 */
public class DateFormatUtils {

    /**
     * Fixed lengths in milliseconds; a calendar day can differ from DAY across a daylight saving
     * change, which getDayOffset allows for.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    protected DateFormatUtils() {
    }

    public static String format(long time, String pattern) {
        // A new SimpleDateFormat per call, so no formatter is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** "yyyy-MM-dd". */
    public static String format(long time) {
        return formatDate(time);
    }

    public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatDay(long time) {
        return formatDate(time);
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String formatDateTime(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** "HH:mm". */
    public static String formatTime(long time) {
        return format(time, "HH:mm");
    }

    /** Today as the number yyyyMMdd, e.g. 20240131. */
    public static long getTodayKey() {
        // Parsed from the formatted digits, so the keys of later days compare larger.
        return Long.parseLong(format(System.currentTimeMillis(), "yyyyMMdd"));
    }

    /** Calendar days from now's day to time's day: 0 the same day, 1 the next, -1 the day before. */
    public static int getDayOffset(long now, long time) {
        // Rounding absorbs 23- or 25-hour days: midnights 23 hours apart give 23/24 ≈ 0.96, which
        // rounds to 1.
        return (int) Math.round((startOfDay(time) - startOfDay(now)) / (double) DAY);
    }

    private static long startOfDay(long time) {
        // Uses the default zone, as format does, so both agree on where a day starts.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A length of time written "H:mm" (or plain minutes) in milliseconds; 0 when it can't be read. */
    public static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // Only the first two parts are read: "1:30" gives 5,400,000, "45" gives 2,700,000 as
            // minutes, and any third part is ignored.
            String[] parts = text.trim().split(":");
            if (parts.length == 1) {
                return Long.parseLong(parts[0].trim()) * MINUTE;
            }
            return Long.parseLong(parts[0].trim()) * HOUR + Long.parseLong(parts[1].trim()) * MINUTE;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Context ctx(Context context) {
        // Falls back to the app-wide context so string resources resolve when a caller has none.
        return context != null ? context : AppContextHolder.getInstance().getContext();
    }

    /** When a coming live starts: "今天 HH:mm", "明天 HH:mm", else "MM-dd HH:mm" (with the year when not this one). */
    public static String formatStartTime(Context context, long startTime, long now) {
        // Past start times give a negative offset and, like starts two or more days ahead, fall
        // through to a date.
        int offset = getDayOffset(now, startTime);
        if (offset == 0) {
            return ctx(context).getString(R.string.utils_time_today) + " " + formatTime(startTime);
        }
        if (offset == 1) {
            return ctx(context).getString(R.string.utils_time_tomorrow) + " " + formatTime(startTime);
        }
        // The year is judged against now, so a start in the next calendar year keeps its year.
        return sameYear(now, startTime) ? format(startTime, "MM-dd HH:mm") : formatDateTime(startTime);
    }

    public static String format(Context context, long startTime, long now) {
        return formatStartTime(context, startTime, now);
    }

    public static String formatDate(Context context, long startTime, long now) {
        return formatStartTime(context, startTime, now);
    }

    public static String formatDateForAnchor(Context context, long startTime, long now) {
        return formatStartTime(context, startTime, now);
    }

    private static boolean sameYear(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR);
    }

    /** Time left until startTime: "HH:mm:ss", led by "N天 " when a day or more; "00:00:00" once it is due. */
    public static String formatCountdown(Context context, long startTime, long now) {
        // Past start times clamp to 0. Example: 90,061,000 ms left is 1 day plus 3,661,000 ms,
        // giving the days text and then "01:01:01".
        long left = Math.max(0, startTime - now);
        long days = left / DAY;
        left %= DAY;
        String clock = String.format(Locale.US, "%02d:%02d:%02d", left / HOUR, left % HOUR / MINUTE,
                left % MINUTE / 1000);
        return days > 0 ? ctx(context).getString(R.string.utils_time_days, (int) days) + " " + clock : clock;
    }

    /**
     * How long ago time was: "刚刚" under a minute, then minutes, hours, "昨天", days up to a week,
     * then the date ("MM-dd" this year, else "yyyy-MM-dd").
     */
    public static String formatRelativeTime(Context context, long time) {
        Context c = ctx(context);
        long now = System.currentTimeMillis();
        long diff = now - time;
        // A future time makes diff negative and also lands here.
        if (diff < MINUTE) {
            return c.getString(R.string.utils_time_just_now);
        }
        if (diff < HOUR) {
            // Whole minutes, rounded down: 150,000 ms gives 2.
            return c.getString(R.string.utils_time_minutes_ago, (int) (diff / MINUTE));
        }
        // Hours show only while time falls on today's date; an hour or more ago across midnight
        // counts in days, so 23:30 seen at 00:40 is yesterday.
        int days = -getDayOffset(now, time);
        if (days == 0) {
            return c.getString(R.string.utils_time_hours_ago, (int) (diff / HOUR));
        }
        if (days == 1) {
            return c.getString(R.string.utils_time_yesterday);
        }
        if (days < 7) {
            return c.getString(R.string.utils_time_days_ago, days);
        }
        return sameYear(now, time) ? format(time, "MM-dd") : formatDate(time);
    }

    /** A chat message's time: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else with the year. */
    public static String formatChatTime(Context context, long time) {
        long now = System.currentTimeMillis();
        int offset = getDayOffset(now, time);
        // Calendar days, not elapsed time: 23:59 seen at 00:01 is already yesterday.
        if (offset == 0) {
            return formatTime(time);
        }
        if (offset == -1) {
            return ctx(context).getString(R.string.utils_time_yesterday) + " " + formatTime(time);
        }
        // A future day (offset 1 or more) also takes this branch.
        return sameYear(now, time) ? format(time, "MM-dd HH:mm") : formatDateTime(time);
    }
}
