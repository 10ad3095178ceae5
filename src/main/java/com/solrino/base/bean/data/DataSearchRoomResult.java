package com.solrino.base.bean.data;

/**
 * A room as the search returns it.
 */
public class DataSearchRoomResult extends DataLiveRoomInfo {
}
