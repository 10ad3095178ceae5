/*
 * Wraps a list of gacha item records; the list is null if never set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataBackpackGachaHistoryList implements BaseData {

    private List<DataBackpackGachaGo> datas;

    public List<DataBackpackGachaGo> getDatas() {
        return datas;
    }
}
