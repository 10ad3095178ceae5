/*
 * A read-only wrapper around a list of DataVideoTopicContent items.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataVideoProductionList implements BaseData {
    private List<DataVideoTopicContent> data;

    public List<DataVideoTopicContent> getData() {
        return data;
    }
}
