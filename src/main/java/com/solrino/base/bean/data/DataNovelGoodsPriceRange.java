package com.solrino.base.bean.data;

public class DataNovelGoodsPriceRange implements BaseData {
    private List<DataNovelGoods> resps;

    public List<DataNovelGoods> getResps() {
        return resps;
    }
}
