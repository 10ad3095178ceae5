/*
 * Three read-only values, which stay null or zero until filled; the version is a plain int.
 */
package com.solrino.base.bean.data;

/** A file resource the server offers, such as a font: its name, version and download url. */
public class DataFileResourceUnion implements BaseData {

    private String name;
    private int version;
    /**
     * Kept as a string, and no format is checked here.
     */
    private String url;

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
