/*
 * Lists tabs in tabList, each a Tab with a numeric type and a display name, kept in the list's
 * order.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * The tabs of the search result page; type 1 is the combined result.
 */
public class DataSearchTab implements BaseData {

    private List<Tab> tabList;

    public List<Tab> getTabList() {
        return tabList;
    }

    /**
     * Has getters only, so a tab's type and name stay as built.
     */
    public static class Tab implements BaseData {
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
