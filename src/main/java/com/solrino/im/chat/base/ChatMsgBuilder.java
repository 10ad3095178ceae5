/*
 * Assembles an outgoing chat message step by step. Setters fill one shared MsgBuilderData and
 * return the builder for chaining, and each content setter also records the message type. build
 * then copies everything into a new DataChatMsgContent. Fields that are never set keep their Java
 * defaults, so a builder with no content setter yields message type 0.
 */
package com.solrino.im.chat.base;

import com.solrino.base.bean.data.DataChatAudioMsgContent;
import com.solrino.base.bean.data.DataChatImgMsgContent;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataChatTxtMsgContent;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 创建聊天消息
 */
public class ChatMsgBuilder {
    /**
     * Holds every value set so far. build reads it but never resets it, so calling build again
     * reuses the same values.
     */
    private MsgBuilderData data;

    public ChatMsgBuilder() {
        data = new MsgBuilderData();
    }


    public ChatMsgBuilder setSessionId(long sessionId) {
        data.sessionId = sessionId;
        return this;
    }

    public ChatMsgBuilder setUniqueId(long uniqueId) {
        data.uniqueId = uniqueId;

        return this;
    }

    public ChatMsgBuilder setCreateTime(long time) {
        data.createTime = time;
        return this;
    }

    public ChatMsgBuilder setTextContent(String text) {
        DataChatTxtMsgContent txtMsgContent = new DataChatTxtMsgContent();
        txtMsgContent.setContent(text);
        data.txtContent = txtMsgContent;
        // 文本消息
        return setMsgType(1);
    }

    /**
     * Each content setter overwrites the type but leaves earlier content in place. Calling
     * setTextContent and then setImageContent builds a type-2 message that still carries the text
     * content.
     */
    public ChatMsgBuilder setImageContent(String url, int width, int height) {
        DataChatImgMsgContent imgMsgContent = new DataChatImgMsgContent();
        imgMsgContent.setUrl(url);
        imgMsgContent.setWidth(width);
        imgMsgContent.setHeight(height);
        data.imgContent = imgMsgContent;
        // 图片消息
        return setMsgType(2);
    }

    public ChatMsgBuilder setAudioContent(long duration, String url) {
        DataChatAudioMsgContent audioMsgContent = new DataChatAudioMsgContent();
        audioMsgContent.setAudioDuration(duration);
        audioMsgContent.setAudioUrl(url);
        data.audioContent = audioMsgContent;
        // 语音消息
        return setMsgType(3);
    }


    /**
     * The argument order differs from the constructor call below, which takes first id, first
     * name, second id and second name in that order.
     */
    public ChatMsgBuilder setSystemContent(int subType, long firstId, long secondId, String firstName,
                                           String secondName, String firstRoleName, String secondRoleName) {
        DataChatSystemMsgContent systemMsgContent = new DataChatSystemMsgContent(subType, firstId, firstName, secondId, secondName,
                firstRoleName, secondRoleName);
        data.sysContent = systemMsgContent;
        // 系统消息
        return setMsgType(5);
    }

    /**
     * Private so the type only changes together with its content.
     */
    private ChatMsgBuilder setMsgType(int msgType) {
        data.msgType = msgType;
        return this;
    }

    public DataChatMsgContent build() {
        DataChatMsgContent message = new DataChatMsgContent();
        message.setCreateTime(data.createTime);
        message.setSessionId(data.sessionId);
        message.setUserInfo(data.userInfo);
        message.setMsgType(data.msgType);
        message.setUniqueId(data.uniqueId);
        message.setTxtContentResp(data.txtContent);
        message.setImgContentResp(data.imgContent);
        message.setSysContentResp(data.sysContent);
        message.setAudioContentResp(data.audioContent);
        // Every built message starts with send status 1, whatever was set on the builder.
        message.setSendStatus(1);
        // The client message id is the current time in milliseconds, so two builds in the same
        // millisecond can get the same id.
        message.setClientMsgId(System.currentTimeMillis());
        return message;
    }

    /**
     * Plain holder for the builder's state. Its private fields are reachable from the builder
     * because Java lets an enclosing class use a nested class's private members.
     */
    public static class MsgBuilderData {
        /**
         * 会话id
         */
        public long sessionId = 0;

        /**
         * 创建时间
         */
        public long createTime;
        /**
         * 用户信息
         */
        public DataLogin userInfo;
        public Long sessionIdBoxed;

        /**
         * 消息类型
         */
        private int msgType;

        private long uniqueId;
        /**
         * 文本内容
         */
        private DataChatTxtMsgContent txtContent;

        /**
         * 图片内容
         */
        private DataChatImgMsgContent imgContent;

        private DataChatSystemMsgContent sysContent;

        private DataChatAudioMsgContent audioContent;
    }
}
