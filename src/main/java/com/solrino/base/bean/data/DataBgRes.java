/*
 * Wraps a list of media resources; nothing here checks or fills it.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataBgRes implements BaseData {

    private List<DataMediaRes> resourceList;

    public List<DataMediaRes> getResourceList() {
        return resourceList;
    }
}
