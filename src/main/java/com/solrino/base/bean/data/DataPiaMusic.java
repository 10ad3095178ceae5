/*
 * A pia music track with a name and a url; download is the one field that can be changed after the
 * object exists.
 */
package com.solrino.base.bean.data;

public class DataPiaMusic implements BaseData {
    private String name;
    private String url;
    private boolean download;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
