/*
 * Holds one home-feed video item as plain fields with accessors and no logic of its own, nesting
 * other beans for the author, topic, group, comments, live room and advert. Most fields have only
 * getters. From outside, only width and height, the counters, the author, the like and follow
 * flags, the tip values, the id and the two comment lists can be changed after the object is
 * filled.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.live.network.entity.data.DataLogin;
import org.json.JSONObject;

import java.util.List;

public class DataHomeVideoContent implements BaseData {

    private String coverPic;
    /**
     * width and height are unchecked ints, so 0 stays 0. A caller dividing width by height for an
     * aspect ratio must guard against a zero height, because int division by 0 throws
     * ArithmeticException.
     */
    private int width;
    private int height;
    private String introduce;
    private List<DataTag> tagList;
    private long playCount;
    private DataLogin userResp;
    /**
     * Written only through setIsEssenceDynamic and has no getter. isEssenceDynamic() reads the
     * separate boolean essenceDynamic, so setting this int does not change what that method
     * returns.
     */
    private int isEssenceDynamic;
    /**
     * Written by setIsTop but has no getter, so a value set here cannot be read back through this
     * class.
     */
    private int isTop;
    private String title;
    /**
     * Unlike playCount and likeCount this count is an int, so a long such as 3,000,000,000 cast
     * into it comes out negative.
     */
    private int commentCount;
    private int duration;
    private boolean essenceDynamic;
    private String commentPic;
    private long createTime;
    private DataVideoTopicContent themeResp;
    private long source;
    private int bizType;
    private DataAnimeInfo animeResp;
    private MaterialResp materialResp;
    private DataPartyInfo groupActivityResp;
    /**
     * isLiked and isFollowed are ints rather than booleans, and their setters accept any int;
     * nothing here limits them to 0 and 1.
     */
    private int isLiked;
    private String downLoadFileName;
    private int size;
    private String dynamicDate;
    private int isRecommend;
    private String dynamicTitle;
    private long likeCount;
    /**
     * The getter returns the stored list itself, so a caller adding to it changes this object; the
     * list is null until set.
     */
    private List<DataComment> commentRespList;
    private int isFollowed;
    private long id;
    private DataGroup groupResp;
    /**
     * Same element type as commentRespList but a separate list; setting one leaves the other
     * untouched.
     */
    private List<DataComment> godCommentRespList;
    /**
     * Kept as an org.json JSONObject rather than a bean, so callers read its keys by name and
     * nothing here checks which keys exist; null until assigned.
     */
    private JSONObject extraExposureData;
    private long ownerId;
    private DataLiveRoomInfo recommendRoomInfo;
    /**
     * Has its own setter and is stored apart from videoTipLevel; updating one does not update the
     * other.
     */
    private long videoTotalTipDiamond;
    private int videoTipLevel;
    private String fileName;
    /**
     * A String kept apart from the int isRecommend; the class derives neither from the other.
     */
    private String ifRecommend;
    private int probe;
    private String customTagIdForTagCombine;
    private long animeId;
    /**
     * videoRank and videoRankInt have no conversion between them here, so they can disagree, e.g.
     * "3" alongside 0 when only one was supplied.
     */
    private String videoRank;
    private int videoRankInt;
    private String url;
    private DataAdv advInfoResp;

    public String getCoverPic() {
        return coverPic;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public void setIsEssenceDynamic(int isEssenceDynamic) {
        this.isEssenceDynamic = isEssenceDynamic;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getTitle() {
        return title;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isEssenceDynamic() {
        return essenceDynamic;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public DataVideoTopicContent getThemeResp() {
        return themeResp;
    }

    public long getSource() {
        return source;
    }

    public int getBizType() {
        return bizType;
    }

    public DataAnimeInfo getAnimeResp() {
        return animeResp;
    }

    public MaterialResp getMaterialResp() {
        return materialResp;
    }

    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public String getDownLoadFileName() {
        return downLoadFileName;
    }

    public int getSize() {
        return size;
    }

    public String getDynamicDate() {
        return dynamicDate;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getDynamicTitle() {
        return dynamicTitle;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DataGroup getGroupResp() {
        return groupResp;
    }

    public List<DataComment> getGodCommentRespList() {
        return godCommentRespList;
    }

    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        this.godCommentRespList = godCommentRespList;
    }

    public JSONObject getExtraExposureData() {
        return extraExposureData;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public DataLiveRoomInfo getRecommendRoomInfo() {
        return recommendRoomInfo;
    }

    public long getVideoTotalTipDiamond() {
        return videoTotalTipDiamond;
    }

    public void setVideoTotalTipDiamond(long videoTotalTipDiamond) {
        this.videoTotalTipDiamond = videoTotalTipDiamond;
    }

    public int getVideoTipLevel() {
        return videoTipLevel;
    }

    public void setVideoTipLevel(int videoTipLevel) {
        this.videoTipLevel = videoTipLevel;
    }

    public String getFileName() {
        return fileName;
    }

    public String getIfRecommend() {
        return ifRecommend;
    }

    public int getProbe() {
        return probe;
    }

    public String getCustomTagIdForTagCombine() {
        return customTagIdForTagCombine;
    }

    public long getAnimeId() {
        return animeId;
    }

    public String getVideoRank() {
        return videoRank;
    }

    public int getVideoRankInt() {
        return videoRankInt;
    }

    public String getUrl() {
        return url;
    }

    public DataAdv getAdvInfoResp() {
        return advInfoResp;
    }
}
