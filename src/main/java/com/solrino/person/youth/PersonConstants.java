/*
 * Shared constants for the person module: task types, switch and flag values, status codes,
 * preference key names and the youth mode timer period. TIMER_PERIOD_MS is 2 * 60 * 1000 = 120000
 * ms, the tick period in TimerScheduleHelper and the pending play time YouthPlayTimeUtil credits
 * per record. The two youth keys get the current uid appended in YouthPlayTimeUtil.
 */
package com.solrino.person.youth;

/**
 * person模块的常量
 */
public class PersonConstants {


    /**
     * 新手任务各种状态的type
     */
    public static final int TASK_TYPE_1 = 1;
    public static final int TASK_TYPE_2 = 2;
    public static final int TASK_TYPE_3 = 3;
    public static final int TASK_TYPE_4 = 4;
    public static final int TASK_TYPE_5 = 5;
    public static final int TASK_TYPE_6 = 6;
    public static final int TASK_TYPE_7 = 7;


    public static int taskModeFirst = 1;
    public static int taskModeSecond = 2;

    /**
     * 首次登陆APP后是否需要签到
     */
    public static final String FIRST_LOGIN_SIGN_KEY = "first_login_Sign";


    /**
     * 用户是否需要获得新的荣誉
     */
    public static final String NEW_HONOR_KEY = "get_new_honor";

    /**
     * 新手任务数量
     */
    public static final String NEW_USER_TASK_NUM_KEY = "new_user_task_num";

    public static final int TASK_LIMIT = 11;

    /**
     * 开关状态
     */
    public static final byte FLAG_OFF = (byte) 0;
    /**
     * FLAG_OFF and FLAG_ON are bytes, while TRUE_FLAG and FALSE_FLAG are strings. (byte) 1 and "1"
     * never compare equal, so a stored value must be checked against the matching pair.
     */
    public static final byte FLAG_ON = (byte) 1;

    /**
     * 标志
     */
    public static final String TRUE_FLAG = "1";
    public static final String FALSE_FLAG = "0";

    //状态码
    public static final int STATUS_CODE_0 = 0;
    public static final int STATUS_CODE_1 = 1;
    public static final int STATUS_CODE_2 = 2;
    public static final int STATUS_CODE_3 = 3;

    //定时任务2分钟执行一次
    public static final long TIMER_PERIOD_MS = 2 * 60 * 1000;

    //青少年模式累计播放时长key
    public static final String YOUTH_MODEL_TOTAL_PLAY_TIME_KEY = "youth_model_total_play_time";
    //定时任务今日日期key
    public static final String YOUTH_MODEL_TIMER_TASK_TODAY_DATE_KEY = "youth_model_timer_task_today_date";

}
