/*
 * Carries a list of novel ids set through setNovelIds, which stores the given list reference.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelBatchCollect implements BaseData {
    private List<Long> novelIds;

    public void setNovelIds(List<Long> novelIds) {
        this.novelIds = novelIds;
    }
}
