/*
 * Two strings shown as they come; progress is text rather than a number, so no arithmetic is done
 * on it here.
 */
package com.solrino.base.bean.data;

/** One condition a group must meet to rise a star: what it asks, and how far the group has got. */
public class DataConditionInfos implements BaseData {

    private String title;
    private String progress;

    public String getTitle() {
        return title;
    }

    public String getProgress() {
        return progress;
    }
}
