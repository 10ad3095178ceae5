/*
 * Request body for a search: a name, a category id, a single tag id or a list of tag ids, and the
 * page number and size. It has setters only, so the caller fills it and nothing here reads it
 * back. Fields left unset keep 0 or null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRequestPiaDramaSearch implements BaseData {
    private long catId;
    private String name;
    private int pageNo;
    private int pageSize;
    private long tagId;
    private List<Integer> tagIds;

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }
}
