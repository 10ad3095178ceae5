/*
 * Represents one comment with its author, text, like state, the ids that tie it to a root object
 * and to its parent thread, its creation time, and a list of child comments of the same type, so
 * replies nest. Like count, isLiked, comment id, child list, comment count, the more-reply flag
 * and the reply page number can all be set on an existing instance. This keeps the paging state
 * for loading replies on the comment itself. Nothing here loads or merges replies.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataComment implements BaseData {

    private DataLogin userInfo;
    private String content;
    private int likeCount;
    /**
     * Two like markers, a boolean and an int. setIsLiked changes only the int, so liked can fall
     * out of step with it.
     */
    private boolean liked;
    private int isLiked;
    /**
     * Ids tying the comment to its root object and top-level thread. They are only stored here and
     * never checked against each other.
     */
    private long commentId;
    private long rootId;
    private int rootType;
    private int incrExp;
    private boolean godComment;
    private long createTime;
    /**
     * Nests recursively, since each child can hold its own children. The list is null when not
     * filled, and the setter replaces it without copying.
     */
    private List<DataComment> childCommentRespList;
    /**
     * May be null, as it has no initializer and no setter fills it here.
     */
    private DataLogin parentUserInfo;
    /**
     * Kept separately from childCommentRespList's size, so the two can differ when only some
     * replies are present.
     */
    private int commentCount;
    private long rootSubId;
    private long firstLevelCommentId;
    /**
     * Paging state for replies. The setters just store the values; nothing here increments
     * replyPageNo or clears hasMoreReply when the last page arrives.
     */
    private boolean hasMoreReply;
    private int replyPageNo;

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public String getContent() {
        return content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getRootId() {
        return rootId;
    }

    public int getRootType() {
        return rootType;
    }

    public int getIncrExp() {
        return incrExp;
    }

    public boolean isGodComment() {
        return godComment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<DataComment> getChildCommentRespList() {
        return childCommentRespList;
    }

    public void setChildCommentRespList(List<DataComment> childCommentRespList) {
        this.childCommentRespList = childCommentRespList;
    }

    public DataLogin getParentUserInfo() {
        return parentUserInfo;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getRootSubId() {
        return rootSubId;
    }

    public long getFirstLevelCommentId() {
        return firstLevelCommentId;
    }

    public boolean isHasMoreReply() {
        return hasMoreReply;
    }

    public void setHasMoreReply(boolean hasMoreReply) {
        this.hasMoreReply = hasMoreReply;
    }

    public int getReplyPageNo() {
        return replyPageNo;
    }

    public void setReplyPageNo(int replyPageNo) {
        this.replyPageNo = replyPageNo;
    }
}
