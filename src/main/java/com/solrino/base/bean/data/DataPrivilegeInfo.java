/*
 * Holds one privilege entry: an icon URL, its level and a line of text, all read-only.
 */
package com.solrino.base.bean.data;

public class DataPrivilegeInfo implements BaseData {
    private String iconUrl;
    private int level;
    private String privilegeText;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getPrivilegeText() {
        return privilegeText;
    }
}
