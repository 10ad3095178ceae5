/*
 * Shared string keys, intent actions and play-mode values for the radio player. The manager stores
 * the play list, the last played set, the sound quality and per-set progress under these keys, and
 * the lock screen broadcasts its state with the lock status action.
 */
package com.solrino.radio.play.forground;

public class RadioPlayConstants {
    private static final String APP_PACKAGE = "com.solrino.kilanovel";
    public static final String PLAYER_CHANNEL_ID = "player_channel_id";
    // 播放列表－按钮点击标志
    public static final String ACTION_PLAY_PAUSE = APP_PACKAGE + ".action_play_pause";
    public static final String ACTION_PREV = APP_PACKAGE + ".action_prev";
    public static final String ACTION_NEXT = APP_PACKAGE + ".action_next";
    public static final String ACTION_CLOSE = APP_PACKAGE + ".action_close";
    public static final String ACTION_OPEN_RADIO = APP_PACKAGE + ".action_open_radio";
    /**
     * Used both as the broadcast action and as the key of its boolean extra.
     */
    public static final String ACTION_LOCK_SCREEN_STATUS = APP_PACKAGE + ".action_lock_screen_status";

    /**
     * Holds the play list as a JSON array of sets written with Gson.
     */
    public static final String SP_KEY_PLAY_LIST = "sp_key_radio_play_list";

    public static final String SP_KEY_PLAY_MODE = "sp_key_radio_play_mode";

    // sp key值，用于存储音频的音质。
    public static final String SP_KEY_SOUND_QUALITY = "sp_key_radio_sound_quality";

    // sp key值，用于存储当前音频播放进度。
    public static final String SP_KEY_CURRENT_PLAY_PROGRESS = "sp_key_radio_current_play_progress";
    // 缓存的上次播放data数据的key
    public static final String SP_LAST_PLAY_DATA = "sp_last_radio_play_data";

    /**
     * The lock screen's previous and next buttons always pass MODE_LIST.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_LIST = 2;
    public static final int MODE_LOOP = 3;

    public static final String SP_PLAY_COME_FROM = "sp_radio_play_come_from";

    public static final String SP_KEY_PLAY_GIFT_EFFECT = "sp_key_radio_play_gift_effect";
    public static final String SP_KEY_PLAY_DANMU_SWITCH = "sp_key_radio_play_danmu_switch";
    public static final String SP_KEY_PLAY_GIFT_MEDIA = "sp_key_radio_play_gift_media";

    /**
     * 专辑播放sp文件
     */
    public static final String SHARED_PREFERENCES_URI = "content://com.solrino.kilanovel.sharedPreferencesProvider";

}
