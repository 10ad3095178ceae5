/*
 * A list of music question cards plus an int total that is kept apart from the list's size.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMusicQuestionCardList implements BaseData {

    private List<DataMusicQuestionCard> data;
    private int total;

    public List<DataMusicQuestionCard> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
