/*
 * Cache locations, each made of a module name plus an entry key and read through getModule and
 * getKey. The four host page keys share one module. The four search keys ending in an underscore
 * take a suffix in YouthCacheHelper, so SEARCH_HOT_WORD with suffix 1 is stored as
 * hot_search_word_1.
 */
package com.solrino.person.youth;

/**
 * 缓存key管理
 */
public enum CacheKey {

    /**
     * person:我的页面相关的缓存
     */
    HOST_PAGE_INFO("person_host_page", "host_page_info"),
    HOST_PAGE_TAB_ME("person_host_page", "host_page_tab_me"),
    HOST_PAGE_TAB_LIVE("person_host_page", "host_page_tab_live"),
    HOST_PAGE_TAB_NOVEL("person_host_page", "host_page_tab_novel"),

    /**
     * search:搜索首页模块，缓存key
     */
    SEARCH_CACHE_KEY_SEARCH_RESULT_TAB_LIST("search_host_page", "cache_key_search_result_tab_list"),// 搜索结果TAB
    SEARCH_HOT_WORD("search_host_page", "hot_search_word_"),// 缓存热门词条
    SEARCH_HOT_TAG("search_host_page", "hot_search_tag_"),// 缓存热门标签
    SEARCH_HOT_LABEL("search_host_page", "hot_search_label_"),// 缓存热门广播标签
    SEARCH_BANNER("search_host_page", "search_banner_");// 缓存搜索banner


    private String module;
    private String key;

    CacheKey(String module, String key) {
        this.module = module;
        this.key = key;
    }

    public String getModule() {
        return module;
    }

    public String getKey() {
        return key;
    }
}
