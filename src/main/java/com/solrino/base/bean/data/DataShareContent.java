/*
 * Holds what a share shows: copywriter text, a title, a thumbnail picture URL and the link URL. It
 * can be built empty and filled through setters, or built whole in one call.
 */
package com.solrino.base.bean.data;

public class DataShareContent implements BaseData {
    private String copywriter;
    private String thumbImgPicUrl;
    private String title;
    private String url;

    public DataShareContent() {
    }

    /**
     * The parameter order is copywriter, title, thumbnail, url, which differs from the field
     * order. title and thumbImgPicUrl are both Strings, so passing them swapped still compiles and
     * stores each in the other's field.
     */
    public DataShareContent(String copywriter, String title, String thumbImgPicUrl, String url) {
        this.copywriter = copywriter;
        this.title = title;
        this.thumbImgPicUrl = thumbImgPicUrl;
        this.url = url;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public String getThumbImgPicUrl() {
        return thumbImgPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public void setThumbImgPicUrl(String thumbImgPicUrl) {
        this.thumbImgPicUrl = thumbImgPicUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
