package com.solrino.analytics.data;

/**
 * @Description UXA 域
 */

public class UxaTopics {
    /**
     * 默认
     */
    public static final String DEFAULT = "default";
    /**
     * 消费
     */
    public static final String CONSUME = "consume";
    /**
     * 注册
     */
    public static final String REGISTER = "register";
    /**
     * 互动
     */
    public static final String INTERACT = "interact";
    /**
     * 生产
     */
    public static final String PRODUCE = "produce";
    /**
     * 充值
     */
    public static final String PAY_GOLD = "pay_gold";
    /**
     * 支付金额
     */
    public static final String PAY_AMOUNT = "pay_amount";
    /**
     * 分享
     */
    public static final String SHARE = "share";
    /**
     * 社交关系
     */
    public static final String RELATION = "relation";
    /**
     * 用户任务
     */
    public static final String USER_TASK = "user_task";

    /**
     * 广告SDK
     */
    public static final String AD_SDK = "adsdk";
    /**
     * 群管理
     */
    public static final String GROUP_MANAGE = "group_manage";
    /**
     * 电台播放
     */
    public static final String RADIO_PLAY = "radio_play";
}
