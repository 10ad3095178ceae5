/*
 * Carries the detail of one IP entry: identity fields, text, cover pictures, user beans, adverts,
 * materials, related entries and three contributor lists. There is no logic, and every getter
 * returns the stored field. Only the tag list, the id and the IP contributor list can be replaced
 * from outside.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.IpInfoResp;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataInfoIpDetail implements BaseData {

    /**
     * advBannerInfoList and advInfoRespList share the element type DataAdv but are separate lists,
     * and nothing here copies one into the other.
     */
    private List<DataAdv> advBannerInfoList;
    /**
     * groupLeaderUserResp, idolUserResp and userResp are separate DataLogin fields, each null
     * until assigned, independently of the others.
     */
    private DataLogin groupLeaderUserResp;
    private DataLogin idolUserResp;
    private GuardianGroupResp fansGroupInfoResp;
    private String groupBriefIntroduce;
    private DataLogin userResp;
    /**
     * Typed List<DataGroup> despite its name. setTagRespList replaces the whole list reference
     * rather than merging entries.
     */
    private List<DataGroup> tagRespList;
    private List<DataAdv> advInfoRespList;
    private List<MaterialResp> materialRespList;
    /**
     * The three contributor lists share the element type ContributorRespSimpleInfo. Only
     * ipContributorsRespList has a setter, so it is the only one callers can swap.
     */
    private List<ContributorRespSimpleInfo> coserContributorsRespList;
    /**
     * An int, unlike the long id of DataHomeVideoContent, so a long above 2,147,483,647 passed
     * through a cast wraps around.
     */
    private int id;
    private TimelineItemResp officialResource;
    private String name;
    private long refCount;
    private List<IpInfoResp> ipInfoRespList;
    private List<ContributorRespSimpleInfo> contributorsRespList;
    private int sourceId;
    private String sourceName;
    private List<ContributorRespSimpleInfo> ipContributorsRespList;
    private String coverPicUrl;
    private String title;
    private String introduce;
    private String groupBriefCoverPic;
    /**
     * Defaults to false when never assigned, which the getter cannot tell apart from an explicit
     * false.
     */
    private boolean effective;
    private List<String> roleList;
    private int type;

    public List<DataAdv> getAdvBannerInfoList() {
        return advBannerInfoList;
    }

    public DataLogin getGroupLeaderUserResp() {
        return groupLeaderUserResp;
    }

    public DataLogin getIdolUserResp() {
        return idolUserResp;
    }

    public GuardianGroupResp getFansGroupInfoResp() {
        return fansGroupInfoResp;
    }

    public String getGroupBriefIntroduce() {
        return groupBriefIntroduce;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public List<DataGroup> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataGroup> tagRespList) {
        this.tagRespList = tagRespList;
    }

    public List<DataAdv> getAdvInfoRespList() {
        return advInfoRespList;
    }

    public List<MaterialResp> getMaterialRespList() {
        return materialRespList;
    }

    public List<ContributorRespSimpleInfo> getCoserContributorsRespList() {
        return coserContributorsRespList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TimelineItemResp getOfficialResource() {
        return officialResource;
    }

    public String getName() {
        return name;
    }

    public long getRefCount() {
        return refCount;
    }

    public List<IpInfoResp> getIpInfoRespList() {
        return ipInfoRespList;
    }

    public List<ContributorRespSimpleInfo> getContributorsRespList() {
        return contributorsRespList;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public List<ContributorRespSimpleInfo> getIpContributorsRespList() {
        return ipContributorsRespList;
    }

    public void setIpContributorsRespList(List<ContributorRespSimpleInfo> ipContributorsRespList) {
        this.ipContributorsRespList = ipContributorsRespList;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getGroupBriefCoverPic() {
        return groupBriefCoverPic;
    }

    public boolean isEffective() {
        return effective;
    }

    public List<String> getRoleList() {
        return roleList;
    }

    public int getType() {
        return type;
    }
}
