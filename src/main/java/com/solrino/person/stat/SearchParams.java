/*
 * Parameter names for search statistics. SEARCH_TYPE names the result type field, and RADIOPLAY is
 * one value that field can hold.
 */
package com.solrino.person.stat;

/**
 * 搜索模块的参数
 */

public class SearchParams {

    /**
     * 搜索关键词名
     */
    public static final String KEYWORD = "keyword";//搜索关键词
    public static final String SEARCH_WORD = "search_word";// 搜索词
    public static final String SEARCH_TYPE = "search_type";//搜索结果类型
    public static final String RADIOPLAY = "radioplay";//广播剧结果类型标识
    public static final String MUSIC_CD_ID = "music_cd_id";//Cd_ID
}
