/*
 * Filled by deserialisation. The list is null when the answer has no data field, and getData
 * returns the list itself.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * The rewards of one opened daily gift pack, one line of text each.
 */
public class DailyRewardsData implements BaseData {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
