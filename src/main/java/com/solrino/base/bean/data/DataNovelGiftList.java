/*
 * Wraps the gift goods list of a chapter; the getter returns the stored ArrayList itself, so a
 * caller's changes show in this object.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataNovelGiftList implements BaseData {

    private ArrayList<DataGoods> chapterGiftList;

    public ArrayList<DataGoods> getChapterGiftList() {
        return chapterGiftList;
    }

    public void setChapterGiftList(ArrayList<DataGoods> chapterGiftList) {
        this.chapterGiftList = chapterGiftList;
    }
}
