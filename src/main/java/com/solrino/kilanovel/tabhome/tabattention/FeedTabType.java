/*
 * Plain enum of screen identifiers, with no fields or behaviour of its own.
 */
package com.solrino.kilanovel.tabhome.tabattention;

/**
 * 动态列表和卡片所在的页面；卡片和列表按它区分行为
 */
public enum FeedTabType {
    DYNAMIC,
    RECOMMEND_DYNAMIC,
    MINE,
    USER_INFO,
    DYNAMIC_TAG,
    SUBJECT,
    DYNAMIC_DETAILS,
    GROUP_DETAILS_DYNAMIC_HOT,
    GROUP_DETAILS_DYNAMIC_NEW,
    ONLINE_LIKE,
    ONLINE_BROWSER,
    ONLINE_COMMENT,
    ONLINE_LIVE
}
