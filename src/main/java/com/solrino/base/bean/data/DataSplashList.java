/*
 * Holds the list of DataSplash entries; setList replaces it with the given list, uncopied.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSplashList implements BaseData {
    private List<DataSplash> list;

    public List<DataSplash> getList() {
        return list;
    }

    public void setList(List<DataSplash> list) {
        this.list = list;
    }
}
