/*
 * Response data bean for a chapter's resource image urls; the list stays null until something sets
 * it, so readers should allow for null.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * Image urls of a chapter's resources, fetched ahead so they can be preloaded.
 */
public class DataNovelImages implements BaseData {
    private List<String> resourceList;

    public List<String> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<String> resourceList) {
        this.resourceList = resourceList;
    }
}
