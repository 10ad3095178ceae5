/*
 * Wraps a list of pia dramas, read through getData.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPiaDramaList implements BaseData {
    private List<DataPiaDrama> data;

    public List<DataPiaDrama> getData() {
        return data;
    }
}
