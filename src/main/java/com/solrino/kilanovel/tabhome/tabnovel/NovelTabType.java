package com.solrino.kilanovel.tabhome.tabnovel;

/**
 * Each constant has its own int value. setValue changes that value for the whole app, because enum
 * constants are single shared instances.
 */
public enum NovelTabType {
    //热门书城列表
    HOT(3),
    //最新上架列表
    NEW_NOVEL(2),
    //我的收藏列表
    FAVORITE(1),
    //小说组
    GROUP_NOVEL(4);

    private int value;

    NovelTabType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The value, sent as the page a read starts from. */
    public int getId() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
