/*
 * Holds the list of UGCClassificationResp entries that materials fall into, readable only through
 * its getter because no setter is declared.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * The classifications materials are sorted into.
 */
public class DataMaterialSort implements BaseData {
    private List<UGCClassificationResp> classificationRespList;

    public List<UGCClassificationResp> getClassificationRespList() {
        return classificationRespList;
    }
}
