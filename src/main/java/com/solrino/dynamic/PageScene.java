/*
 * Names the pages a card can appear on; DynamicCardView stores the scene given to setData and
 * passes it to the avatar's follow setup.
 */
package com.solrino.dynamic;

/**
 * The page a dynamic feed or card is shown on; cards and feeds vary their behaviour by it.
 */
public enum PageScene {
    DYNAMIC,
    DISCOVERY,
    MINE,
    USER_INFO,
    DYNAMIC_TAG,
    SUBJECT,
    DYNAMIC_DETAILS,
    GROUP_DETAILS_DYNAMIC_HOT,
    GROUP_DETAILS_DYNAMIC_NEW,
    GROUP_CENTER_PAGE,
    ONLINE_LIKE,
    ONLINE_BROWSER,
    ONLINE_COMMENT,
    ONLINE_LIVE,
    EXTEND
}
