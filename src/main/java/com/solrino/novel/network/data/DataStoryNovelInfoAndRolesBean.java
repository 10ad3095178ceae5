/*
 * Pairs one DataStoryNovelItemBean with a list of DataStoryRoleBean entries, each held by
 * reference and exposed through plain accessors.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataStoryNovelItemBean;
import com.solrino.base.bean.data.DataStoryRoleBean;

import java.util.ArrayList;

public class DataStoryNovelInfoAndRolesBean implements BaseData {
    private DataStoryNovelItemBean novelInfo;
    /**
     * Declared as ArrayList rather than List, so setRoles accepts only ArrayList instances and
     * callers may rely on ArrayList methods; null until set.
     */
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
