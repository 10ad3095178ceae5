/*
 * Pairs a rules text with a list of DataChapterPriceDiscount entries, both read-only here and null
 * until filled from outside.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class LiveRecommandPriceData implements BaseData {
    private String buyRoomPriceRules;
    private List<DataChapterPriceDiscount> priceDiscountList;

    public String getBuyRoomPriceRules() {
        return buyRoomPriceRules;
    }

    public List<DataChapterPriceDiscount> getPriceDiscountList() {
        return priceDiscountList;
    }
}
