/*
 * A list of novel summaries with an int dataTotal that is read separately from the list's own
 * size.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelList implements BaseData {
    private List<DataNovelInfo> data;
    private int dataTotal;

    public List<DataNovelInfo> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }
}
