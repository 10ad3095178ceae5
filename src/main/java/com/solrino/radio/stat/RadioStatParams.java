/*
 * Holds the parameter keys attached to radio statistics events; the keys mix camelCase, lowercase
 * and snake_case, so each one must be sent exactly as written.
 */
package com.solrino.radio.stat;

public class RadioStatParams {
    //业务参数
    public static final String WORK_ID = "workId";//作品ID

    public static final String PLAY_URL = "playUrl";//播放链接
    public static final String SEEK_POSITION = "seekPosition";//拖动起止位置
    public static final String URL_TYPE = "urlType";//播放源。值为local、sd、hd、real、高清、标清、原画
    public static final String RADIO_STATUS = "radiostatus";//播放状态。值为idle、buffering、playing、seekBuffering、error、end。
    public static final String ERROR_CODE = "errorcode";//播放异常时报错
    /**
     * LOCAL_STATE and ACTION both carry a 0 or 1 selection state, per their notes.
     */
    public static final String LOCAL_STATE = "localstate";//收藏框/下载框选中状态0和1
    public static final String ACTION = "action";//0未选中状态，1选中状态。
    public static final String CV_ID = "cvId";//主播id
    public static final String RADIOPLAY_CLICK_TYPE = "radioplay_click_type";//点击方式：type
    public static final String RADIOPLAY_LIST_TYPE = "radioplay_list_type";//1-5,分别代表：type
    public static final String SET_ID = "setId";//专辑id
    public static final String USER_JUMP_TYPE = "user_jump_type";//用户跳转到其他界面分享
    public static final String PAY_TYPE = "payType";//支付类型

    public static final String VIP_FREE = "vipFree";//vip免费位专属属性
}
