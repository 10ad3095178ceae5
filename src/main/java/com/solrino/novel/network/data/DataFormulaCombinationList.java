/*
 * Bundles a novel id with two lists of formula combinations. Request entries carry variable ids as
 * text, and receive entries carry variable lists. The request list can be read and set through
 * methods here. The received list can only be read.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataFormulaCombinationList implements BaseData{

    //后端返回
    private long novelId;

    //前端传递给后端的组合集合
    private List<DataFormulaCombinationRequest> formulaCombinationReqs;

    //后端返回的组合集合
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
