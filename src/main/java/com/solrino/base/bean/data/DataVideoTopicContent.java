/*
 * Describes one video in a topic: the ids of the video, its creator, material and theme, a title
 * and cover, the creation time, the duration, and the comment and like counts. Only isLiked and
 * likeCount have setters; this class never assigns any other field.
 */
package com.solrino.base.bean.data;

public class DataVideoTopicContent implements BaseData {
    private int commentCount;
    private String coverPic;
    private long createTime;
    private long createUid;
    private int duration;
    private long id;
    /**
     * Stored as an int rather than a boolean, so setIsLiked accepts any number. It is not tied to
     * likeCount, so changing one leaves the other as it was.
     */
    private int isLiked;
    private long likeCount;
    private long materialId;
    private long themeId;
    private String title;

    public int getCommentCount() {
        return commentCount;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCreateUid() {
        return createUid;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getMaterialId() {
        return materialId;
    }

    public long getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }
}
