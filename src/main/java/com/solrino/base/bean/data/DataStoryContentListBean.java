/*
 * Holds lines as an ArrayList of DataStoryContentItemBean under dialogs, read-only.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataStoryContentListBean implements BaseData {
    private ArrayList<DataStoryContentItemBean> dialogs;

    public ArrayList<DataStoryContentItemBean> getDialogs() {
        return dialogs;
    }
}
