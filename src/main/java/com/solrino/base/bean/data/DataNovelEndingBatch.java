/*
 * Write-only bundle that carries a list of endings together with the id of the novel they belong
 * to.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelEndingBatch implements BaseData {
    private List<DataNovelEnding> endingReqs;
    private long novelId;

    public void setEndingReqs(List<DataNovelEnding> endingReqs) {
        this.endingReqs = endingReqs;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }
}
