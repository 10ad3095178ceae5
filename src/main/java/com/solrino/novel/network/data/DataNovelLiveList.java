/*
 * Wraps a list of DataNovelLiveInfo entries behind one getter and setter pair.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataNovelLiveList implements BaseData {

    private List<DataNovelLiveInfo> lives;

    /**
     * Accessors are named getLive and setLive while the field is lives, so accessor-based tools
     * see a property called live and field-based tools see lives.
     */
    public List<DataNovelLiveInfo> getLive() {
        return lives;
    }

    public void setLive(List<DataNovelLiveInfo> data) {
        this.lives = data;
    }
}
