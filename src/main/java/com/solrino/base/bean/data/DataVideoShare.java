/*
 * A read-only set of share fields for a video: a title, a page url, a video url and a thumbnail
 * url. It also holds two separate texts, weiboCopywriter and otherCopywriter, plus a constant that
 * names the plain share scenario as 0.
 */
package com.solrino.base.bean.data;

public class DataVideoShare implements BaseData {
    /**
     * The scenario of a plain video share.
     */
    public static final int VIDEO_SHARE_TYPE_NORMAL = 0;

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
