/*
 * Wraps the list of tags a group can carry; the setter keeps the given list and the getter returns
 * it, null until set.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

/**
 * The tags a group can be given.
 */
public class DataGroupTags implements BaseData {

    private List<DataTag> data;

    public List<DataTag> getData() {
        return data;
    }

    public void setData(List<DataTag> data) {
        this.data = data;
    }
}
