package com.solrino.base.bean.data;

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
