/*
 * Wraps the list of novel goods that forms the gift template; resps stays null until setResps
 * runs, and the getter returns that same list.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 小说礼物模板整体信息
 *
 */

public class DataNovelGoodsTemplate implements BaseData {

    private List<DataNovelGoods> resps;

    public List<DataNovelGoods> getResps() {
        return resps;
    }

    public void setResps(List<DataNovelGoods> resps) {
        this.resps = resps;
    }
}
