/*
 * Holds a home video response made of search hint strings, DataGroupInfo tags and timeline items,
 * each stored and returned by reference.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataHomeVideoList implements BaseData {

    private List<String> searchText;

    private List<DataGroupInfo> tags;

    private List<TimelineItemResp> data;

    public List<String> getSearchText() {
        return searchText;
    }

    public void setSearchText(List<String> searchText) {
        this.searchText = searchText;
    }

    public List<DataGroupInfo> getTags() {
        return tags;
    }

    public void setTags(List<DataGroupInfo> tags) {
        this.tags = tags;
    }

    public List<TimelineItemResp> getData() {
        return data;
    }

    public void setData(List<TimelineItemResp> data) {
        this.data = data;
    }

    /**
     * Prints only the data list and leaves out searchText and tags. Two objects with different
     * tags can therefore print the same string.
     */
    @Override
    public String toString() {
        return "DataHomeVideoList{" +
                "data=" + data +
                '}';
    }
}
