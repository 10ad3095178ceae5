/*
 * Base for the post types: it holds their shared fields and answers the DynamicModel getters and
 * setters from them. The class is abstract and adds no content of its own, so subtypes supply
 * theirs. The like, follow, comment-count and comment-list fields have setters and can change in
 * place after loading. The tags, group, activity and recommend flag stay read-only.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * What every post (pictures, audio) carries besides its own content: its author, text, date,
 * likes, comments, tags and the group and activity it went to, as a post's card shows them.
 */
public abstract class DataDynamicContent implements BaseData, DynamicModel {

    private long id;
    private String title;
    private String dynamicDate;
    private DataLogin userResp;
    /**
     * The flags are ints, not booleans, so whatever number was filled in is kept as is; this class
     * gives no meaning to any value.
     */
    private int isLike;
    private int likeCount;
    private int commentCount;
    private int isFollowed;
    private int isRecommend;
    private List<DataTag> tagList;
    private DataGroup groupResp;
    private DataPartyInfo groupActivityResp;
    private List<DataComment> commentRespList;
    /**
     * Kept in a list separate from commentRespList; each setter replaces its whole list reference.
     */
    private List<DataComment> godCommentRespList;

    @Override
    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same title field as getTitle, typed as CharSequence to fit the interface, so the
     * two never differ.
     */
    @Override
    public CharSequence getDynamicTitle() {
        return title;
    }

    @Override
    public String getDynamicDate() {
        return dynamicDate;
    }

    @Override
    public DataLogin getUserResp() {
        return userResp;
    }

    @Override
    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    @Override
    public int getIsLike() {
        return isLike;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    @Override
    public int getLikeCount() {
        return likeCount;
    }

    /**
     * Sets the count directly without looking at isLike, so a caller that toggles a like must
     * update both.
     */
    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int getIsFollowed() {
        return isFollowed;
    }

    @Override
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    @Override
    public int getIsRecommend() {
        return isRecommend;
    }

    @Override
    public List<DataTag> getTagList() {
        return tagList;
    }

    @Override
    public DataGroup getGroupResp() {
        return groupResp;
    }

    @Override
    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    @Override
    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    @Override
    public List<DataComment> getGodCommentRespList() {
        return godCommentRespList;
    }

    @Override
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        this.godCommentRespList = godCommentRespList;
    }
}
