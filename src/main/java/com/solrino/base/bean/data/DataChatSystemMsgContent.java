/*
 * Holds one system notice for a chat room, with a type code plus the user, room and extra text it
 * refers to. Codes 1 to 12 cover room events such as creation, joins, kicks, exits, renames, bans
 * and dissolution. Codes 1001 to 1005 cover voice-room and alert tips. The class only stores
 * values through its constructors and setters and hands them back unchanged. isNotShowInAdapterMsg
 * is its one derived check, and it decides from type alone whether the notice belongs in the chat
 * list.
 */
package com.solrino.base.bean.data;

/**
 * Description: 聊天室 - 系统消息
 */

public class DataChatSystemMsgContent implements BaseData {

    /**
     * Java serialization compares this fixed value when a serializable instance is read back, so
     * it must stay unchanged while the stored fields stay compatible.
     */
    private static final long serialVersionUID = -5561561718738021835L;

    /**
     * 创建了聊天室
     */
    public static final int TYPE_CREATE_CHAT_ROOM = 1;
    /**
     * 加入了聊天室
     */
    public static final int TYPE_NEW_MEMBER = 2;
    /**
     * 被房主踢出聊天室
     */
    public static final int TYPE_KICK_OUT_ROOM = 3;
    /**
     * 成员退出聊天室
     */
    public static final int TYPE_MEMBER_EXIT_ROOM = 4;
    /**
     * 房主退出聊天室
     */
    public static final int TYPE_OWER_EXIT_ROOM = 5;
    /**
     * 修改聊天室名称
     */
    public static final int TYPE_CHANGE_ROOM_NAME = 6;
    /**
     * 修改聊天室背景
     */
    public static final int TYPE_CHANGE_ROOM_BACKGROUND = 7;
    /**
     * 自动解散聊天室
     */
    public static final int TYPE_AUTO_DISSOLUTION_ROOM = 8;
    /**
     * 人工解散聊天室
     */
    public static final int TYPE_HUMAN_DISSOLUTION_ROOM = 9;

    /**
     * 房主禁言提示(全体禁言)
     */
    public static final int TYPE_CHAT_ROOM_BANNED = 10;

    /**
     * 房主解除禁言提示(全体解禁)
     */
    public static final int TYPE_CHAT_ROOM_LIFT_BAN = 11;
    /**
     * 当前聊天室直播间在线人数同步给E拍档端用
     */
    public static final int TYPE_CHAT_ROOM_SYN_ONLOOKERS = 12;

    /**
     * 语音房儿匹配成功
     */
    public static final int TYPE_TALKER_MATCH_SUCCESS = 1001;

    /**
     * 语音匹配互相喜欢提示
     */
    public static final int TYPE_TALKER_DAILY_TIPS = 1002;

    /**
     * 语音房未关注主播提示（不在看）
     */
    public static final int TYPE_TALKER_UNFOLLOW_TIPS = 1003;

    /**
     * 语音房未关注主播提示（不关注）
     */
    public static final int TYPE_TALKER_UNFOLLOWED_TIPS = 1004;

    /**
     * 反欺诈提示
     */
    public static final int TYPE_FRAUD_ALERT = 1005;

    /**
     * 类型
     */
    private int type;
    /**
     * 用户UID
     */
    private long uid;
    /**
     * 用户昵称
     */
    private String nickName;
    /**
     * 聊天室ID
     */
    private long chatRoomId;
    /**
     * 聊天室封面
     */
    private String chatRoomBg;
    /**
     * 聊天室名称
     */
    private String chatRoomName;

    /**
     * Free-form extra text with no comment of its own; this class attaches no meaning to it per
     * type and only stores it, returns it and prints it in toString.
     */
    private String extContent;

    /**
     * Leaves type at 0, which matches none of the TYPE_ constants, so isNotShowInAdapterMsg
     * returns false until setType is called.
     */
    public DataChatSystemMsgContent() {
    }

    /**
     * Copies all seven arguments as given with no checks, so a type outside the declared constants
     * or null strings are accepted.
     */
    public DataChatSystemMsgContent(int type, long uid, String nickName, long chatRoomId, String chatRoomBg, String chatRoomName, String extContent) {
        this.type = type;
        this.uid = uid;
        this.nickName = nickName;
        this.chatRoomId = chatRoomId;
        this.chatRoomBg = chatRoomBg;
        this.chatRoomName = chatRoomName;
        this.extContent = extContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomBg() {
        return chatRoomBg;
    }

    public void setChatRoomBg(String chatRoomBg) {
        this.chatRoomBg = chatRoomBg;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getExtContent() {
        return extContent;
    }

    public void setExtContent(String extContent) {
        this.extContent = extContent;
    }

    @Override
    public String toString() {
        // Omits chatRoomBg, so a logged notice shows the room name but not its cover.
        return "DataChatSystemMsgContent{" +
                "type=" + type +
                ", uid=" + uid +
                ", nickName='" + nickName + '\'' +
                ", chatRoomId=" + chatRoomId +
                ", chatRoomName='" + chatRoomName + '\'' +
                ", extContent='" + extContent + '\'' +
                '}';
    }


    /**
     * 不在聊天界面展示
     */
    public boolean isNotShowInAdapterMsg() {
        // Only code 12 gives true; every other value, including 0 and the 1001 to 1005 tips,
        // returns false and the notice stays visible.
        return type == TYPE_CHAT_ROOM_SYN_ONLOOKERS;
    }
}
