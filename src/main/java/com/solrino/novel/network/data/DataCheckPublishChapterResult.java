/*
 * Carries one integer flag from a chapter publish check and exposes it as a boolean.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataCheckPublishChapterResult implements BaseData {

    /**
     * 是否存在下架章节
     * 1->是
     * 0->否
     */
    private int isHavaUnshelf;

    public int getIsHavaUnshelf() {
        return isHavaUnshelf;
    }

    public void setIsHavaUnshelf(int isHavaUnshelf) {
        this.isHavaUnshelf = isHavaUnshelf;
    }

    /**
     * True only when the flag equals 1; 0 or any other value gives false.
     */
    public boolean haveUnshelfGoods(){
        return isHavaUnshelf == 1;
    }
}
