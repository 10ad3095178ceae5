/*
 * Holds one chapter with its counts, prices, review state and the user and novel it belongs to.
 * Only the like state, like count, title, status, price and paid flag have setters, so those are
 * the values code changes after loading; everything else keeps its loaded value.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class ChaptersBean implements BaseData {

    private long chapterId;
    private int isLike;
    private int likeCount;
    private int chapterRank;
    private String title;
    /**
     * Kept apart from chapterId; the two have separate getters and nothing here treats them as
     * equal.
     */
    private long id;
    private long novelId;
    private long updateTime;
    private int chapterType;
    private int status;
    private String rejectReason;
    private int wordCount;
    private int viewCount;
    /**
     * Integer, not int, so it can be null; unboxing getPrice into an int then throws
     * NullPointerException.
     */
    private Integer price;
    private int paidCount;
    private long publishTime;
    private String publishLog;
    private int commentCount;
    /**
     * Same null rule as price.
     */
    private Integer memberPrice;
    private DataLogin userResp;
    private DataNovelDetailWithUserInfo novelResp;
    /**
     * Stored as an int; getIsPaid turns it into a boolean.
     */
    private int isPaid;

    public long getChapterId() {
        return chapterId;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getChapterRank() {
        return chapterRank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public long getNovelId() {
        return novelId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getChapterType() {
        return chapterType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getPublishLog() {
        return publishLog;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public Integer getMemberPrice() {
        return memberPrice;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public DataNovelDetailWithUserInfo getNovelResp() {
        return novelResp;
    }

    /**
     * True only for exactly 1: a stored 0 or 2 both read as unpaid.
     */
    public boolean getIsPaid() {
        return isPaid == 1;
    }

    /**
     * Takes the raw int, so pass 1 to mark the chapter paid; any other value reads back as false.
     */
    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }
}
