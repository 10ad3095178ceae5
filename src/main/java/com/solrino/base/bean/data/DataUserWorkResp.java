/*
 * A read-only wrapper that holds one live room record as roomWork.
 */
package com.solrino.base.bean.data;

public class DataUserWorkResp implements BaseData {
    private DataLiveRoomInfo roomWork;

    public DataLiveRoomInfo getRoomWork() {
        return roomWork;
    }
}
