/*
 * Holds a set of app-wide settings, such as on/off switches, limits, levels, a rate and resource
 * paths, all exposed through getters only. Nothing in the class assigns a field. Each one keeps
 * the Java default of false, 0 or null unless whatever fills the object sets it. A caller
 * therefore cannot tell an absent switch from one that is turned off.
 */
package com.solrino.base.bean.data;

public class DataConfiguration implements BaseData {

    private boolean piaScriptSwitcher;
    /**
     * Nested notice settings; this is null when never filled, so check it before reading its
     * frequency.
     */
    private DataFansGroupNotice fansGroupNotice;
    private boolean updateUserInfoSwitch;
    private String updateUserInfoDesc;
    private boolean audioSupport;
    private int chapterPublishMaxNum;
    private boolean novelPriorityAudit;
    private boolean hasChargeActivity;
    private boolean pushSwitch;
    private boolean youthModeSwitch;
    private int uploadVideoDurationLimit;
    private boolean hasRegistered;
    /**
     * Held as text although the other switches are booleans, so it has no false default and stays
     * null when unset.
     */
    private String engineUpdateSwitch;
    /**
     * commentLevel, enterRoomSELevel and highLevel are plain ints, and this class does no range
     * check on them.
     */
    private int commentLevel;
    private String picturePath;
    private int enterRoomSELevel;
    /**
     * An int, so a rate with a fractional part cannot be held here; an unset rate also reads as 0.
     */
    private int exchangeRate;
    private boolean showImgTxtNew;
    private boolean showAudioNew;
    private boolean showChatNew;
    private String audioPath;
    private int videoRoomFuncType;
    private boolean weChatRenewalSwitch;
    private boolean shieldSwitchOpen;
    private boolean novelRanklistSwitch;
    private int highLevel;
    private boolean uploadSwitch;
    private boolean forceUploadSwitch;
    /**
     * An int status kept beside the youthModeSwitch boolean; the two are separate fields that
     * nothing here keeps consistent.
     */
    private int youthModeStatus;

    public boolean isPiaScriptSwitcher() {
        return piaScriptSwitcher;
    }

    public DataFansGroupNotice getFansGroupNotice() {
        return fansGroupNotice;
    }

    public boolean isUpdateUserInfoSwitch() {
        return updateUserInfoSwitch;
    }

    public String getUpdateUserInfoDesc() {
        return updateUserInfoDesc;
    }

    public boolean isAudioSupport() {
        return audioSupport;
    }

    public int getChapterPublishMaxNum() {
        return chapterPublishMaxNum;
    }

    public boolean isNovelPriorityAudit() {
        return novelPriorityAudit;
    }

    public boolean isHasChargeActivity() {
        return hasChargeActivity;
    }

    public boolean isPushSwitch() {
        return pushSwitch;
    }

    public boolean isYouthModeSwitch() {
        return youthModeSwitch;
    }

    public int getUploadVideoDurationLimit() {
        return uploadVideoDurationLimit;
    }

    public boolean isHasRegistered() {
        return hasRegistered;
    }

    public String getEngineUpdateSwitch() {
        return engineUpdateSwitch;
    }

    public int getCommentLevel() {
        return commentLevel;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public int getEnterRoomSELevel() {
        return enterRoomSELevel;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public boolean isShowImgTxtNew() {
        return showImgTxtNew;
    }

    public boolean isShowAudioNew() {
        return showAudioNew;
    }

    public boolean isShowChatNew() {
        return showChatNew;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public int getVideoRoomFuncType() {
        return videoRoomFuncType;
    }

    public boolean isWeChatRenewalSwitch() {
        return weChatRenewalSwitch;
    }

    public boolean isShieldSwitchOpen() {
        return shieldSwitchOpen;
    }

    public boolean isNovelRanklistSwitch() {
        return novelRanklistSwitch;
    }

    public int getHighLevel() {
        return highLevel;
    }

    public boolean isUploadSwitch() {
        return uploadSwitch;
    }

    public boolean isForceUploadSwitch() {
        return forceUploadSwitch;
    }

    public int getYouthModeStatus() {
        return youthModeStatus;
    }
}
