/*
 * Extends DataFormulaCombination with one string of variable ids, stored as given and not parsed
 * here.
 */
package com.solrino.base.bean.data;

public class DataFormulaCombinationRequest extends DataFormulaCombination {

    private String variableIds;

    public String getVariableIds() {
        return variableIds;
    }

    public void setVariableIds(String variableIds) {
        this.variableIds = variableIds;
    }

}
