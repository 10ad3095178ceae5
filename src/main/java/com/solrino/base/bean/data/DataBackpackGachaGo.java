/*
 * Describes one item from a gacha draw: picture, name, level, count, type code, price and price
 * explanation text. Every field has only a getter. DataBackpackGachaHistoryList holds a list of
 * these.
 */
package com.solrino.base.bean.data;

public class DataBackpackGachaGo implements BaseData {

    private String pic;
    private String name;
    private int level;
    private int num;
    private int itemType;
    private String priceExplain;
    private int price;

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getNum() {
        return num;
    }

    public int getItemType() {
        return itemType;
    }

    public String getPriceExplain() {
        return priceExplain;
    }

    public int getPrice() {
        return price;
    }
}
