/*
 * Wraps a list of letter groups of area codes; the list is null if never set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataAreaCodeList implements BaseData {

    private List<DataAreaContainer> data;

    public List<DataAreaContainer> getData() {
        return data;
    }
}
