/*
 * Wraps a list of DataNovelInfo items under novelResps. toString lets the list format its own
 * elements and prints null when the list is unset.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * @Description: 分类主页推荐列表
 */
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
        return "DataRecommendNovelList{" +
                "novelResps=" + novelResps +
                '}';
    }
}
