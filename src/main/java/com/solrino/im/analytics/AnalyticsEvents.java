/*
 * Defines the analytics event names as string constants. Each constant's value, not its field
 * name, is the identifier; the values are the field names written in snake_case. Not every event
 * name lives here: CharacterGuideDialog passes its own literal.
 */
package com.solrino.im.analytics;

/**
 * The class has only static constants and no methods, so it is never meant to be instantiated for
 * its state.
 */
public class AnalyticsEvents {

    /**
     * 消息tab页展现
     */
    public static final String indexNewsShow = "index_news_show";

    /**
     * 消息中心页面展现
     */
    public static final String massageCenterShow = "massage_center_show";

    /**
     * 私聊匹配卡：点击头像查看个人主页
     */
    public static final String clickPrivateConversationMatchingcardHeadProfile = "click_private_conversation_matchingcard_head_profile";


    /**
     * 私聊匹配卡：点击查看资料
     */
    public static final String clickPrivateConversationMatchingcardProfile = "click_private_conversation_matchingcard_profile";


    /**
     * 私聊匹配卡：点击提问
     */
    public static final String clickPrivateConversationMatchingcardQuestion = "click_private_conversation_matchingcard_question";


    /**
     * 私聊中点击 角色设置
     */
    public static final String clickPrivateConversationCharacterSetting = "click_private_conversation_character_setting";

    /**
     * 私聊页：发送日常
     */
    public static final String clickTuokePrivateConversationSenddailylife = "click_tuoke_private_conversation_senddailylife";

    /**
     * 私聊页：查看聊天记录头像
     */
    public static final String clickTuokePrivateConversationChatProfile = "click_tuoke_private_conversation_chat_profile";

    /**
     * 私聊页：查看名片头像
     */
    public static final String clickTuokePrivateConversationCardProfile = "click_tuoke_private_conversation_card_profile";

    /**
     * 私聊页：点击直播间名片
     */
    public static final String clickTuokePrivateConversationLivezonecard = "click_tuoke_private_conversation_livezonecard";

    /**
     * 私聊页：点击打招呼
     */
    public static final String clickTuokePrivateConversationGreet = "click_tuoke_private_conversation_greet";
}
