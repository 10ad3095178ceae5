/*
 * Holds one page of anime from the list request, along with the dataTotal value the server sends.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAnimeInfo;

import java.util.List;

/** One page of anime. */
public class DataAnimeList implements BaseData {
    private List<DataAnimeInfo> data;
    private int dataTotal;

    public List<DataAnimeInfo> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }
}
