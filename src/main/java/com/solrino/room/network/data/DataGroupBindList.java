/*
 * Holds the tag list for the groups a host can bind when starting a broadcast, exposed only
 * through a getter.
 */
package com.solrino.room.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

/**
 * 开播时可以绑定的小组（标签）
 */
public class DataGroupBindList implements BaseData {

    private List<DataTag> tagList;

    public List<DataTag> getTagList() {
        return tagList;
    }
}
