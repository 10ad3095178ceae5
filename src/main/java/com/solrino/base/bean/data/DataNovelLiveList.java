/*
 * Wraps a list of novel live entries; the accessors are named getLive and setLive while the field
 * is lives.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelLiveList implements BaseData {

    private List<DataNovelLiveInfo> lives;

    public List<DataNovelLiveInfo> getLive() {
        return lives;
    }

    public void setLive(List<DataNovelLiveInfo> lives) {
        this.lives = lives;
    }
}
