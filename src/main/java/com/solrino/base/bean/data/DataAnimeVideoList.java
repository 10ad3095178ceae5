/*
 * One page of anime video timeline items, with its page number and a current video index. All
 * three fields are read-only and stay null or 0 unless filled from outside.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataAnimeVideoList implements BaseData {

    private List<TimelineItemResp> data;
    private int pageNo;
    private int nowVideoIndex;

    public List<TimelineItemResp> getData() {
        return data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getNowVideoIndex() {
        return nowVideoIndex;
    }
}
