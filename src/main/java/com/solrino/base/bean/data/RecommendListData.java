/*
 * Pairs a list of DataRecommend items with one DataLivingRoom. Both stay null until set, and the
 * getters return the same instances that were set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class RecommendListData implements BaseData {

    /**
     * indexItemList : []
     */

    private List<DataRecommend> indexItemList;

    private DataLivingRoom livingRoom;

    public List<DataRecommend> getIndexItemList() {
        return indexItemList;
    }

    public void setIndexItemList(List<DataRecommend> indexItemList) {
        this.indexItemList = indexItemList;
    }

    public DataLivingRoom getLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(DataLivingRoom livingRoom) {
        this.livingRoom = livingRoom;
    }
}
