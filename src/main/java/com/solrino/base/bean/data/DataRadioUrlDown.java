/*
 * Collects a radio drama id, a list of set ids and a type through setters only; this class has no
 * getters to read them back.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioUrlDown implements BaseData {
    private long radioDramaId;
    private List<Long> setIds;
    private int type;

    public void setRadioDramaId(long radioDramaId) {
        this.radioDramaId = radioDramaId;
    }

    public void setSetIds(List<Long> setIds) {
        this.setIds = setIds;
    }

    public void setType(int type) {
        this.type = type;
    }
}
