/*
 * Wraps a list of DataNovelInfo entries and gives it a readable toString for logging.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelInfo;

import java.util.List;

public class DataRecommendNovelList implements BaseData {

    private List<DataNovelInfo> novelResps;

    public List<DataNovelInfo> getNovelResps() {
        return novelResps;
    }

    public void setNovelResps(List<DataNovelInfo> novelResps) {
        this.novelResps = novelResps;
    }

    @Override
    public String toString() {
        // Relies on List.toString, so each element prints through its own toString; a null list
        // prints as novelResps=null and an empty one as novelResps=[].
        return "DataRecommendNovelList{" +
                "novelResps=" + novelResps +
                '}';
    }
}
