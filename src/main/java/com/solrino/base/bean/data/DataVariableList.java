/*
 * Wraps a list of novel variable records under variableList, which stays null until
 * setVariableList runs.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataVariableList implements BaseData {

    private List<DataNovelVariable> variableList;

    public List<DataNovelVariable> getVariableList() {
        return variableList;
    }

    public void setVariableList(List<DataNovelVariable> variableList) {
        this.variableList = variableList;
    }

}
