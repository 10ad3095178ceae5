/*
 * Holds the data for a tag's details page: pinned feed items, the fan group, the tag itself, the
 * unread count, users, the room count, intro entries, a first-visit flag and the top-ranked
 * members. It implements BaseData and is a plain bean, so each field is set and read only through
 * its getter and setter. No field is checked or defaulted here, so list and object fields stay
 * null until set.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 标签详情页详情接口
 */
public class DataGroupDetails implements BaseData {

    /**
     * 置顶动态
     */
    private List<DataDynamicFeedFlow.DynamicTop> dynamicTops;
    /**
     * 粉丝团
     */
    private GuardianGroupResp groupFansGroupResp;
    /**
     * 标签信息
     */
    private DataGroup tagResp;
    /**
     * 未读消息数
     */
    private long unReadNum;
    /**
     * 用户
     */
    private List<DataLogin> userRespList;
    /**
     * 直播间数
     */
    private long roomNum;
    /**
     * 标签介绍
     */
    private List<DataInfoFlow> introduceRespList;
    /**
     * 是否第一次进入
     */
    private boolean isFirstTimeEnter;

    /**
     * 排行前三的成员
     */
    private List<DataLogin> topThreeList;

    public List<DataDynamicFeedFlow.DynamicTop> getDynamicTops() {
        return dynamicTops;
    }

    public void setDynamicTops(List<DataDynamicFeedFlow.DynamicTop> dynamicTops) {
        this.dynamicTops = dynamicTops;
    }

    /**
     * The getter and setter for groupFansGroupResp are named getGroupFansGroup and
     * setGroupFansGroup, so the property name and the field name differ.
     */
    public GuardianGroupResp getGroupFansGroup() {
        return groupFansGroupResp;
    }

    public void setGroupFansGroup(GuardianGroupResp groupFansGroupResp) {
        this.groupFansGroupResp = groupFansGroupResp;
    }

    public DataGroup getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataGroup tagResp) {
        this.tagResp = tagResp;
    }

    /**
     * Being a primitive long, this reads 0 until set, not null.
     */
    public long getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(long unReadNum) {
        this.unReadNum = unReadNum;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public void setUserRespList(List<DataLogin> userRespList) {
        this.userRespList = userRespList;
    }

    /**
     * Also a primitive long, so an unset room count reads as 0.
     */
    public long getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(long roomNum) {
        this.roomNum = roomNum;
    }

    public List<DataInfoFlow> getIntroduceRespList() {
        return introduceRespList;
    }

    public void setIntroduceRespList(List<DataInfoFlow> introduceRespList) {
        this.introduceRespList = introduceRespList;
    }

    /**
     * A primitive boolean, so an unset value reads as false.
     */
    public boolean isFirstTimeEnter() {
        return isFirstTimeEnter;
    }

    public void setFirstTimeEnter(boolean firstTimeEnter) {
        isFirstTimeEnter = firstTimeEnter;
    }

    /**
     * Nothing here limits the list to three entries; it returns whatever list was last set, or
     * null.
     */
    public List<DataLogin> getTopThreeList() {
        return topThreeList;
    }

    public void setTopThreeList(List<DataLogin> topThreeList) {
        this.topThreeList = topThreeList;
    }
}
