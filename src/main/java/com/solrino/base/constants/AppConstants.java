/*
 * Holds constant keys, codes and limits, and also mutable static fields that act as process-wide
 * state. Nothing here saves the mutable fields, so they return to their initial values every time
 * the process starts, and they are read and written without locking.
 */
package com.solrino.base.constants;

/**
 * Constants shared by the modules (preference keys, request types, limits) and the few
 * process-wide values the live room and the start-up keep while the app runs.
 */
public final class AppConstants {

    // Preference keys; the user's uid is appended where a tip is shown once per user.
    public static final String showBtnMoreRedPointFlag = "show_btn_more_red_point_flag";
    public static final String showBtnSoundEffectRedPointFlag = "show_btn_sound_effect_red_point_flag";
    public static final String showBtnPkRedPointFlag = "show_btn_pk_red_point_flag";
    public static final String showBtnRecordRedPointFlag = "show_btn_record_red_point_flag";
    public static final String showBtnGrabMusicRedPointFlag = "show_btn_grab_music_red_point_flag";
    public static final String showMorePromptHostFlag = "show_more_prompt_host_flag";
    public static final String showSelectPicPromptHostFlag = "show_select_pic_prompt_host_flag";
    public static final String showSelectPicPromptViewerFlag = "show_select_pic_prompt_viewer_flag";
    public static final String showMicPromptHostFlag = "show_mic_prompt_host_flag";
    public static final String showScreenRecordPermissionGuideFlag = "show_screen_record_permission_guide_flag";
    public static final String KEY_RED_PACKET_AUTO_FOLLOW_TIP = "key_red_packet_auto_follow_tip";
    public static final String novelShowGiftAnimationKey = "novel_show_gift_animation";
    public static final String importantUsersPref = "important_users";
    public static final String KEY_MAKE_FACE_STORE_ENTERED = "key_make_face_store_entered";

    /** Operation on a viewer's microphone. */
    public static final int MIC_OPERATE_OPEN = 1;
    public static final int MIC_OPERATE_CLOSE = 2;

    /** Member list types asked of the server. */
    public static final int CHAT_ROOM_MEMBER_LIST = 1;
    /**
     * CHAT_ROOM_MEMBER_TYPE has the same value as CHAT_ROOM_MEMBER_LIST, and MEMBER_QUERY_TYPE the
     * same as ROOM_MEMBER_QUERY_TYPE, so each pair sends the same number.
     */
    public static final int CHAT_ROOM_MEMBER_TYPE = 1;
    public static final int ROOM_MEMBER_QUERY_TYPE = 2;
    public static final int MEMBER_QUERY_TYPE = 2;

    /**
     * These are separate from BaseConstants and ServerCode. The top count matches MAX_STICK_NUM at
     * 3, while the recommend limit here is 5 rather than 10.
     */
    public static final int MAX_GROUP_TOP_DYNAMIC_COUNT = 3;
    public static final int GROUP_RECOMMEND_LIMIT = 5;

    /** Whether the volume hint is offered at all (tablets only). */
    public static final boolean SHOW_VOLUME_LOWER_HINT = true;

    /** Where the start-up asks which network supplier the device is on; a setting. */
    public static String ipLookupUrl = "http://localhost/iplookup";

    // Values kept while the app runs.
    public static String cachedVersion;
    /**
     * Set and read by other code at run time; they stay null or false until something assigns
     * them.
     */
    public static String cachedAdvText;
    public static String encodedSupplier;
    public static boolean flagEC;
    /**
     * These two start as true, unlike the other flags here, which start as false.
     */
    public static boolean showVolumeLowerTip = true;
    public static boolean needShowVolumeTip = true;
    public static boolean isRoomPageActive;
    public static boolean engineUpdateEnabled;
    /** The stream quality (rate type) chosen in the room; -1 when none was. */
    public static int currentRateType = -1;
    /**
     * Both start at -1, the same no-choice value as currentRateType.
     */
    public static int lastRateType = -1;
    public static int selectedRateType = -1;
    /**
     * Both start as false until other code records a choice.
     */
    public static boolean rateManuallySelected;
    public static boolean hasSelectedRate;

    private AppConstants() {
    }
}
