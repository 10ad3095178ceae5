/*
 * Holds a page's name and parameters, fixed at construction; id and type are set only when the
 * four-argument constructor is used.
 */
package com.solrino.analytics.data;

import java.util.Map;

/**
 * A page an event refers to: its name and parameters, and for the current page its id and type.
 */
public class PageInfo {

    private String page_name;
    private Map<String, String> page_params;
    private String page_id;
    private String page_type;

    public PageInfo(String pageName, Map<String, String> pageParams) {
        this.page_name = pageName;
        this.page_params = pageParams;
    }

    public PageInfo(String pageName, Map<String, String> pageParams, String pageId, String pageType) {
        // Reuses the two-argument constructor, so the map is kept as passed, and only then sets id
        // and type.
        this(pageName, pageParams);
        this.page_id = pageId;
        this.page_type = pageType;
    }
}
