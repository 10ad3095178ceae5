/*
 * Holds one guardian-group response as plain fields with getters and setters: two chat-room
 * descriptions, a recharge text, a fans-group block, a privilege list, a member list and two
 * prices. No method derives anything. Each getter returns the stored field and each setter
 * replaces it, so callers share whichever list or object instance was last set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GuardianGroupResp implements BaseData {


    /**
     * exclusiveChatRoomResp : {"id":"群聊的id","groupName":"群聊名称","groupPic":"群聊头像",
     * "groupOwnerUid":"群聊信息","groupNum":"群成员人数","groupTop":"消息置顶",
     * "groupMute":"全员禁言","myMute":"自己禁言","showPrivateChatRoomTips":"用于大神私密群提示"}
     * chatRoomResp : {"id":"群聊的id","groupName":"群聊名称","groupPic":"群聊头像",
     * "groupOwnerUid":"群聊组长uid","myMute":"禁言","groupNum":"群成员人数","groupTop":"消息置顶",
     * "groupMute":"全员禁言","target_uid":"对方uid","private_chat":"聊天室是否是私聊大神群",
     * "recommendList":"推荐群聊列表"},
     * rechargeText : 充值文案
     * fansGroupResp : {"groupId":"群聊id","receiveUid":"接收者uid","getNum":"成为群成员人数",
     * "getCount":"成为群成员抵用的花钻数","comMemberUid":"用于成为群成员的投票领取金额"},
     * groupPrivilegeList : [{"id":"守护群特权信息id","text":"守护群特权文案"},
     * {"id":"守护群特权信息id","text":"守护群特权文案"},
     * {"id":"守护群特权信息id","text":"守护群特权文案"},
     * {"id":"守护群特权信息id","text":"守护群特权文案"},
     * {"id":"守护群特权信息id","text":"守护群特权文案"},
     * {"id":"守护群特权信息id","text":"守护群特权文案"},
     * {"id":"守护群特权信息id","text":"守护群特权文案"},
     * {"id":"守护群特权信息id","text":"守护群特权文案"},
     * {"id":"守护群特权信息id","text":"守护群特权文案"}]
     * memberList : [{"headPortraitUrl":"群成员头像","uid":"群成员id","pendantURL":"群成员头像挂件"},
     * {"headPortraitUrl":"群成员头像","uid":"群成员id","pendantURL":"群成员头像挂件"},
     * {"headPortraitUrl":"群成员头像","uid":"群成员id","pendantURL":"群成员头像挂件"},
     * {"headPortraitUrl":"群成员头像","uid":"群成员id","pendantURL":"群成员头像挂件"}]
     * price :
     */
    private DataChatRoomResp chatRoomResp;

    /**
     * Uses the same type as chatRoomResp. Per the sample above, this one carries
     * showPrivateChatRoomTips, while the other carries target_uid, private_chat and recommendList.
     */
    private DataChatRoomResp exclusiveChatRoomResp;

    private String rechargeText;

    private FansGroupResp fansGroupResp;

    /**
     * Stays null until set, because nothing substitutes an empty list, so callers must tell null
     * apart from an empty list.
     */
    private List<GroupPrivilegeResp> groupPrivilegeList;

    /**
     * Members are held as DataLogin objects, the same user type that VideoModel exposes through
     * getUserResp.
     */
    private List<DataLogin> memberList;

    /**
     * This is a primitive long, so a price that was never set reads as 0 rather than null;
     * memberPrice below behaves the same way.
     */
    private long price;
    // 守护价
    private long memberPrice;

    public DataChatRoomResp getExclusiveChatRoomResp() {
        return exclusiveChatRoomResp;
    }

    public void setExclusiveChatRoomResp(DataChatRoomResp exclusiveChatRoomResp) {
        this.exclusiveChatRoomResp = exclusiveChatRoomResp;
    }

    public DataChatRoomResp getChatRoomResp() {
        return chatRoomResp;
    }

    public void setChatRoomResp(DataChatRoomResp chatRoomResp) {
        this.chatRoomResp = chatRoomResp;
    }

    public String getRechargeText() {
        return rechargeText;
    }

    public void setRechargeText(String rechargeText) {
        this.rechargeText = rechargeText;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public void setFansGroupResp(FansGroupResp fansGroupResp) {
        this.fansGroupResp = fansGroupResp;
    }

    public List<GroupPrivilegeResp> getGroupPrivilegeList() {
        return groupPrivilegeList;
    }

    public void setGroupPrivilegeList(List<GroupPrivilegeResp> groupPrivilegeList) {
        this.groupPrivilegeList = groupPrivilegeList;
    }

    public List<DataLogin> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<DataLogin> memberList) {
        this.memberList = memberList;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(long memberPrice) {
        this.memberPrice = memberPrice;
    }
}
