/*
 * Declares string constants used as object_key names in analytics data, with no methods or state.
 * Several names share one value: KEY_NOVEL and NOVEL_ID, KEY_LEAD and LEAD, KEY_DURATION and
 * DURATION, and KEY_OWNERID and OWNER_ID. Both names of a pair therefore write the same key, and a
 * map keyed by both keeps a single entry.
 */
package com.solrino.analytics.data;

/**
 * @Description 数据统计object_key字段需要的key有哪些方便管理定义在这里
 */

public class UxaObjectKey {
    /**
     * 直播间ID
     */
    public static final String KEY_LIVING_ROOM = "living_room";

    /**
     * 视频ID
     */
    public static final String KEY_VIDEO = "video";
    /**
     * 音频ID
     */
    public static final String KEY_AUDIO_ID = "audio";

    /**
     * 动态ID
     */
    public static final String KEY_DYNAMIC = "dynamic";
    /**
     * 评论ID
     */
    public static final String KEY_COMMENT = "comment";

    /**
     * 用户ID
     */
    public static final String KEY_USER = "user";
    /**
     * KEY_UID is uid, a different string from KEY_USER's user, so the two can sit in one map
     * without colliding.
     */
    public static final String KEY_UID = "uid";
    /**
     * 用户ID(host)
     */
    public static final String KEY_OWNERID = "ownerId";

    /**
     * 短剧ID
     */
    public static final String KEY_NOVEL = "novel";
    /**
     * Same value as KEY_NOVEL, so putting both into one map leaves only the later value.
     */
    public static final String NOVEL_ID = "novel";
    /**
     * 漫剧章节ID
     */
    public static final String KEY_CHAPTER = "chapter";

    /**
     * banner广告ID
     */
    public static final String KEY_BANNER_AD = "banner_ad";
    /**
     * 广告
     */
    public static final String KEY_ADV_ID = "advId";

    /**
     * 直播间资源值
     */
    public static final String KEY_LINK = "link";
    /**
     * Lower snake_case like most keys here, while others such as KEY_CELLPHONE are camelCase. Keys
     * compare as exact strings, so the case must be copied as is.
     */
    public static final String KEY_ROOM_SOURCE_TYPE = "room_source_type";
    public static final String KEY_ROOMS = "rooms";

    /**
     * Value is cellPhone with a capital P. A lower-case cellphone would be a different key.
     */
    public static final String KEY_CELLPHONE = "cellPhone";
    public static final String KEY_LEAD = "lead";
    /**
     * Same value as KEY_LEAD, so either name writes the lead key.
     */
    public static final String LEAD = "lead";
    /**
     * Value is labels, plural. It is a different key from the label_id value of LABEL_ID below.
     */
    public static final String KEY_LABELS = "labels";
    /**
     * 协议
     */
    public static final String KEY_PROTOCOL = "protocol";
    /**
     * 每日任务ID
     */
    public static final String KEY_DAILY_TASK_ID = "daily_task_id";
    /**
     * 连续签到天数
     */
    public static final String KEY_CHECK_IN_DAYS = "check_in_days";
    /**
     * 群聊key
     */
    public static final String KEY_CHATROOM = "chatroom";

    //判断是否新用户的key
    public static final String KEY_IS_NEW_USER = "is_new_user";

    //资源id
    public static final String KEY_RES_ID = "resourceId";
    /**
     * Pairs with KEY_RES_ID, and both use camelCase values.
     */
    public static final String KEY_RES_NAME = "resourceName";
    //注册
    public static final String KEY_SOURCE_SUBTYPE = "source_subtype";

    //电台
    public static final String RADIO_ID = "radioId";
    /**
     * Value is radiosetId with a lower-case s, unlike the SET in the constant name. Only the value
     * is sent.
     */
    public static final String RADIO_SET_ID = "radiosetId";

    /**
     * Lower snake_case value biz_type, unlike the camelCase radio keys just above it.
     */
    public static final String KEY_BIZ_TYPE = "biz_type";

    /**数据统计表，@key*/
    public static final String KEY_DURATION = "duration";
    /**服务器key*/
    public static final String DURATION = "duration";

    /**群聊大群*/
    public static final String KEY_GROUP = "group";
    /**群聊的分组活动*/
    public static final String GROUP_ACTIVITY_ID = "group_activity_id";
    /**群聊分组*/
    public static final String KEY_CLASSFICATION = "group_classification";

    /**播放时长*/
    public static final String KEY_PLAY_DURATION = "play_duration";

    /**电台播放*/
    public static final String CLICK_TYPE="clickType";
    public static final String RADIO_PLAYE="radioplay ";
    public static final String RADIO_PLAY_ID="radioplay";
    /**
     * Value is role_id with no radio prefix, even though the constant name has one. Only the value
     * is sent.
     */
    public static final String RADIO_ROLE_ID="role_id";

    /** 错误信息 */
    public static final String KEY_ERROR_MESSAGE="errorMessage";

    /**问题, 答案及结果*/
    public static final String KEY_QUESTION="question";
    /**
     * Value is answer, grouped by the comment above with KEY_QUESTION and RESULT.
     */
    public static final String KEY_ANSWER="answer";
    /**
     * RESULT has no KEY_ prefix but is still a key, grouped by the comment above with KEY_QUESTION
     * and KEY_ANSWER.
     */
    public static final String RESULT="result";
    /**返回直播间时跳转的唯一标识*/
    public static final String GOTO_LIVING = "goto_living";

    /**gift key*/
    public static final String GOOD_ID = "good_id";

    //开屏
    public static final String OPENSCREEN = "openscreen";

    /**
     * Snake_case value that matches the constant name in lower case.
     */
    public static final String MANBO_RECOMMEND_ID = "manbo_recommend_id";
    //标签id
    public static final String LABEL_ID = "label_id";

    //个人主页
    public static final String OWNER_ID = "ownerId";
}
