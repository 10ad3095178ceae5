/*
 * Holds a list of fan records and a count of online members as a long.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataOnlineMember implements BaseData {

    private ArrayList<DataFansBean> data;

    /**
     * The count and the list are set separately, and nothing here keeps them in step.
     */
    private long onlineMemberNum;

    public ArrayList<DataFansBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataFansBean> data) {
        this.data = data;
    }

    public long getOnlineMemberNum() {
        return onlineMemberNum;
    }

    public void setOnlineMemberNum(long onlineMemberNum) {
        this.onlineMemberNum = onlineMemberNum;
    }

}
