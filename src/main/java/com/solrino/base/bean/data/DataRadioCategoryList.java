/*
 * Wraps a list of category beans, returned as held and null until filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioCategoryList implements BaseData {
    private List<DataRadioCategoryBean> data;

    public List<DataRadioCategoryBean> getData() {
        return data;
    }
}
