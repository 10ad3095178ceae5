/*
 * Holds a list of mic entries behind a getter and setter, plus the public flag isMEGame, which is
 * read and written directly.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataWriteMic implements BaseData {
    public boolean isMEGame;
    private List<DataWriteMicInfo> micList;

    public List<DataWriteMicInfo> getMicList() {
        return micList;
    }

    public void setMicList(List<DataWriteMicInfo> micList) {
        this.micList = micList;
    }
}
