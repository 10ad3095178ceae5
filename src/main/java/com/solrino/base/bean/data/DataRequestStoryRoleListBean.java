/*
 * Request body that sends a novel's roles as a list of DataRequestStoryRoleBean, along with
 * novelId, novelType, activityTagId and groupActivityId. It is write-only, and setRoles keeps the
 * given list itself, so later changes to that list are seen through this bean.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRequestStoryRoleListBean implements BaseData {
    private long activityTagId;
    private long groupActivityId;
    private long novelId;
    private int novelType;
    private List<DataRequestStoryRoleBean> roles;

    public void setActivityTagId(long activityTagId) {
        this.activityTagId = activityTagId;
    }

    public void setGroupActivityId(long groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public void setRoles(List<DataRequestStoryRoleBean> roles) {
        this.roles = roles;
    }
}
