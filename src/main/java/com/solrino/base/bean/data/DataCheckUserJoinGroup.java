/*
 * Stores the int join flag and turns it into a boolean through isJoinGroup by comparing it with
 * IS_JOIN.
 */
package com.solrino.base.bean.data;

public class DataCheckUserJoinGroup implements BaseData {

    private final int IS_JOIN = 1;

    /**
     * 1表示入群，0表示未入群
     */
    private int isJoin;

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    /**
     * Only 1 counts as joined; the default 0 and any other number return false.
     */
    public boolean isJoinGroup() {
        return isJoin == IS_JOIN;
    }
}
