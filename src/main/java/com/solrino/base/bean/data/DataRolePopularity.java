/*
 * Wraps the list of DataDramaRoleResp entries held in dramaRoleInfoList, read-only.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRolePopularity implements BaseData {
    private List<DataDramaRoleResp> dramaRoleInfoList;

    public List<DataDramaRoleResp> getDramaRoleInfoList() {
        return dramaRoleInfoList;
    }
}
