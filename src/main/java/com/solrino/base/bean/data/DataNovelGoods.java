package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelGoods implements BaseData {
    private int boughtCount;
    private List<DataFormulaResp> containsFormulesRespList;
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
    private boolean repeat;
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

    public boolean isRepeat() {
        return repeat;
    }

    public void setContainsFormulesRespList(List<DataFormulaResp> containsFormulesRespList) {
        this.containsFormulesRespList = containsFormulesRespList;
    }

    public void setFormulaReqs(List<DataFormula> formulaReqs) {
        this.formulaReqs = formulaReqs;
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
     * Goods marked repeat can be bought again after use.
     */
    public boolean canRepeatBuyGoods() {
        return repeat;
    }
}
