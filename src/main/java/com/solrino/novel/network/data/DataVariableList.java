/*
 * Wraps a list of DataNovelVariable entries behind one getter and setter pair.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelVariable;

import java.util.List;

public class DataVariableList implements BaseData {
    /**
     * Null until set; the getter returns this same list object, so changes to it show here.
     */
    private List<DataNovelVariable> variableList;

    public List<DataNovelVariable> getVariableList() {
        return variableList;
    }

    public void setVariableList(List<DataNovelVariable> variableList) {
        this.variableList = variableList;
    }
}
