/*
 * Extends the base combination with the novel variables that belong to it. The list is read and
 * replaced as a whole.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.DataNovelVariable;

import java.util.List;

public class DataFormulaCombinationReceive extends DataFormulaCombination{
    private List<DataNovelVariable> novelVariableResps;

    public List<DataNovelVariable> getNovelVariableResps() {
        return novelVariableResps;
    }

    public void setNovelVariableResps(List<DataNovelVariable> novelVariableResps) {
        this.novelVariableResps = novelVariableResps;
    }
}
