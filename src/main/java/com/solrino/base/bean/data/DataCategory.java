/*
 * Wraps the list of room tag categories, each with an id and a name.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataCategory implements BaseData {

    private List<DataCategoryItem> roomTagList;

    public List<DataCategoryItem> getRoomTagList() {
        return roomTagList;
    }
}
