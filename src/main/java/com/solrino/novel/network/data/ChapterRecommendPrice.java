/*
 * Holds a chapter price recommendation: a list of integer candidate prices, the chapter it refers
 * to, a flag for setting the next chapter's price automatically, rule text lines and discount
 * settings. Each field has a plain getter and setter. Only the auto-set flag also has a derived
 * boolean accessor.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataChapterPriceDiscount;

import java.util.List;

/**
 * 后端返回的推荐价格实体
 */

public class ChapterRecommendPrice implements BaseData {
    /**
     * Nothing here initialises this list, so it stays null when the payload leaves it out; callers
     * should check for null before iterating.
     */
    private List<Integer> recommendPriceList;

    private ChaptersBean chapterResp;

    /**
     * 下一章节价格是否自动设置
     * 0->否
     * 1->是
     */
    private int isAutoSetNextChapterPrice = 1;

    /**
     * 《章节付费规则说明》
     */
    private List<String> payChapterPriceRuleList;

    /**
     * 付费章节折扣设置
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

    public int getIsAutoSetNextChapterPrice() {
        return isAutoSetNextChapterPrice;
    }

    public void setIsAutoSetNextChapterPrice(int isAutoSetNextChapterPrice) {
        this.isAutoSetNextChapterPrice = isAutoSetNextChapterPrice;
    }

    /**
     * True only for exactly 1. The field starts at 1, so this reads true until a setter call or a
     * payload overrides it. 0, 2 or any other value gives false.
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
