/*
 * Read-only pair of Strings, a share long-picture URL and a Weibo copy text, both null unless
 * written from outside.
 */
package com.solrino.base.bean.data;

public class DataLongPicShare implements BaseData {

    private String shareLongPicUrl;
    private String weiboCopyWriter;

    public String getShareLongPicUrl() {
        return shareLongPicUrl;
    }

    public String getWeiboCopyWriter() {
        return weiboCopyWriter;
    }
}
