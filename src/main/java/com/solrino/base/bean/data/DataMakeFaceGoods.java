package com.solrino.base.bean.data;

public class DataMakeFaceGoods implements BaseData {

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
}
