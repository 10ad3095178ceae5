/*
 * Defines what a feed card reads and updates on any kind of content: author, date, title, tags,
 * like and follow flags, counts and comment lists. TimelineItemResp.getDynamicModel returns either
 * a VideoModel wrapping a video or the picture-text or audio post itself, so those post classes
 * implement this interface.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * What a dynamic card shows of its content, whatever kind of content it is.
 */
public interface DynamicModel {
    DataPartyInfo getGroupActivityResp();
    void setUserResp(DataLogin userResp);
    DataLogin getUserResp();
    String getDynamicDate();
    /**
     * Returned as a CharSequence, so the title may carry styled spans rather than being only a
     * plain String.
     */
    CharSequence getDynamicTitle();
    int getIsLike();
    int getLikeCount();
    int getCommentCount();
    void setCommentCount(int count);
    List<DataTag> getTagList();
    void setCommentRespList(List<DataComment> commentRespList);
    List<DataComment> getCommentRespList();
    int getIsFollowed();
    long getId();
    void setIsLike(int isLiked);
    void setLikeCount(int count);
    void setIsFollowed(int isFollowed);
    DataGroup getGroupResp();
    int getIsRecommend();
    List<DataComment> getGodCommentRespList();
    void setGodCommentRespList(List<DataComment> godCommentRespList);
}
