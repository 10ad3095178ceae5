/*
 * Keeps a per-uid daily play total for youth mode in SpUtils storage and checks it against a
 * one-hour limit. recordPlayAndCheckLimit adds the pending amount to the total and sets one
 * TIMER_PERIOD_MS as pending for its next call. flushPlayTime adds the real elapsed time early and
 * lowers the pending amount to match. The total-related methods also call resetDailyIfNeeded,
 * which zeroes the total on a new day.
 */
package com.solrino.person.youth;

import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.SpUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 青少年播放时长工具类
 */
public class YouthPlayTimeUtil {

    //本次计时开始时间
    public static long sessionStartMs;
    //青少年模式累计播放时长上限
    public static final long YOUTH_LIMIT_MS = 60 * 60 * 1000;
    //尚未计入sp缓存的播放时长
    public static long pendingPlayMs = 0;

    /**
     * 当前小时是否处于[startTimeHour, endTimeHour)之内
     *
     * @return true 处于该时间段之内
     */
    public static boolean isInTimeWindow(int startTimeHour, int endTimeHour) {
        // Negative hours give false. Otherwise start must be below end for any hour to match: (8,
        // 22) matches 8:00 to 21:59 local time, and (22, 6) matches none.
        if (startTimeHour < 0 || endTimeHour < 0) {
            return false;
        }
        int currentHour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
        return currentHour >= startTimeHour && currentHour < endTimeHour;
    }

    /**
     * 记录播放时长并判断是否达到限制
     * @return 是否达到限制
     */
    public static boolean recordPlayAndCheckLimit() {
        // Marks this call as the new session start, so a later flushPlayTime counts only time
        // after it.
        sessionStartMs = System.currentTimeMillis();

        //重置每天时长
        resetDailyIfNeeded();
        //累计播放时长更新到sp缓存
        long totalPlayTime = (Long) SpUtils.get(AppContextHolder.getInstance().getContext(),
                PersonConstants.YOUTH_MODEL_TOTAL_PLAY_TIME_KEY + ServiceHub.getInstance().getAccountService().getUid(),
                0L);
        // Adds the period left pending by the previous call. This is 0 on the first call after
        // TimerScheduleHelper.start, and afterwards 120000 ms less whatever flushPlayTime has
        // already added.
        totalPlayTime += pendingPlayMs;
        savePlayTime(totalPlayTime);
        pendingPlayMs = PersonConstants.TIMER_PERIOD_MS;
        // The limit is 60 * 60 * 1000 = 3600000 ms, so with whole periods of 120000 ms it is
        // reached once 30 have been credited.
        return totalPlayTime >= YOUTH_LIMIT_MS;
    }

    /**
     * 是否达到播放时长上限
     */
    public static boolean isOverLimit() {
        //重置每天时长
        resetDailyIfNeeded();
        //累计播放时长
        long totalPlayTime = (Long) SpUtils.get(AppContextHolder.getInstance().getContext(),
                PersonConstants.YOUTH_MODEL_TOTAL_PLAY_TIME_KEY + ServiceHub.getInstance().getAccountService().getUid(),
                0L);
        return totalPlayTime >= YOUTH_LIMIT_MS;
    }

    /**
     * 保存播放时长到sp缓存中
     */
    public static void savePlayTime(long playTime) {
        SpUtils.put(AppContextHolder.getInstance().getContext(),
                PersonConstants.YOUTH_MODEL_TOTAL_PLAY_TIME_KEY + ServiceHub.getInstance().getAccountService().getUid(),
                playTime);
        //重置每天时长
        resetDailyIfNeeded();
    }

    /**
     * flush播放时长，保存到sp缓存中
     */
    public static void flushPlayTime() {
        resetDailyIfNeeded();
        long now = System.currentTimeMillis();
        long totalPlayTime = (Long) SpUtils.get(AppContextHolder.getInstance().getContext(),
                PersonConstants.YOUTH_MODEL_TOTAL_PLAY_TIME_KEY + ServiceHub.getInstance().getAccountService().getUid(),
                0L);
        // Adds the time elapsed since sessionStartMs, then takes that span off the pending period
        // and moves sessionStartMs to now, so the same span is not added again.
        if (now > sessionStartMs && sessionStartMs > 0) {
            SpUtils.put(AppContextHolder.getInstance().getContext(),
                    PersonConstants.YOUTH_MODEL_TOTAL_PLAY_TIME_KEY + ServiceHub.getInstance().getAccountService().getUid(),
                    totalPlayTime + now - sessionStartMs);
            // Example: a flush 50000 ms after the last record adds 50000 to the total and cuts
            // pending from 120000 to 70000, so the next record adds only the remaining 70000.
            pendingPlayMs = Math.max(0, pendingPlayMs - (now - sessionStartMs));
            sessionStartMs = now;
        }
    }

    /**
     * 日期变化时重置播放时长
     */
    public static void resetDailyIfNeeded() {
        int today = new GregorianCalendar().get(Calendar.DAY_OF_YEAR);
        int lastDate = (Integer) SpUtils.get(AppContextHolder.getInstance().getContext(), PersonConstants.YOUTH_MODEL_TIMER_TASK_TODAY_DATE_KEY + ServiceHub.getInstance().getAccountService().getUid(), 0);
        // The stored day defaults to 0, while DAY_OF_YEAR runs from 1 to 366, so the first check
        // for a uid always resets.
        if (today != lastDate) {
            // On a new day both the unsaved pending time and the current uid's stored total go
            // back to zero. The stored date is kept per uid, like the total.
            pendingPlayMs = 0;
            SpUtils.put(AppContextHolder.getInstance().getContext(), PersonConstants.YOUTH_MODEL_TIMER_TASK_TODAY_DATE_KEY + ServiceHub.getInstance().getAccountService().getUid(), today);
            SpUtils.put(AppContextHolder.getInstance().getContext(),
                    PersonConstants.YOUTH_MODEL_TOTAL_PLAY_TIME_KEY + ServiceHub.getInstance().getAccountService().getUid(),
                    0L);
        }
    }
}
