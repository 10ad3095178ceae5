/*
 * Holds a list of DataNovelGoods entries under the name resps, read and replaced through a plain
 * getter and setter.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNovelGoods;

import java.util.List;

public class DataNovelGoodsTemplate implements BaseData {

    /**
     * Null until set; the getter returns this same list object, so callers share and can change
     * it.
     */
    private List<DataNovelGoods> resps;

    public List<DataNovelGoods> getResps() {
        return resps;
    }

    public void setResps(List<DataNovelGoods> resps) {
        this.resps = resps;
    }
}
