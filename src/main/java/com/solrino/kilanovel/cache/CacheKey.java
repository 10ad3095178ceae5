/*
 * Names the cache entries LocalCache uses; each constant pairs a store name with a key prefix, and
 * callers may append a URL or page suffix to that prefix.
 */
package com.solrino.kilanovel.cache;

public enum CacheKey {
    LOCAL_NOVEL_CATEGORY("novel_category_page", "current_page_"),
    ;

    private String name;
    private String prefix;

    CacheKey(String name, String prefix){
        this.name = name;
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

}
