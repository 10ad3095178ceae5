/*
 * Describes one condition: an option list, a description, a type number, a formula, and goods ids
 * held both as one string and as a list of longs. The options and the formula can be replaced. The
 * type and the goods string have setters only, and the description and the id list have getters
 * only. Nothing here keeps the goods string and the id list in step.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataCondition implements BaseData {

    private List<DataOptions> optionsList;
    private String conditionDesc;
    private int conditionType;
    private DataFormula conditionFormula;
    private String goodsIds;
    private List<Long> goodsIdList;

    public List<DataOptions> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<DataOptions> optionsList) {
        this.optionsList = optionsList;
    }

    public String getConditionDesc() {
        return conditionDesc;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public DataFormula getConditionFormula() {
        return conditionFormula;
    }

    public void setConditionFormula(DataFormula conditionFormula) {
        this.conditionFormula = conditionFormula;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public List<Long> getGoodsIdList() {
        return goodsIdList;
    }
}
