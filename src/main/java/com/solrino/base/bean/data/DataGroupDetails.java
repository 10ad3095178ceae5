/*
 * Gathers, in one object, what a group details view reads: the guardian group, the main DataGroup,
 * banner ads, counts, member lists, introduction flows and a first-entry flag. Every value is set
 * and read through its own accessor with no checks, so objects and lists stay null and counts stay
 * 0 until set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroupDetails implements BaseData {

    /**
     * Accessed as getGroupFansGroup and setGroupFansGroup, so the accessor names drop the Resp
     * suffix this field carries.
     */
    private GuardianGroupResp groupFansGroupResp; //守护团队

    private DataGroup tagResp; //聚合主体部分

    private List<DataAdv> advInfoList; //标签顶部广告条

    /**
     * 群派对正在进行的房间数
     */
    private long roomNum;

    /**
     * 通知栏
     */
    private long unReadNum;

    /**
     * 群内人员，用于展示人头像
     */
    private List<DataLogin> userRespList;

    /**
     * 簡介集合
     */
    private List<DataInfoFlow> introduceRespList;

    /**
     * 是否首次进入
     */
    private boolean isFirstTimeEnter;


    /**
     * Holds DataLogin entries of the same type as userRespList. Nothing here limits the list to
     * three entries.
     */
    private List<DataLogin> topThreeList;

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

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public void setAdvInfoList(List<DataAdv> advInfoList) {
        this.advInfoList = advInfoList;
    }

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
     * The field keeps the is prefix while its accessors are isFirstTimeEnter and
     * setFirstTimeEnter, so bean-style access sees firstTimeEnter.
     */
    public boolean isFirstTimeEnter() {
        return isFirstTimeEnter;
    }

    public void setFirstTimeEnter(boolean firstTimeEnter) {
        isFirstTimeEnter = firstTimeEnter;
    }

    public List<DataLogin> getTopThreeList() {
        return topThreeList;
    }

    public void setTopThreeList(List<DataLogin> topThreeList) {
        this.topThreeList = topThreeList;
    }
}
