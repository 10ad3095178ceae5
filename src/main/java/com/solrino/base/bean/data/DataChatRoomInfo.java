/*
 * Describes one chat room or group as seen by the current user: ids and names, owner and leader
 * ids, counts and capacity, two role bytes, several 0/1 int flags and nested rule and creator
 * objects. Boolean helpers turn the role bytes and int flags into checks. addMemberCount and
 * minusMemberCount adjust the local member count, which isAllowJoin compares with maxCount. Every
 * helper reads the fields directly, so its result changes as soon as a setter or counter call
 * changes the underlying value.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 聊天室信息
 */

public class DataChatRoomInfo implements BaseData {


    /**
     * 房间角色：0  群聊房间（只能收看）
     */
    public static final byte CHAT_ROOM_GROUP = 0;
    /**
     * 房间角色：1  群聊房间（群主）
     */
    public static final byte CHAT_ROOM_GUARD = 1;

    /**
     * 房间角色：2 贵宾房
     */
    public static final byte CHAT_ROOM_MEMBER = 2;

    /**
     * 群成员角色：1群主
     */
    public static final byte GROUP_ROLE_LEADER = 1;

    /**
     * 群成员角色：2普通成员
     */
    public static final byte GROUP_ROLE_MEMBER = 2;

    /**
     * 群聊房间（群主）
     */
    public static final byte CHAT_ROOM_OWNER = 1;


    private long id;
    /**
     * groupId is an int while id is a long; they are separate fields and nothing here keeps them
     * in step.
     */
    private int groupId;//聊天组id
    private String groupName;//聊天组名称
    private String name;//聊天组name
    private long ownerId;//聊天组主播user_id
    /**
     * Leader user ids, null until set; isGroupLeader does not consult this list and reads
     * groupRole instead.
     */
    private List<Long> leaders;//聊天组leaders
    private String backgroundPic;//房间背景图
    private DataLogin createUser;//聊天组创建用户
    private int status;//0表示活跃，1表示禁用，2表示被删除
    private int memberCount;//聊天组人数
    private int maxCount;//聊天组最大容量
    /**
     * Compared with GROUP_ROLE_LEADER (1) and GROUP_ROLE_MEMBER (2); the default 0 fails both
     * group checks.
     */
    private byte groupRole;//在群内的成员角色
    /**
     * Compared with the CHAT_ROOM_ constants. CHAT_ROOM_GUARD and CHAT_ROOM_OWNER are both 1, so a
     * value of 1 passes both isRoomMember and isRoomOwner.
     */
    private byte chatRoomRole;//在房间内的成员角色
    private boolean isHot;//是否为热门聊天

    private int isSilence;  //取值0或1，0为正常模式；1为禁言模式，管理员可在聊天组里说话。默认为0
    private String question;  //问题。可以为空字符串。长度不超过140个英文或70个汉字。
    private int canSpectate;  //是否允许非成员查看聊天内容。取值0或1，1表示允许查看。默认为0。
    private int isPrivacy;//隐私设置 取值0或1，0表示允许所有人加入私有群，1表示仅管理员可邀请加入。默认为0。
    private int isGuest;//是否为荣誉嘉宾 0否 1是

    private int chatRoomType;//所属群聊类别（0:普通直播,1:互动）

    private int onLookerNum;

    private DataChatRoomRule chatRoomRule;//直播间聊天面板私信以及说话规则

    /**
     * Follows the same 0/1 convention as the other int flags.
     */
    private int autoShare;

    public int getAutoShare() {
        return autoShare;
    }

    public void setAutoShare(int autoShare) {
        this.autoShare = autoShare;
    }

    /**
     * Any value other than exactly 1, including 2 or -1, reads as false.
     */
    public boolean isAutoShare() {
        return autoShare == 1;
    }

    public DataChatRoomRule getChatRoomRule() {
        return chatRoomRule;
    }

