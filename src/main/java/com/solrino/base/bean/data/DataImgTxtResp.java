/*
 * Adds picture-post fields to those inherited from DataDynamicContent, with no logic beyond
 * accessors.
 */
package com.solrino.base.bean.data;

import java.util.List;

/** A picture post: its pictures, and what every post carries (see DataDynamicContent). */
public class DataImgTxtResp extends DataDynamicContent {

    /**
     * Written only by setIsEssenceDynamic and never read here; isEssenceDynamic() returns the
     * separate boolean essenceDynamic instead.
     */
    private int isEssenceDynamic;
    /**
     * Has a setter but no getter, so the value cannot be read back.
     */
    private int isTop;
    private boolean essenceDynamic;
    private String commentPic;
    private List<ImgInfo> imgList;
    private long uid;

    public void setIsEssenceDynamic(int isEssenceDynamic) {
        this.isEssenceDynamic = isEssenceDynamic;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public boolean isEssenceDynamic() {
        return essenceDynamic;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public List<ImgInfo> getImgList() {
        return imgList;
    }

    public long getUid() {
        return uid;
    }
}
