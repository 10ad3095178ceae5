/*
 * A message string and a follow flag for entering a room, both read-only.
 */
package com.solrino.base.bean.data;

public class DataEnterRoomInfo implements BaseData {

    private String message;
    private boolean follow;

    public String getMessage() {
        return message;
    }

    public boolean isFollow() {
        return follow;
    }
}
