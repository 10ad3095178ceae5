/*
 * Bundles the content a group's middle page reads, mixing single objects, such as the main
 * DataGroup and two GuardianGroupResp slots, with lists of ads, pinned items, timeline entries,
 * contributors and related groups. The class only stores the references passed to its setters and
 * returns them unchanged, so any field never set reads as null.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroupMiddlePage implements BaseData {

    /**
     * One of two GuardianGroupResp fields. This one is read with getFansGroupInfoResp, while
     * groupFansGroupResp is read with getGroupFansGroup, so callers must choose the accessor by
     * name because both return the same type.
     */
    private GuardianGroupResp fansGroupInfoResp; // 轻粉团

    /**
     * Its accessors drop the Resp suffix, matching the same-named accessors in DataGroupDetails.
     */
    private GuardianGroupResp groupFansGroupResp;

    private DataGroup groupResp; //聚合主体部分

    private List<DataAdv> advInfoList; //标签顶部广告条

    /**
     * 置顶内容
     */
    private List<DataDynamicFeedFlow.DynamicTop> dynamicTop;

    /**
     * Uses the same TimelineItemResp type as DataGroupPartyDynamic and DataHomeVideoList, so items
     * from these responses share one type.
     */
    private List<TimelineItemResp> dynamic; //主播动态，用作col

    private List<ContributorRespSimpleInfo> ipContributorsRespList;//贡献者列表，用作col

    /**
     * A single DataOnlineResp object, not a java.util.List.
     */
    private DataOnlineResp onlineList;

    /**
     * Holds DataGroup entries, the same type as groupResp.
     */
    private List<DataGroup> tagRespList;

    /**
     * 仅作为轻粉团的投放热点用
     */
    private DataLogin idolUserResp;

    public DataGroup getGroupResp() {
        return groupResp;
    }

    public void setGroupResp(DataGroup groupResp) {
        this.groupResp = groupResp;
    }

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public void setAdvInfoList(List<DataAdv> advInfoList) {
        this.advInfoList = advInfoList;
    }

    public List<DataDynamicFeedFlow.DynamicTop> getDynamicTop() {
        return dynamicTop;
    }

    public void setDynamicTop(List<DataDynamicFeedFlow.DynamicTop> dynamicTop) {
        this.dynamicTop = dynamicTop;
    }

    public List<TimelineItemResp> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }

    public List<ContributorRespSimpleInfo> getIpContributorsRespList() {
        return ipContributorsRespList;
    }

    public void setIpContributorsRespList(List<ContributorRespSimpleInfo> ipContributorsRespList) {
        this.ipContributorsRespList = ipContributorsRespList;
    }

    public DataOnlineResp getOnlineList() {
        return onlineList;
    }

    public void setOnlineList(DataOnlineResp onlineList) {
        this.onlineList = onlineList;
    }

    public List<DataGroup> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataGroup> tagRespList) {
        this.tagRespList = tagRespList;
    }

    public DataLogin getIdolUserResp() {
        return idolUserResp;
    }

    public void setIdolUserResp(DataLogin idolUserResp) {
        this.idolUserResp = idolUserResp;
    }

    public GuardianGroupResp getFansGroupInfoResp() {
        return fansGroupInfoResp;
    }

    public void setFansGroupInfoResp(GuardianGroupResp fansGroupInfoResp) {
        this.fansGroupInfoResp = fansGroupInfoResp;
    }

    public GuardianGroupResp getGroupFansGroup() {
        return groupFansGroupResp;
    }

    public void setGroupFansGroup(GuardianGroupResp groupFansGroupResp) {
        this.groupFansGroupResp = groupFansGroupResp;
    }
}
