/*
 * Pairs an image reference string with a list of DataNovelVariable entries, both read and written
 * through plain accessors.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelVariable;

import java.util.List;

public class DataNovelVarList implements BaseData {

    /**
     * A plain String that the class never checks or changes; null until set.
     */
    private String backPic;

    /**
     * Null until set; the getter returns this same list object, so callers share it.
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
