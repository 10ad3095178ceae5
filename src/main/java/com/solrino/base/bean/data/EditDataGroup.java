/*
 * Collects the editable parts of a group: its name, description, brief intro and brief cover,
 * cover and background pictures, a friend title, a theme colour and its linked tags. Every field
 * can be set, but only the linked tags can be read back here.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class EditDataGroup implements BaseData {
    /** The tags the group is linked to; sent whole, replacing the group's set. */
    private List<DataTag> connectGroupResp;
    private String backGroundPic;
    private String coverPicUrl;
    private String friendTitle;
    private String groupBriefCoverPic;
    private String groupBriefIntroduce;
    private String groupDesc;
    private String name;
    /**
     * A long rather than an int, so a colour value stored here keeps all its bits; an unset colour
     * reads as 0.
     */
    private long themeColor;

    public void setBackGroundPic(String backGroundPic) {
        this.backGroundPic = backGroundPic;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public void setGroupBriefCoverPic(String groupBriefCoverPic) {
        this.groupBriefCoverPic = groupBriefCoverPic;
    }

    public void setGroupBriefIntroduce(String groupBriefIntroduce) {
        this.groupBriefIntroduce = groupBriefIntroduce;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThemeColor(long themeColor) {
        this.themeColor = themeColor;
    }

    public void setConnectGroupResp(List<DataTag> connectGroupResp) {
        this.connectGroupResp = connectGroupResp;
    }

    public List<DataTag> getConnectGroupResp() {
        return connectGroupResp;
    }
}
