/*
 * Extends DataFormulaCombination with a list of DataNovelVariable objects, so each combination
 * carries its type, picture and show flag along with the variables.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataFormulaCombinationReceive extends DataFormulaCombination {

    private List<DataNovelVariable> novelVariableResps;

    public List<DataNovelVariable> getNovelVariableResps() {
        return novelVariableResps;
    }

    public void setNovelVariableResps(List<DataNovelVariable> novelVariableResps) {
        this.novelVariableResps = novelVariableResps;
    }
}
