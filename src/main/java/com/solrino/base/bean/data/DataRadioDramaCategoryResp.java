/*
 * Holds a category name and a scheme string, both read-only.
 */
package com.solrino.base.bean.data;

public class DataRadioDramaCategoryResp implements BaseData {
    private String name;
    private String scheme;

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }
}
