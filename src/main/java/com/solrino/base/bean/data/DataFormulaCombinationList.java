/*
 * Groups a novel id with two lists of combinations, one of DataFormulaCombinationRequest and one
 * of DataFormulaCombinationReceive, both built on DataFormulaCombination.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataFormulaCombinationList implements BaseData {

    private long novelId;

    private List<DataFormulaCombinationRequest> formulaCombinationReqs;

    /**
     * This list has a getter here but no setter, so it is null unless it is filled by field
     * access.
     */
    private List<DataFormulaCombinationReceive> formulaCombinationResps;

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public List<DataFormulaCombinationRequest> getFormulaCombinationReqs() {
        return formulaCombinationReqs;
    }

    public void setFormulaCombinationReqs(List<DataFormulaCombinationRequest> formulaCombinationReqs) {
        this.formulaCombinationReqs = formulaCombinationReqs;
    }

    public List<DataFormulaCombinationReceive> getFormulaCombinationResps() {
        return formulaCombinationResps;
    }
}
