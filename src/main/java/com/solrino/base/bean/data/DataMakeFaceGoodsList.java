/*
 * Wraps a list of make-face goods, which stays null until written from outside.
 */
package com.solrino.base.bean.data;

import java.util.List;

/** One page of make-face goods. */
public class DataMakeFaceGoodsList implements BaseData {
    private List<DataMakeFaceGoods> data;

    public List<DataMakeFaceGoods> getData() {
        return data;
    }
}
