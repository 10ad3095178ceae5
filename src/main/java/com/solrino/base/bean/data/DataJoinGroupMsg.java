/*
 * Carries an int group type and a toast message text, both read-only.
 */
package com.solrino.base.bean.data;

public class DataJoinGroupMsg implements BaseData {

    private int groupType;
    private String toastMessage;

    public int getGroupType() {
        return groupType;
    }

    public String getToastMessage() {
        return toastMessage;
    }
}
