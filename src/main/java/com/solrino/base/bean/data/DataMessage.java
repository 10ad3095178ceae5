/*
 * Represents one entry of a message list, whose kind is the int messageType matched against the
 * ITEM_ constants here. Most members are plain fields. The derived getters read the nested
 * DataChatMsgContent in msgResp to produce a preview text and the last user's name and id,
 * returning an empty string or 0 when a part is missing. Preview text is built only for group and
 * personal messages. attationDataList holds nested DataMessage entries.
 */
package com.solrino.base.bean.data;

import com.google.gson.Gson;
import com.solrino.base.R;
import com.solrino.base.bean.unitydata.ShareTimelineTypeItemResp;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class DataMessage implements BaseData {
    /**
     * 个人信息
     */
    public static final int ITEM_PERSONAL_MSG = 39;
    /**
     * 官方系统消息
     */
    public static final int ITEM_OFFICIAL = 28;
    /**
     * 喜欢的消息
     */
    public static final int ITEM_LIKE = 27;
    /**
     * 评论的消息
     */
    public static final int ITEM_COMMENT = 66;
    /**
     * 关注的消息
     */
    public static final int ITEM_ATTATIONS = 80;
    /**
     * 群组消息
     */
    public static final int ITEM_GROUP_MSG = 54;
    /**
     * Talker类型
     */
    public static final int ITEM_TALKER = 90;
    /**
     * 粉丝的消息
     */
    public static final int ITEM_FANS = 29;
    private long sessionId; //sessionId
    private int messageNumber; //消息总数
    private int messageType; //会话类型
    private Long time;
    private String copywriter;//文案
    private int isRemind;
    private DataLogin userInfo; //会话用户信息
    private long latestLetterTime;//最新信件时间
    private DataChatMsgContent msgResp;
    private DataLogin commentUserInfo;
    private String jumpUrl;
    private int bizType;
    private String picUrl;
    private String picText;
    private String commentContent;
    private String jumpCommentUrl;
    private int picType;
    /**
     * Starts as an empty ArrayList, so it can be read without a null check until
     * setAttationDataList replaces it, possibly with null.
     */
    private List<DataMessage> attationDataList = new ArrayList<>();
    private DataChatRoomInfo chatRoomResp;
    private DataTalkerMatch talkerMatch;

    public DataChatRoomInfo getChatRoomResp() {
        return chatRoomResp;
    }

    public DataTalkerMatch getTalkerMatch() {
        return talkerMatch;
    }

    public void setTalkerMatch(DataTalkerMatch talkerMatch) {
        this.talkerMatch = talkerMatch;
    }

    public void setChatRoomResp(DataChatRoomInfo chatRoomResp) {
        this.chatRoomResp = chatRoomResp;
    }

    public int getIsRemind() {

        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    /**
     * Only the value 1 reads as true; 0, 2 or any other stored int reads as false.
     */
    public boolean isRemind() {
        return isRemind == 1;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicText() {
        return picText;
    }

    public void setPicText(String picText) {
        this.picText = picText;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getJumpCommentUrl() {
        return jumpCommentUrl;
    }

    public void setJumpCommentUrl(String jumpCommentUrl) {
        this.jumpCommentUrl = jumpCommentUrl;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public DataLogin getCommentUserInfo() {

        return commentUserInfo;
    }

    public void setCommentUserInfo(DataLogin commentUserInfo) {
        this.commentUserInfo = commentUserInfo;
    }

    public String getChatMessageContent() {
        String content = "";


        // Any other messageType, or a null msgResp, returns the empty string. Otherwise the first
        // matching branch wins, in the order text, system, image, audio, shared dynamic.
        if (messageType == ITEM_GROUP_MSG || messageType == ITEM_PERSONAL_MSG) {
            DataChatMsgContent msgResp = getMsgResp();
            if (msgResp != null) {
                if (msgResp.isTxtMsg()) {
                    // getTxtContentResp() is dereferenced without a check, so a text message must
                    // carry its text part.
                    content = msgResp.getTxtContentResp().getContent();
                } else if (msgResp.isSysMsg()
                        && msgResp.getSysContentResp() != null
                        && msgResp.getSysContentResp().getType() == 1001) {
                    // Only system messages of sub-type 1001 yield text: their extContent JSON is
                    // parsed with Gson into DataMatchSuccess and its content is used. Other system
                    // sub-types keep the empty string.
                    content = new Gson().fromJson(msgResp.getSysContentResp().getExtContent(),
                            DataMatchSuccess.class).getContent();
                } else if (msgResp.isImgMsg()) {
                    // Image and audio messages show a fixed localized label from resources instead
                    // of their payload.
                    content = ResourceUtils.getString(R.string.msg_center_img_type_msg);
                } else if (msgResp.isAudioMsg()) {
                    content = ResourceUtils.getString(R.string.msg_center_audio_type_msg);
                } else if (msgResp.isShareDynamicMsg()) {
                    ShareTimelineTypeItemResp dynamicContentResp = msgResp.getDynamicContentResp();
                    // A shared-dynamic message without its dynamic part keeps the empty string.
                    if (dynamicContentResp != null) {
                        content = dynamicContentResp.getSessionCopywriting();
                    }
                }
            }
        }
        return content;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getLatestLetterTime() {
        return latestLetterTime;
    }

    public void setLatestLetterTime(long latestLetterTime) {
        this.latestLetterTime = latestLetterTime;
    }

    public DataChatMsgContent getMsgResp() {
        return msgResp;
    }

    public void setMsgResp(DataChatMsgContent msgResp) {
        this.msgResp = msgResp;
    }

    public String getLastUserNickName() {

        // Returns the nickname of the user attached to msgResp, or an empty string when msgResp or
        // that user info is null.
        if (msgResp != null) {
            DataLogin userInfo = msgResp.getUserInfo();
            return userInfo != null ? userInfo.getNickname() : "";
        }

        return "";
    }

    public long getLastUserId() {
        DataChatMsgContent msgResp = getMsgResp();
        // Same two-level lookup as getLastUserNickName, but yields the user's id, with 0 when
        // either level is missing.
        if (msgResp != null) {
            DataLogin dataLogin = msgResp.getUserInfo();
            return dataLogin != null ? dataLogin.getId() : 0;
        }

        return 0;
    }

    public boolean isAttentionMsg() {
        // True for like (27), fans (29), official (28) and comment (66). ITEM_ATTATIONS (80),
        // group, personal and talker types give false.
        return messageType == ITEM_LIKE
                || messageType == ITEM_FANS
                || messageType == ITEM_OFFICIAL
                || messageType == ITEM_COMMENT;
    }

    public List<DataMessage> getAttationDataList() {
        return attationDataList;
    }

    public void setAttationDataList(List<DataMessage> attationDataList) {
        this.attationDataList = attationDataList;
    }

    /**
     * Plain inner holder of a room's id, name, background picture and owner id. It is not static,
     * so each instance is tied to an enclosing DataMessage.
     */
    public class ChatRoomResp {
        private long id;
        private String name;
        private String backgroundPic;
        private long ownerId;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBackgroundPic() {
            return backgroundPic;
        }

        public void setBackgroundPic(String backgroundPic) {
            this.backgroundPic = backgroundPic;
        }

        public long getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(long ownerId) {
            this.ownerId = ownerId;
        }


    }
}
