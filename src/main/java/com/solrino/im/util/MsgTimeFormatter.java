/*
 * Turns a message timestamp into the label shown in message lists. formatRelativeTime picks a
 * bucket by the day distance from now given by TimeUtils.daysBetween. It hands messages two or
 * more days old to formatDateTime, which picks its format string by whether the message falls in
 * the current year.
 */
package com.solrino.im.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.solrino.base.AppContextHolder;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.im.R;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.common.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Description 消息时间相对格式化
 */
public class MsgTimeFormatter {
    /**
     * 格式化规则：当天显示几小时前/几分钟前/刚刚，昨天显示昨天加时间，更早的显示日期时间
     */
    public static String formatRelativeTime(long lastMsgTime) {
        long curTime = System.currentTimeMillis();

        // Equal timestamps land here too: a difference of zero or less is shown as just now.
        if (curTime - lastMsgTime <= 0) {
            // 未来的消息，直接返回刚刚
            return ResourceUtils.getString(R.string.im_just_now);
        }

        int dateDiff = TimeUtils.daysBetween(lastMsgTime, curTime);
        if (dateDiff == 0) {
            // Example: a message 2 h 30 min old gives timeLag 9,000,000 ms, hourLag 2 and the
            // label 2 plus the hours suffix. At 45 min old hourLag is 0 and minuteLag is 45. Under
            // one minute both are 0 and just now is returned.
            long timeLag = (curTime - lastMsgTime) % DateUtils.DAY_IN_MILLIS;
            long hourLag = timeLag / DateUtils.HOUR_IN_MILLIS;
            if (hourLag > 0) {
                return hourLag + ResourceUtils.getString(R.string.im_several_hours_before);
            }
            long minuteLag = (timeLag % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            if (minuteLag >= 1) {
                return minuteLag + ResourceUtils.getString(R.string.im_several_minutes_before);
            }
            return ResourceUtils.getString(R.string.im_just_now);
        } else if (dateDiff == 1) {
            return ResourceUtils.getString(R.string.im_yesterday) + " " + TimeUtils.formatTimeOfDay(lastMsgTime);
        } else {
            return formatDateTime(lastMsgTime);
        }
    }

    /**
     * 格式化成 xx月xx日 xx:xx 或者 年月日
     */
    public static String formatDateTime(long lastMsgTime) {
        // The current year is read before the calendar is moved to the message time, and both use
        // the default time zone; a message from an earlier year gets the yyyymmdd_hhmm format.
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(lastMsgTime));
        int msgYear = calendar.get(Calendar.YEAR);
        Context context = AppContextHolder.getInstance().getContext();
        if (msgYear == curYear) {
            return DateFormatUtils.format(lastMsgTime, context.getString(R.string.im_time_format_mmdd_hhmm));
        } else {

            return DateFormatUtils.format(lastMsgTime, context.getString(R.string.im_time_format_yyyymmdd_hhmm));
        }
    }

}
