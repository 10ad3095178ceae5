/*
 * Extends the goods type with a selection status. The two constants give 0 for unselected and 1
 * for selected.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.DataNovelGoods;

public class DataNovelGoodsCondition extends DataNovelGoods{

    //0：未选中。1：已选中
    public static final int SELECT_STATUS_FALSE = 0;
    public static final int SELECT_STATUS_TRUE  = 1;

    /**
     * Starts at 0, which equals SELECT_STATUS_FALSE, so new conditions are unselected. The setter
     * accepts any int without checking it against the two constants.
     */
    private int selectStatus;

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

}
