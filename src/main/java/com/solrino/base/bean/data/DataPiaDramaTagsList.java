/*
 * Holds the tag list in a field named type, read through getType.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPiaDramaTagsList implements BaseData {
    private List<DataPiaDramaTagInfo> type;

    public List<DataPiaDramaTagInfo> getType() {
        return type;
    }
}
