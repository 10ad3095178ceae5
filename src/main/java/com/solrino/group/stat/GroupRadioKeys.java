package com.solrino.group.stat;

/**
 * 电台
 */
public class GroupRadioKeys {
    //电台页面
    public static final String radioPage = "group_page_radio";
}
