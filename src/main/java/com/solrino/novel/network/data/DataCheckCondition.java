/*
 * Carries the result of a condition check: a pass flag, a numeric reason code, a list of formulas
 * and a list of goods. All members are plain getters and setters.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataFormula;
import com.solrino.base.bean.data.DataNovelGoods;

import java.util.List;

public class DataCheckCondition implements BaseData{
    //是否满足条件
    private boolean isMeet;

    //1：好感度不足，2：属性值不足，3：道具不足
    private int reasonType;

    private List<DataFormula> formula;

    private List<DataNovelGoods> goodsList;

    public boolean isMeet() {
        return isMeet;
    }

    /**
     * The flag is exposed as isMeet/setMeet, which bean-style tools treat as a property named
     * meet, while the field itself is named isMeet. Renaming either side can change how the flag
     * is mapped.
     */
    public void setMeet(boolean meet) {
        isMeet = meet;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public List<DataFormula> getFormula() {
        return formula;
    }

    public void setFormula(List<DataFormula> formula) {
        this.formula = formula;
    }

    public List<DataNovelGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<DataNovelGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
