/*
 * Describes one live room as plain fields: its host, status, prices, playback URLs, times,
 * counters, discount, tags, comments and rank list. There is no logic, and each getter returns the
 * stored field. Setters exist only for uid and roomId, status, title, back picture, userInfo, some
 * counters, the local video URL, start time, price, introduce and copywriter text, and the auth
 * object.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class DataLiveRoomInfo implements BaseData {

    /**
     * uid, roomId, id and contentId are four separate longs. The class never copies one into
     * another, so a caller must pick the one it means.
     */
    private long uid;
    private long roomId;
    private int status;
    private String title;
    private String backPic;
    /**
     * goldPrice and memberPrice are longs while price is a settable int. The three are
     * independent, and nothing here keeps them in step.
     */
    private long goldPrice;
    private String videoUrl;
    /**
     * videoUrl, rtmpPlayUrl, offlineVideoUrl, offlineResUrl and videoLocalUrl are separate
     * strings. Only videoLocalUrl has a setter, so it is the one callers can replace after the
     * object is filled.
     */
    private String rtmpPlayUrl;
    private String pushFlow;
    private int funcType;
    /**
     * userInfo and userResp are distinct DataLogin fields, and only userInfo has a setter; setting
     * it does not affect getUserResp.
     */
    private DataLogin userInfo;
    /**
     * inRestModeInLive and restModeInUserProfile are separate booleans, each false until assigned.
     */
    private boolean inRestModeInLive;
    private long id;
    private long memberPrice;
    private long duration;
    /**
     * payNumber, watchNumber and questionNumber are settable int counters. communicateNumber is
     * read-only, and onlineNumber is a long, so moving counts between them may need a cast.
     */
    private int payNumber;
    private int watchNumber;
    private List<String> userTagName;
    private String defaultBackgroundPicUrl;
    private DataLogin userResp;
    private String offlineVideoUrl;
    private String videoLocalUrl;
    /**
     * An int here, whereas DataHomeVideoContent keeps likeCount as a long. Copying that long in
     * needs a cast, and 3,000,000,000 becomes -1,294,967,296.
     */
    private int likeCount;
    private long contentId;
    /**
     * liveStartTime, liveEndTime, actualTime and buyTime are raw longs with no unit fixed here,
     * and costTime is a String. The duration field is stored, not derived from them, and only
     * liveStartTime can be set.
     */
    private long liveEndTime;
    private long actualTime;
    private String introduce;
    private DataColumnInfo categoryInfo;
    private long liveStartTime;
    private boolean immeStart;
    /**
     * Typed as an ArrayList rather than a List and returned by reference, so edits through the
     * getter change this object.
     */
    private ArrayList<DataMultiRate> mutiRatePlayUrlResp;
    private DataSoundMatch soundMatchData;
    /**
     * The only nested bean with a setter, so callers can attach or replace wbRtcSdkAuth after the
     * room is read.
     */
    private WBVideoLiveAuth wbRtcSdkAuth;
    /**
     * Stays false until assigned, and the getter cannot tell a missing value from an explicit
     * false.
     */
    private boolean paid;
    private int imType;
    private int price;
    private DataRoomDiscount roomDiscountResp;
    /**
     * roomType, roomSourceType, roomSourceCode, funcType, imType and status are plain int codes,
     * and nothing here restricts their values.
     */
    private int roomType;
    private List<DataRoomCoverIcon> iconUrlList;
    private long buyTime;
    private String commentPic;
    private int commentCount;
    private String offlineResUrl;
    private int roomSourceCode;
    private String livingCopywriter;
    private String nickName;
    private int questionNumber;
    private boolean restModeInUserProfile;
    private List<DataComment> commentRespList;
    private int communicateNumber;
    private int isRecommend;
    /**
     * tagList and userTagName are separate lists of DataTag and String; neither is built from the
     * other here.
     */
    private List<DataTag> tagList;
    private String costTime;
    /**
     * A long stored apart from rankListUserInfo; this class does not derive it from that list.
     */
    private long diamonds;
    private List<DataCloseRank> rankListUserInfo;
    private int roomSourceType;
    private String trailerPic;
    private long onlineNumber;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public long getGoldPrice() {
        return goldPrice;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getRtmpPlayUrl() {
        return rtmpPlayUrl;
    }

    public String getPushFlow() {
        return pushFlow;
    }

    public int getFuncType() {
        return funcType;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isInRestModeInLive() {
        return inRestModeInLive;
    }

    public long getId() {
        return id;
    }

    public long getMemberPrice() {
        return memberPrice;
    }

    public long getDuration() {
        return duration;
    }

    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public List<String> getUserTagName() {
        return userTagName;
    }

    public String getDefaultBackgroundPicUrl() {
        return defaultBackgroundPicUrl;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public String getOfflineVideoUrl() {
        return offlineVideoUrl;
    }

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public long getContentId() {
        return contentId;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public long getActualTime() {
        return actualTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public DataColumnInfo getCategoryInfo() {
        return categoryInfo;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public boolean isImmeStart() {
        return immeStart;
    }

    public ArrayList<DataMultiRate> getMutiRatePlayUrlResp() {
        return mutiRatePlayUrlResp;
    }

    public DataSoundMatch getSoundMatchData() {
        return soundMatchData;
    }

    public WBVideoLiveAuth getWbRtcSdkAuth() {
        return wbRtcSdkAuth;
    }

    public void setWbRtcSdkAuth(WBVideoLiveAuth wbRtcSdkAuth) {
        this.wbRtcSdkAuth = wbRtcSdkAuth;
    }

    public boolean isPaid() {
        return paid;
    }

    public int getImType() {
        return imType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public DataRoomDiscount getRoomDiscountResp() {
        return roomDiscountResp;
    }

    public int getRoomType() {
        return roomType;
    }

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getOfflineResUrl() {
        return offlineResUrl;
    }

    public int getRoomSourceCode() {
        return roomSourceCode;
    }

    public String getLivingCopywriter() {
        return livingCopywriter;
    }

    public void setLivingCopywriter(String livingCopywriter) {
        this.livingCopywriter = livingCopywriter;
    }

    public String getNickName() {
        return nickName;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public boolean isRestModeInUserProfile() {
        return restModeInUserProfile;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public int getCommunicateNumber() {
        return communicateNumber;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }

    public String getCostTime() {
        return costTime;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public List<DataCloseRank> getRankListUserInfo() {
        return rankListUserInfo;
    }

    public int getRoomSourceType() {
        return roomSourceType;
    }

    public String getTrailerPic() {
        return trailerPic;
    }

    public long getOnlineNumber() {
        return onlineNumber;
    }
}
