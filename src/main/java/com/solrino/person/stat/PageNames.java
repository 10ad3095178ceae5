/*
 * Page name strings for the person statistics code, one per screen, all in lower snake case.
 * MY_COLLECTION_LIST and HIS_COLLECTION_LIST are the owner's view and another user's view of the
 * same collection list.
 */
package com.solrino.person.stat;

public class PageNames {

    public static final String SEARCH_RESULT = "search_result";//搜索结果页
    public static final String EDIT_USER_INFO = "edit_user_info";//编辑用户个人资料页
    public static final String HIS_COLLECTION_LIST = "his_collection_list";//TA的收藏
    public static final String MY_COLLECTION_LIST = "my_collection_list";//我的收藏
    public static final String MY_DOWNLOAD_LIST = "my_download_list";//我的下载
    public static final String MY_VISIT_HISTORY_LIST = "my_visit_history_list";//我的足迹
    public static final String MY_PURCHASE_LIST = "my_purchase_list";//我的购买
    public static final String GIFTMAP_HOMEPAGE = "giftmap_homepage";//礼物图鉴页
}
