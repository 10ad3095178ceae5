package com.solrino.base.bean.data;

public class DataVideoShare implements BaseData {
    private String otherCopywriter;
    private String thumbImageUrl;
    private String title;
    private String url;
    private String videoUrl;
    private String weiboCopywriter;

    public String getOtherCopywriter() {
        return otherCopywriter;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWeiboCopywriter() {
        return weiboCopywriter;
    }
}
