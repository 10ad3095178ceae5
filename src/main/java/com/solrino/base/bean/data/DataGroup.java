/*
 * Full record of a group: its identity, cover, icon and background pictures, descriptions, leader
 * and member users, colour objects, counters, and the viewer's relationship to it. Two int fields
 * have extra views. isJoin is reachable both as a boolean (isJoinGroup and setJoinGroup) and as a
 * raw int (getIsJoin and setIsJoin) over the same storage, and level is reachable both through
 * getLevel and setLevel and through the levelIsOne test. Many display fields have setters, so a
 * screen can patch name, descriptions, pictures, colour, join state and level in place after the
 * object is loaded.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroup implements BaseData {

    private int id;
    private String name;
    private String coverPicUrl;
    private int hotScore;
    private String groupDesc;
    private DataLogin groupLeaderUserResp;
    private long memberNum;
    private String friendTitle;
    private List<DataLogin> userRespList;
    /**
     * An int read raw through getIsLeader. It is separate from the boolean groupLeader below, and
     * nothing here keeps the two consistent.
     */
    private int isLeader;
    private DataLogin idolUserResp;
    private String backGroundPic;
    private int refCount;
    private boolean anchorFansGroupMember;
    private long anchorChatRoomId;
    private boolean groupLeader;
    private int groupType;
    private UGCClassificationResp themeColor;
    private boolean applyLeader;
    private long unReadMessageCount;
    /**
     * Raw join state, shared by the boolean accessors isJoinGroup and setJoinGroup and the int
     * accessors getIsJoin and setIsJoin.
     */
    private int isJoin;
    private String groupBriefCoverPic;
    private String groupBriefIntroduce;
    private UGCClassificationResp assistColor;
    private String hotScheme;
    private int isCheckIn;
    private String applyGroupLeadLinkUrl;
    private String recommendContent;
    private List<DataTag> relationTagRespList;
    private String iconUrl;
    private int level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public int getHotScore() {
        return hotScore;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public DataLogin getGroupLeaderUserResp() {
        return groupLeaderUserResp;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public String getFriendTitle() {
        return friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    /**
     * True only when isJoin is exactly 1. Any other value, such as 0, 2 or -1, reads as not
     * joined.
     */
    public boolean isJoinGroup() {
        return isJoin == 1;
    }

    /**
     * Writes only 1 or 0, so isJoinGroup afterwards always returns the boolean passed in. Any
     * other raw value set earlier through setIsJoin is replaced.
     */
    public void setJoinGroup(boolean joinGroup) {
        this.isJoin = joinGroup ? 1 : 0;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public DataLogin getIdolUserResp() {
        return idolUserResp;
    }

    public String getBackGroundPic() {
        return backGroundPic;
    }

    public void setBackGroundPic(String backGroundPic) {
        this.backGroundPic = backGroundPic;
    }

    public int getRefCount() {
        return refCount;
    }

    public boolean isAnchorFansGroupMember() {
        return anchorFansGroupMember;
    }

    public long getAnchorChatRoomId() {
        return anchorChatRoomId;
    }

    public boolean isGroupLeader() {
        return groupLeader;
    }

    public int getGroupType() {
        return groupType;
    }

    public UGCClassificationResp getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(UGCClassificationResp themeColor) {
        this.themeColor = themeColor;
    }

    public boolean isApplyLeader() {
        return applyLeader;
    }

    public long getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public int getIsJoin() {
        return isJoin;
    }

    /**
     * Stores the raw int unchecked. For example, setIsJoin(2) makes getIsJoin() return 2 while
     * isJoinGroup() returns false.
     */
    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public String getGroupBriefCoverPic() {
        return groupBriefCoverPic;
    }

    public void setGroupBriefCoverPic(String groupBriefCoverPic) {
        this.groupBriefCoverPic = groupBriefCoverPic;
    }

    public String getGroupBriefIntroduce() {
        return groupBriefIntroduce;
    }

    public void setGroupBriefIntroduce(String groupBriefIntroduce) {
        this.groupBriefIntroduce = groupBriefIntroduce;
    }

    public UGCClassificationResp getAssistColor() {
        return assistColor;
    }

    public String getHotScheme() {
        return hotScheme;
    }

    public int getIsCheckIn() {
        return isCheckIn;
    }

    public String getApplyGroupLeadLinkUrl() {
        return applyGroupLeadLinkUrl;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public List<DataTag> getRelationTagRespList() {
        return relationTagRespList;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * True only when level equals 1. A level of 0 or 2 gives false, and the default level of 0
     * also gives false.
     */
    public boolean levelIsOne() {
        return level == 1;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
