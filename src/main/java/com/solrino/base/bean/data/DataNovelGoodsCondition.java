package com.solrino.base.bean.data;

/**
 * 小说有勾选状态的商品整体信息
 *
 */

public class DataNovelGoodsCondition extends DataNovelGoods {

    /**
     * 勾选状态
     */
    public static final int SELECT_STATUS_FALSE = 0;
    public static final int SELECT_STATUS_TRUE = 1;

    /**
     * Meant to hold SELECT_STATUS_FALSE (0) or SELECT_STATUS_TRUE (1), but the setter accepts any
     * int; a new instance starts at 0, not selected.
     */
    private int selectStatus;

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
