/*
 * Gift panel data. It holds a flat DataGoods list, a TabGift split into common, personal and vip
 * lists, a custom combo switch flag, a maximum combo count and exchangeGlodText.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

public class DataGoodsList implements BaseData {

    private TabGift tabGift;
    private boolean customComboSwitcher;
    private List<DataGoods> list;
    /**
     * A plain int that defaults to 0 when the value was never set.
     */
    private int maxComboCount;
    private String exchangeGlodText;

    public TabGift getTabGift() {
        return tabGift;
    }

    public boolean isCustomComboSwitcher() {
        return customComboSwitcher;
    }

    public List<DataGoods> getList() {
        return list;
    }

    public int getMaxComboCount() {
        return maxComboCount;
    }

    public String getExchangeGlodText() {
        return exchangeGlodText;
    }

    /**
     * The vip tab holds DataVipGIftItem rather than DataGoods, so its entries cannot be mixed into
     * the common or personal lists without a conversion.
     */
    public static class TabGift implements BaseData {

        private ArrayList<DataGoods> common;
        private ArrayList<DataGoods> personal;
        private ArrayList<DataVipGIftItem> vip;

        public ArrayList<DataGoods> getCommon() {
            return common;
        }

        public ArrayList<DataGoods> getPersonal() {
            return personal;
        }

        public ArrayList<DataVipGIftItem> getVip() {
            return vip;
        }
    }
}
