/*
 * One button with a label, an icon reference and a link string. Each is read-only and null unless
 * filled.
 */
package com.solrino.base.bean.data;

public class DataButton implements BaseData {

    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
