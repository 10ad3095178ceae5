/*
 * Models one chat message: ids and times, an int msgType, one content object per kind, the sender,
 * an extension object and client-side send state. The is* methods derive the kind purely from
 * msgType by comparing it with the MSG_TYPE constants. SendStatus names the values stored in
 * sendStatus. A reader checks the kind first and then takes the matching content getter; the
 * content fields start as null, so those getters can return null.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.ShareTimelineTypeItemResp;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 消息内容
 * <p>
 * 消息的内容的实体类，目前包括 1.文本消息 2.图片消息 3.音频消息 4.视频消息 5.系统消息 6.分享消息
 */

public class DataChatMsgContent implements BaseData {


    /**
     * If instances are written with Java serialization, keeping this number fixed lets data
     * written before a field change still be read, while changing it makes older streams fail to
     * load.
     */
    private static final long serialVersionUID = -4572158956346748160L;

    /**
     * Kinds run from 1 to 6. The int default 0 matches none of them, so a message whose type was
     * never set answers false to every is* check.
     */
    public static final int MSG_TYPE_TXT = 1;

    public static final int MSG_TYPE_IMG = 2;

    public static final int MSG_TYPE_AUDIO = 3;

    public static final int MSG_TYPE_VIDEO = 4;

    public static final int MSG_TYPE_SYSTEM = 5;

    public static final int MSG_TYPE_SHARE = 6;

    private long sessionId;

    private long createTime;

    private long msgId;


    private int msgType;

    private DataChatTxtMsgContent txtContentResp;

    private DataChatImgMsgContent imgContentResp;

    private DataChatSystemMsgContent sysContentResp;

    private DataChatAudioMsgContent audioContentResp;

    private DataLogin userInfo;//消息发送人

    private DataChatMsgExtension extResp;//扩展字段

    /**
     * Starts at 0, which equals SendStatus.SEND_STATUS_SEND_SUCCESS, so a message built without
     * setting this already reads as sent. A locally created outgoing message has to have
     * SEND_STATUS_SENDING set explicitly.
     */
    private int sendStatus;//客户端发送状态

    private long uniqueId;//客户端消息惟一id

    private long versionCode;//服务器版本号

    private long clientMsgId;//客户端认为的消息id

    /**
     * Client-side playback flag with no counterpart in the content objects; toString leaves it
     * out.
     */
    private boolean isAudioPlaying;//是否在播音频

    private ShareTimelineTypeItemResp  dynamicContentResp;//分享类型的消息

    public long getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(long clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public DataChatTxtMsgContent getTxtContentResp() {
        return txtContentResp;
    }

    public void setTxtContentResp(DataChatTxtMsgContent txtContentResp) {
        this.txtContentResp = txtContentResp;
    }

    public DataChatImgMsgContent getImgContentResp() {
        return imgContentResp;
    }

    public void setImgContentResp(DataChatImgMsgContent imgContentResp) {
        this.imgContentResp = imgContentResp;
    }

    public DataChatSystemMsgContent getSysContentResp() {
        return sysContentResp;
    }

    public void setSysContentResp(DataChatSystemMsgContent sysContentResp) {
        this.sysContentResp = sysContentResp;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Checks msgType only; txtContentResp can still be null, so guard its getter as well.
     */
    public boolean isTxtMsg() {
        return msgType == MSG_TYPE_TXT;
    }

    public boolean isSysMsg() {
        return msgType == MSG_TYPE_SYSTEM;
    }

    public boolean isImgMsg() {
        return msgType == MSG_TYPE_IMG;
    }

    public boolean isAudioMsg() {
        return msgType == MSG_TYPE_AUDIO;
    }

    public boolean isShareDynamicMsg(){return msgType == MSG_TYPE_SHARE;}

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    /**
     * The setter name drops the is prefix while the field keeps it, so the accessor pair is
     * isAudioPlaying and setAudioPlaying.
     */
    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    public DataChatAudioMsgContent getAudioContentResp() {
        return audioContentResp;
    }

    public void setAudioContentResp(DataChatAudioMsgContent audioContentResp) {
        this.audioContentResp = audioContentResp;
    }

    public DataChatMsgExtension getExtResp() {
        return extResp;
    }

    public void setExtResp(DataChatMsgExtension extResp) {
        this.extResp = extResp;
    }

    public ShareTimelineTypeItemResp getDynamicContentResp() {

        return dynamicContentResp;
    }

    public void setDynamicContentResp(ShareTimelineTypeItemResp dynamicContentResp) {
        this.dynamicContentResp = dynamicContentResp;
    }

    /**
     * Prints text and image content, but not system, audio or share content, nor the playback
     * flag, so log lines for those kinds show no body.
     */
    @Override
    public String toString() {
        return "DataChatMsgContent{" +
                "sessionId=" + sessionId +
                ", createTime=" + createTime +
                ", msgId=" + msgId +
                ", msgType=" + msgType +
                ", txtContentResp=" + txtContentResp +
                ", imgContentResp=" + imgContentResp +
                ", extResp=" + extResp +
                ", userInfo=" + userInfo +
                ", sendStatus=" + sendStatus +
                ", uniqueId=" + uniqueId +
                ", versionCode=" + versionCode +
                ", clientMsgId=" + clientMsgId +
                '}';
    }

    /**
     * Sending is 1 and success is 0, while both failure codes, -1 and -2, are negative, so a test
     * of value < 0 catches every failure.
     */
    public static final class SendStatus {
        public static final int SEND_STATUS_SENDING = 1;//发送中
        public static final int SEND_STATUS_SEND_SUCCESS = 0;//发送成功
        public static final int SEND_STATUS_SEND_FAIL = -1;//发送失败
        public static final int SEND_STATUS_FAIL_BY_UNFOLLOWED = -2;//发送失败，因为对方没有关注你
    }
}
