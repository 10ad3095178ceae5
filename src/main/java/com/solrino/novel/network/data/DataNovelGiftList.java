/*
 * Keeps a chapter's gifts as an ArrayList of goods rather than a List. Setters must therefore
 * receive an ArrayList, and callers get ArrayList methods directly.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataGoods;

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
