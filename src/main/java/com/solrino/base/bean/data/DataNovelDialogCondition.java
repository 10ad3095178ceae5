/*
 * Pairs a condition's description text with the list of branch-jump entries it covers; both are
 * read through getters only.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelDialogCondition implements BaseData {
    private String conditionDesc;
    private List<DataChapterDetail.BranchJumpBean> conditionList;

    public String getConditionDesc() {
        return conditionDesc;
    }

    public List<DataChapterDetail.BranchJumpBean> getConditionList() {
        return conditionList;
    }
}
