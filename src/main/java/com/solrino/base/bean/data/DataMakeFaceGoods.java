/*
 * Describes one make-face goods item with its display text, shop info, prices and ownership flag.
 * Prices are ints; getCurrentPrice picks between the activity price and the normal price, and
 * isBought and setBought map the int isBuy flag to and from a boolean.
 */
package com.solrino.base.bean.data;

public class DataMakeFaceGoods implements BaseData {

    private long id;
    /** The id of the face part resource the goods puts on the model. */
    private long resId;
    private String icon;
    /** 1 when the user owns the goods already and wears it without paying. */
    private int isBuy;
    private boolean isShowCard;
    private String name;
    private String shopName;
    private String goodsDesc;
    private String shopImage;
    private boolean isShowActivity;
    private int activityPrice;
    private int price;

    public boolean getIsShowCard() {
        return isShowCard;
    }

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getShopImage() {
        return shopImage;
    }

    public boolean getIsShowActivity() {
        return isShowActivity;
    }

    public int getActivityPrice() {
        return activityPrice;
    }

    public int getPrice() {
        return price;
    }

    public long getId() {
        return id;
    }

    public long getResId() {
        return resId;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isBought() {
        // Only the exact value 1 counts as bought; 0, 2 or any other int reads as not bought.
        return isBuy == 1;
    }

    public void setBought(boolean bought) {
        isBuy = bought ? 1 : 0;
    }

    /** What the goods costs now: its activity price while an activity shows, else its price. */
    public int getCurrentPrice() {
        // For example, with isShowActivity true, activityPrice 80 and price 100 it returns 80;
        // with the flag false it returns 100.
        return isShowActivity ? activityPrice : price;
    }
}
