/*
 * Wraps a list of RadioDanmakuData entries, exposed through a single getter with no setter.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class RadioDanmakuListsData implements BaseData {
    private List<RadioDanmakuData> danmakuList;

    public List<RadioDanmakuData> getDanmakuList() {
        return danmakuList;
    }
}
