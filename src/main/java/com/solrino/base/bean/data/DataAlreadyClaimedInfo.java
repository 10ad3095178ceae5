/*
 * Wraps a single DataClaimedInfo, null when absent, behind a getter.
 */
package com.solrino.base.bean.data;

public class DataAlreadyClaimedInfo implements BaseData {

    private DataClaimedInfo claimedInfo;

    public DataClaimedInfo getClaimedInfo() {
        return claimedInfo;
    }
}
