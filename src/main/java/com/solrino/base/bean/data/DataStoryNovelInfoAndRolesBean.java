/*
 * Pairs one story novel's info with its list of role records; both fields start null, and the
 * getters return the stored objects.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataStoryNovelInfoAndRolesBean implements BaseData {
    private DataStoryNovelItemBean novelInfo;

    private ArrayList<DataStoryRoleBean> roles;

    public ArrayList<DataStoryRoleBean> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<DataStoryRoleBean> roles) {
        this.roles = roles;
    }

    public DataStoryNovelItemBean getNovelInfo() {
        return novelInfo;
    }

    public void setNovelInfo(DataStoryNovelItemBean novelInfo) {
        this.novelInfo = novelInfo;
    }


}
