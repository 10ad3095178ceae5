/*
 * Pairs a background picture string with a list of novel variable records.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelVarList implements BaseData {

    /**
     * 背景
     */
    private String backPic;

    /**
     * The list and backPic are set independently, and the getter returns the stored list, not a
     * copy.
     */
    private List<DataNovelVariable> novelVariableResps;

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public List<DataNovelVariable> getNovelVariableResps() {
        return novelVariableResps;
    }

    public void setNovelVariableResps(List<DataNovelVariable> novelVariableResps) {
        this.novelVariableResps = novelVariableResps;
    }
}
