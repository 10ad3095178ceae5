package com.solrino.base.bean.data;

public class RadioDanmakuListsData implements BaseData {
    private List<RadioDanmakuData> danmakuList;

    public List<RadioDanmakuData> getDanmakuList() {
        return danmakuList;
    }
}
