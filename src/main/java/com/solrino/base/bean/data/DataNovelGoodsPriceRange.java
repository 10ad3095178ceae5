/*
 * Holds a list of price values as longs, read through getResps.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelGoodsPriceRange implements BaseData {
    private List<Long> resps;

    public List<Long> getResps() {
        return resps;
    }
}
