/*
 * A mutable carrier that a sender fills through setters and posts; receivers read the fields that
 * match contentType. Many methods are aliases over a few fields, so different screens can use
 * their own names for the same value, and when two setters share a field the later call wins.
 * Fields never set keep Java defaults: 0, false or null.
 */
package com.solrino.base.event;

import com.solrino.base.bean.data.DataComment;

import java.util.List;

/**
 * Posted when the user follows someone or likes, comments on or plays a piece of content, so that
 * every screen showing it stays in step. The sender's hash lets a screen skip its own event.
 */
public class FollowChangeEvent {

    /** What changed. */
    public enum ContentType {
        /**
         * getId returns the user id only for this value.
         */
        ContentTypeFollow,
        ContentTypeLike,
        ContentTypeComment,
        ContentTypeCommentAndLike,
        ContentTypeCommentAndLikeAndPlayCount
    }

    /**
     * Null until set; getId then falls to contentId.
     */
    private ContentType contentType;
    /**
     * Read by getSenderHash, getSenderId, getSourceId, getSourceHash and getPublisherHashCode, and
     * written by setSenderHash, setSenderId, setPublisherHashCode and setFromActivity.
     */
    private int senderHash;
    /**
     * One slot written by setType, setSource, setRequestCode, setRefreshType, setEventCode and
     * setFromType, and read only through getItemType.
     */
    private int type;
    private long uid;
    private boolean followed;
    private long contentId;
    /**
     * Written by setBizType and setRootType alike.
     */
    private int bizType;
    private boolean liked;
    private long likeCount;
    private int commentCount;
    /**
     * Kept by reference, so later changes to the sender's list show through to receivers.
     */
    private List<DataComment> comments;
    private int playCount;
    private boolean success;
    private int position;
    private long chapterId;
    private int action;
    private int tipLevel;
    private int tipCount;
    private long tipDiamond;
    private long totalTipDiamond;
    private long tipAmount;
    private long videoResId;
    private long danmuCount;

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    /** Hash of the screen that posted the event. */
    public int getSenderHash() {
        return senderHash;
    }

    public void setSenderHash(int senderHash) {
        this.senderHash = senderHash;
    }

    public int getSenderId() {
        return senderHash;
    }

    public void setSenderId(int senderId) {
        this.senderHash = senderId;
    }

    public int getSourceId() {
        return senderHash;
    }

    public int getSourceHash() {
        return senderHash;
    }

    public int getPublisherHashCode() {
        return senderHash;
    }

    public void setPublisherHashCode(int publisherHashCode) {
        this.senderHash = publisherHashCode;
    }

    public void setFromActivity(int activityHash) {
        this.senderHash = activityHash;
    }

    /** Where the change came from (a page code such as 100). */
    public int getItemType() {
        // E.g. after setSource(100) it returns 100, the same as after setType(100).
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSource(int source) {
        this.type = source;
    }

    public void setRequestCode(int requestCode) {
        this.type = requestCode;
    }

    public void setRefreshType(int refreshType) {
        this.type = refreshType;
    }

    public void setEventCode(int eventCode) {
        this.type = eventCode;
    }

    public void setFromType(int fromType) {
        this.type = fromType;
    }

    /** The user followed or unfollowed. */
    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * getUserId and getTargetId read the same uid that setUid and setUserId write.
     */
    public long getUserId() {
        return uid;
    }

    public void setUserId(long userId) {
        this.uid = userId;
    }

    public long getTargetId() {
        return uid;
    }

    /** The user for a follow, else the content. */
    public long getId() {
        // E.g. uid 7 and contentId 9: Follow returns 7, while Like, any other type or a null
        // contentType returns 9.
        return contentType == ContentType.ContentTypeFollow ? uid : contentId;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * Same flag as isFollowed, under a getter name.
     */
    public boolean getFollowState() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    /**
     * Root id and content id are one field, so setRootId overwrites what setContentId stored.
     */
    public long getRootId() {
        return contentId;
    }

    public void setRootId(long rootId) {
        this.contentId = rootId;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setRootType(int rootType) {
        this.bizType = rootType;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * isLiked, getIsLiked and getLikeStatus all read one flag.
     */
    public boolean getIsLiked() {
        return liked;
    }

    public boolean getLikeStatus() {
        return liked;
    }

    /** 1 when liked, 2 when not. */
    public int getAttitude() {
        // Never 0: a liked flag never set is false and gives 2.
        return liked ? 1 : 2;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getPraiseCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getTotalCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<DataComment> getCommentList() {
        // getCommentList and getCommentRespList return the same list.
        return comments;
    }

    public List<DataComment> getCommentRespList() {
        return comments;
    }

    public void setComments(List<DataComment> comments) {
        this.comments = comments;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        // The long is narrowed to int: 1,500 stays 1,500, but 3,000,000,000 comes out as
        // -1,294,967,296.
        this.playCount = (int) playCount;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getTipLevel() {
        return tipLevel;
    }

    /**
     * Same value as getTipLevel; getVideoTotalTipDiamond likewise mirrors getTotalTipDiamond.
     */
    public int getVideoTipLevel() {
        return tipLevel;
    }

    public int getTipCount() {
        return tipCount;
    }

    public long getTipDiamond() {
        return tipDiamond;
    }

    public long getTotalTipDiamond() {
        return totalTipDiamond;
    }

    public long getVideoTotalTipDiamond() {
        return totalTipDiamond;
    }

    public long getTipAmount() {
        return tipAmount;
    }

    public long getVideoResId() {
        return videoResId;
    }

    public long getDanmuCount() {
        return danmuCount;
    }
}
