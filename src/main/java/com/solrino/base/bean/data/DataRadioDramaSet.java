/*
 * Describes one set of a radio drama: its names, pictures, audio, lyric and link URLs, counts, pay
 * and VIP rules, a nested drama and a group of sound quality variants. Most fields are read-only.
 * The counts, like state, progress, sound quality choice, audio URL and local paths have setters,
 * so callers can update them in place. The int codes payType, vipFree and type are turned into
 * booleans by the methods at the end.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioDramaSet implements BaseData {
    private String backgroundImgUrl;
    private int bizType;
    private long commentCount;
    /**
     * Stored as given by its setter; this class never checks it against the variants held in
     * setAudioResp.
     */
    private int currentSoundQualityType;
    private List<DataCVInfo> cvRespList;
    private String desc;
    private String downSetPic;
    private String downSetPicBlur;
    private long duration;
    private long likeCount;
    private String linkurl;
    private String localBackgroundResPath;
    private String localBackgroundXmlPath;
    private long newCommentCount;
    /**
     * payType, vipFree and type are raw int codes, so reading them through the boolean methods
     * below keeps the code values in one place.
     */
    private int payType;
    private List<String> picUrlSet;
    private String playSetName;
    /**
     * A long with a setter and no bounds, so nothing here keeps it within duration.
     */
    private long progress;
    private long radioDramaId;
    /**
     * The nested drama can be replaced through setRadioDramaResp, which does not update the
     * separate radioDramaId field.
     */
    private DataRadioDrama radioDramaResp;
    private DataRadioSoundQualitySet setAudioResp;
    private String setAudioUrl;
    private String setDanmuLocalPath;
    private long setId;
    private String setLrcUrl;
    private String setName;
    private String setPic;
    private String setTitle;
    private int status;
    private int vipFree;
    private boolean like;
    private String localJsonPath;
    private int type;

    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public int getBizType() {
        return bizType;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public int getCurrentSoundQualityType() {
        return currentSoundQualityType;
    }

    public List<DataCVInfo> getCvRespList() {
        return cvRespList;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownSetPic() {
        return downSetPic;
    }

    public String getDownSetPicBlur() {
        return downSetPicBlur;
    }

    public long getDuration() {
        return duration;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getLocalBackgroundResPath() {
        return localBackgroundResPath;
    }

    public String getLocalBackgroundXmlPath() {
        return localBackgroundXmlPath;
    }

    public long getNewCommentCount() {
        return newCommentCount;
    }

    public int getPayType() {
        return payType;
    }

    public List<String> getPicUrlSet() {
        return picUrlSet;
    }

    public String getPlaySetName() {
        return playSetName;
    }

    public long getProgress() {
        return progress;
    }

    public long getRadioDramaId() {
        return radioDramaId;
    }

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public DataRadioSoundQualitySet getSetAudioResp() {
        return setAudioResp;
    }

    public String getSetAudioUrl() {
        return setAudioUrl;
    }

    public String getSetDanmuLocalPath() {
        return setDanmuLocalPath;
    }

    public long getSetId() {
        return setId;
    }

    public String getSetLrcUrl() {
        return setLrcUrl;
    }

    public String getSetName() {
        return setName;
    }

    public String getSetPic() {
        return setPic;
    }

    public String getSetTitle() {
        return setTitle;
    }

    public int getStatus() {
        return status;
    }

    public int getVipFree() {
        return vipFree;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * commentCount and newCommentCount are set independently, and neither setter touches the
     * other.
     */
    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setCurrentSoundQualityType(int currentSoundQualityType) {
        this.currentSoundQualityType = currentSoundQualityType;
    }

    /**
     * Changing like does not adjust likeCount; the two are updated separately.
     */
    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLocalBackgroundResPath(String localBackgroundResPath) {
        this.localBackgroundResPath = localBackgroundResPath;
    }

    public void setLocalBackgroundXmlPath(String localBackgroundXmlPath) {
        this.localBackgroundXmlPath = localBackgroundXmlPath;
    }

    public void setLocalJsonPath(String localJsonPath) {
        this.localJsonPath = localJsonPath;
    }

    public void setNewCommentCount(long newCommentCount) {
        this.newCommentCount = newCommentCount;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setRadioDramaResp(DataRadioDrama radioDramaResp) {
        this.radioDramaResp = radioDramaResp;
    }

    public void setSetAudioUrl(String setAudioUrl) {
        this.setAudioUrl = setAudioUrl;
    }

    public void setSetDanmuLocalPath(String setDanmuLocalPath) {
        this.setDanmuLocalPath = setDanmuLocalPath;
    }

    /**
     * Only the value 1 counts, so 0, 2 or any other code gives false.
     */
    public boolean isVipFree() {
        return vipFree == 1;
    }

    /**
     * Pay type 1 is a set that has to be bought.
     */
    public boolean isSetNeedBuy() {
        // Any other pay type, such as 0 or 2, returns false.
        return payType == 1;
    }

    /**
     * Type 2 is a video set, played from its link; the others are audio sets.
     */
    public boolean isVideoType() {
        // Needs an exact match on 2, so type 1 or the default 0 returns false.
        return type == 2;
    }

    /**
     * Plain negation of isVideoType, so every type other than 2, including an unset 0, counts as
     * radio, and the two methods never return the same value.
     */
    public boolean isRadioType() {
        return !isVideoType();
    }
}
