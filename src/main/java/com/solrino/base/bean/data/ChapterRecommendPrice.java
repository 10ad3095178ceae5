/*
 * Data holder for chapter pricing: recommended prices, the chapter they apply to, rule text and
 * discount entries for later paid chapters, and an int flag for auto-pricing later chapters.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class ChapterRecommendPrice implements BaseData {

    /**
     * 是否后续连载自动设置价格；1-自动
     */
    private int isAutoSetNextChapterPrice = 1;

    /**
     * 推荐定价列表
     */
    private List<Integer> recommendPriceList;

    /**
     * 章节数据
     */
    private ChaptersBean chapterResp;

    /**
     * 后续章节定价规则
     */
    private List<String> payChapterPriceRuleList;

    /**
     * 后续章节打折/优惠信息
     */
    private List<DataChapterPriceDiscount> payChapterPriceDiscountList;

    public List<Integer> getRecommendPriceList() {
        return recommendPriceList;
    }

    public void setRecommendPriceList(List<Integer> recommendPriceList) {
        this.recommendPriceList = recommendPriceList;
    }

    public ChaptersBean getChapterResp() {
        return chapterResp;
    }

    public void setChapterResp(ChaptersBean chapterResp) {
        this.chapterResp = chapterResp;
    }

    /**
     * Returns the raw int, which may hold values other than 0 and 1.
     */
    public int getIsAutoSetNextChapterPrice() {
        return isAutoSetNextChapterPrice;
    }

    public void setIsAutoSetNextChapterPrice(int isAutoSetNextChapterPrice) {
        this.isAutoSetNextChapterPrice = isAutoSetNextChapterPrice;
    }

    /**
     * Only the value 1 reads as true; the field starts at 1, so a freshly built object reports
     * true until set otherwise.
     */
    public boolean isAutoSetNextChapterPrice() {
        return isAutoSetNextChapterPrice == 1;
    }

    public List<String> getPayChapterPriceRuleList() {
        return payChapterPriceRuleList;
    }

    public void setPayChapterPriceRuleList(List<String> payChapterPriceRuleList) {
        this.payChapterPriceRuleList = payChapterPriceRuleList;
    }

    public List<DataChapterPriceDiscount> getPayChapterPriceDiscountList() {
        return payChapterPriceDiscountList;
    }

    public void setPayChapterPriceDiscountList(List<DataChapterPriceDiscount> payChapterPriceDiscountList) {
        this.payChapterPriceDiscountList = payChapterPriceDiscountList;
    }
}
