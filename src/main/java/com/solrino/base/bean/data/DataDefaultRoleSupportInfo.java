/*
 * Holds a drama's default roles, a support count and a support flag. The count is its own field
 * and is not derived from the list's size.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDefaultRoleSupportInfo implements BaseData {

    private List<DramaDefaultRoleInfo> dramaDefaultRoleInfoList;
    private int defaultRoleSupportCount;
    private boolean support;

    public List<DramaDefaultRoleInfo> getDramaDefaultRoleInfoList() {
        return dramaDefaultRoleInfoList;
    }

    public int getDefaultRoleSupportCount() {
        return defaultRoleSupportCount;
    }

    public boolean isSupport() {
        return support;
    }
}
