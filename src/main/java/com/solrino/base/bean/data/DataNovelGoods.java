/*
 * Describes one goods item of a novel's store, both for display and, through its setters, as the
 * item being created or edited. An item can bundle other items of the same class and formula
 * results, while formulaReqs carries the formulas on the request side. Purchase state comes from
 * boughtCount, leftCount and haveBought, which have only getters.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelGoods implements BaseData {
    private int boughtCount;
    private List<DataFormulaResp> containsFormulesRespList;
    /**
     * Nested goods of this same class, so a bundle can hold items that themselves hold items; code
     * that walks it must not assume a flat list.
     */
    private List<DataNovelGoods> containsGoodsRespList;
    private String desc;
    private List<DataFormula> formulaReqs;
    private String goodsName;
    private String goodsPic;
    private long id;
    private int leftCount;
    private long novelId;
    private long price;
    private int status;
    private int type;
    /**
     * Stored as an int rather than a boolean; isRepeat() and canRepeatBuyGoods() treat only the
     * value 1 as true, so 0, the default, or any other number means the item cannot be bought
     * again.
     */
    private int isRepeat;
    private boolean haveBought;

    public int getBoughtCount() {
        return boughtCount;
    }

    public List<DataFormulaResp> getContainsFormulesRespList() {
        return containsFormulesRespList;
    }

    public List<DataNovelGoods> getContainsGoodsRespList() {
        return containsGoodsRespList;
    }

    public String getDesc() {
        return desc;
    }

    public List<DataFormula> getFormulaReqs() {
        return formulaReqs;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public long getId() {
        return id;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public long getNovelId() {
        return novelId;
    }

    public long getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setContainsFormulesRespList(List<DataFormulaResp> containsFormulesRespList) {
        this.containsFormulesRespList = containsFormulesRespList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFormulaReqs(List<DataFormula> formulaReqs) {
        this.formulaReqs = formulaReqs;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRepeat(int isRepeat) {
        this.isRepeat = isRepeat;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean haveBought() {
        return haveBought;
    }

    /**
     * isRepeat 1 marks goods that can be bought again.
     */
    public boolean isRepeat() {
        return isRepeat == 1;
    }

    /**
     * Delegates to isRepeat(), so both answers stay in step if the rule there changes.
     */
    public boolean canRepeatBuyGoods() {
        return isRepeat();
    }
}