    public void setChatRoomRule(DataChatRoomRule chatRoomRule) {
        this.chatRoomRule = chatRoomRule;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public int getIsGuest() {
        return isGuest;
    }
    public void setIsGuest(int isGuest) {
        this.isGuest = isGuest;
    }

    public boolean isHonoredGuest(){
        return isGuest == 1;
    }

    /**
     * Reads isPrivacy as a boolean, while getIsPrivacy returns the raw int; both read the same
     * field.
     */
    public boolean isPrivacy() {
        return isPrivacy == 1;
    }

    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public int getIsSilence() {
        return isSilence;
    }

    public void setIsSilence(int isSilence) {
        this.isSilence = isSilence;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean canSpectate() {
        return canSpectate == 1;
    }

    public int getCanSpectate() {
        return canSpectate;
    }

    public void setCanSpectate(int canSpectate) {
        this.canSpectate = canSpectate;
    }

    public int getOnLookerNum() {
        return onLookerNum;
    }

    public void setOnLookerNum(int onLookerNum) {
        this.onLookerNum = onLookerNum;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public List<Long> getLeaders() {
        return leaders;
    }

    public void setLeaders(List<Long> leaders) {
        this.leaders = leaders;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public DataLogin getCreateUser() {
        return createUser;
    }

    public void setCreateUser(DataLogin createUser) {
        this.createUser = createUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public byte getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(byte groupRole) {
        this.groupRole = groupRole;
    }

    public byte getChatRoomRole() {
        return chatRoomRole;
    }

    public void setChatRoomRole(byte chatRoomRole) {
        this.chatRoomRole = chatRoomRole;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    /**
     * Worked values: chatRoomRole 1 or 2 gives true, while 0 (CHAT_ROOM_GROUP, which is also the
     * default) gives false.
     */
    public boolean isRoomMember() {
        return chatRoomRole == CHAT_ROOM_GUARD || chatRoomRole == CHAT_ROOM_MEMBER;
    }

    /**
     * Because CHAT_ROOM_OWNER equals CHAT_ROOM_GUARD, every owner also counts as a room member;
     * the reverse holds only for role 1, not for role 2.
     */
    public boolean isRoomOwner() {
        return chatRoomRole == CHAT_ROOM_OWNER;
    }

    /**
     * groupRole 1 or 2 gives true; role 1 also passes isGroupLeader.
     */
    public boolean isGroupMember() {
        return groupRole == GROUP_ROLE_LEADER || groupRole == GROUP_ROLE_MEMBER;
    }

    public boolean isGroupLeader() {
        return groupRole == GROUP_ROLE_LEADER;
    }

    public boolean isSilence() {
        return isSilence == 1;
    }

    /**
     * Uses strict less-than: with maxCount 50, memberCount 49 allows joining and 50 does not. If
     * maxCount was never set it stays 0, so no count of zero or more allows joining.
     */
    public boolean isAllowJoin() {
        return memberCount < maxCount;
    }

    /**
     * Plain ++ with no check against maxCount, so the count can pass maxCount, after which
     * isAllowJoin returns false.
     */
    public void addMemberCount() {
        memberCount++;
    }

    /**
     * Plain -- with no lower bound: called at 0 it yields -1, and isAllowJoin then compares -1
     * with maxCount.
     */
    public void minusMemberCount() {
        memberCount--;
    }

    /**
     * Declared apart from the other fields but follows the same 0/1 convention; its default of 0
     * means isRemind starts as false.
     */
    private int isRemind;

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    public boolean isRemind() {
        return isRemind == 1;
    }

    /**
     * Leaves out the owner, leaders, maxCount, the 0/1 flags and the rules, so two rooms that
     * differ only in those fields print alike.
     */
    @Override
    public String toString() {
        return "DataChatRoomInfo{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", groupName=" + groupName +
                ", name='" + name + '\'' +
                ", memberCount=" + memberCount +
                ", backgroundPic='" + backgroundPic + '\'' +
                ", createUser=" + createUser +
                ", status=" + status +
                ", groupRole=" + groupRole +
                ", chatRoomRole=" + chatRoomRole +
                ", isHot=" + isHot +
                '}';
    }

}
