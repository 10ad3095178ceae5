/*
 * Holds two lists of DataCategoryLabel, category tags and content tags, each null unless written
 * from outside.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelCategoryLabelList implements BaseData {
    private List<DataCategoryLabel> categoryTagList;
    private List<DataCategoryLabel> contentTagList;

    public List<DataCategoryLabel> getCategoryTagList() {
        return categoryTagList;
    }

    public List<DataCategoryLabel> getContentTagList() {
        return contentTagList;
    }
}
