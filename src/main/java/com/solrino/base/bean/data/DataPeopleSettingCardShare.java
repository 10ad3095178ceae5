/*
 * Sharing data for a people setting card: a picture url and Weibo copy text.
 */
package com.solrino.base.bean.data;

public class DataPeopleSettingCardShare implements BaseData {
    private String sharePicUrl;
    private String weiboCopyWriter;

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getWeiboCopyWriter() {
        return weiboCopyWriter;
    }
}
