/*
 * Extends the base combination with its variable ids, kept as one String rather than a list.
 */
package com.solrino.novel.network.data;

public class DataFormulaCombinationRequest extends DataFormulaCombination {

    private String variableIds;

    public String getVariableIds() {
        return variableIds;
    }

    public void setVariableIds(String variableIds) {
        this.variableIds = variableIds;
    }
}
