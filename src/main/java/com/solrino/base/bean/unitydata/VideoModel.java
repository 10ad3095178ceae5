/*
 * Adapts a DataHomeVideoContent to the DynamicModel interface so that a video item can be handled
 * like other dynamic entries. Nearly every method forwards to the wrapped object, so setters
 * change that shared instance directly. Two methods hold logic. getDynamicTitle prepends a marker
 * string for certain business types, and isContentAheadColored reports, under the same conditions,
 * whether that marker was added.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class VideoModel implements DynamicModel {
    /**
     * Set once in the constructor and never reassigned here. Every method dereferences it, so a
     * null passed to the constructor makes each call throw NullPointerException.
     */
    private DataHomeVideoContent videoResp;

    @Override
    public DataPartyInfo getGroupActivityResp() {
        return videoResp.getGroupActivityResp();
    }

    public VideoModel(DataHomeVideoContent videoResp) {
        this.videoResp = videoResp;
    }

    @Override
    public void setUserResp(DataLogin userResp) {
        videoResp.setUserResp(userResp);
    }

    @Override
    public DataLogin getUserResp() {
        return videoResp.getUserResp();
    }

    @Override
    public String getDynamicDate() {
        return videoResp.getDynamicDate();
    }

    @Override
    public CharSequence getDynamicTitle() {
        // Recommended items, where isRecommend is 1, get the raw title with no prefix, which
        // matches isContentAheadColored returning false for them.
        if (videoResp.getIsRecommend() == 1) {
            return videoResp.getDynamicTitle();
        }

        String textContent = videoResp.getDynamicTitle();
        // bizType 12 with source 0 or 1 gets the origin prefix, and bizType 4 gets the pia prefix
        // only when a theme is attached. For example, bizType 12 with source 2 matches neither
        // branch and returns the plain title.
        if (videoResp.getBizType() == 12
                && (videoResp.getSource() == 0 || videoResp.getSource() == 1L)) {

            // A null title is appended as the text null after the prefix, because Java string
            // concatenation does not skip null.
            textContent = ResourceUtils.getString(R.string.origin_flag) + textContent;
        } else if (videoResp.getBizType() == 4 && videoResp.getThemeResp() != null) {
            textContent = ResourceUtils.getString(R.string.pia_flag) + textContent;
        }
        return textContent;
    }

    /**
     * Shares its branches with getDynamicTitle, so a prefix case added there needs the same case
     * here, or the two will disagree about whether the title starts with a marker.
     */
    public boolean isContentAheadColored() {
        if (videoResp.getIsRecommend() == 1) {
            return false;
        }

        boolean isContentAheadColored = false;
        if (videoResp.getBizType() == 12
                && (videoResp.getSource() == 0 || videoResp.getSource() == 1L)) {
            isContentAheadColored = true;
        } else if (videoResp.getBizType() == 4 && videoResp.getThemeResp() != null) {
            isContentAheadColored = true;
        }
        return isContentAheadColored;
    }


    public DataHomeVideoContent getVideoResp() {
        return videoResp;
    }

    @Override
    public int getIsLike() {
        // Reads isLiked under the interface's isLike name; setIsLike writes the same field.
        return videoResp.getIsLiked();
    }

    @Override
    public int getLikeCount() {
        // Narrows the like count to int, so a count above Integer.MAX_VALUE would wrap to a wrong
        // value.
        return (int) videoResp.getLikeCount();
    }

    @Override
    public int getCommentCount() {
        return videoResp.getCommentCount();
    }

    /**
     * Writes straight into the wrapped object, so any other holder of that DataHomeVideoContent
     * sees the new count.
     */
    @Override
    public void setCommentCount(int count) {
        videoResp.setCommentCount(count);
    }

    @Override
    public List<DataTag> getTagList() {
        return videoResp.getTagList();
    }

    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {
        videoResp.setCommentRespList(commentRespList);
    }

    @Override
    public List<DataComment> getCommentRespList() {
        return videoResp.getCommentRespList();
    }

    @Override
    public int getIsFollowed() {
        return videoResp.getIsFollowed();
    }

    @Override
    public long getId() {
        return videoResp.getId();
    }

    @Override
    public void setIsLike(int isLiked) {
        videoResp.setIsLiked(isLiked);
    }

    @Override
    public void setLikeCount(int count) {
        videoResp.setLikeCount(count);
    }

    @Override
    public void setIsFollowed(int isFollowed) {
        videoResp.setIsFollowed(isFollowed);
    }

    @Override
    public DataGroup getGroupResp() {
        return videoResp.getGroupResp();
    }

    @Override
    public int getIsRecommend() {
        return videoResp.getIsRecommend();
    }

    @Override
    public List<DataComment> getGodCommentRespList() {
        return videoResp.getGodCommentRespList();
    }

    @Override
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        videoResp.setGodCommentRespList(godCommentRespList);
    }
}
