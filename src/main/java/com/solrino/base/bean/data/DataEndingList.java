/*
 * A list of novel endings with a collected share held as a double; this class does not fix its
 * scale.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataEndingList implements BaseData {

    private List<DataNovelEnding> endingList;
    private double collectPercent;

    public List<DataNovelEnding> getEndingList() {
        return endingList;
    }

    public double getCollectPercent() {
        return collectPercent;
    }
}
