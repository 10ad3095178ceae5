/*
 * Stores an int flag for unshelved goods and turns it into a boolean through haveUnshelfGoods.
 */
package com.solrino.base.bean.data;

public class DataCheckPublishChapterResult implements BaseData {

    private int isHavaUnshelf;

    public int getIsHavaUnshelf() {
        return isHavaUnshelf;
    }

    public void setIsHavaUnshelf(int isHavaUnshelf) {
        this.isHavaUnshelf = isHavaUnshelf;
    }


    /**
     * True only when the flag is exactly 1; the default 0 and any other value give false.
     */
    public boolean haveUnshelfGoods() {
        return isHavaUnshelf == 1;
    }
}
