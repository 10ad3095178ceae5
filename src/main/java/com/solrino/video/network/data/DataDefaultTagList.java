/*
 * Holds the tag list that the default-tags request returns, for DefaultTagView to show.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

/** The default tags offered for a story. */
public class DataDefaultTagList implements BaseData {
    private List<DataTag> data;

    public List<DataTag> getData() {
        return data;
    }
}
