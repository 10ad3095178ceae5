/*
 * Bundles a comment list with a total count, one first-level comment and a more-data flag. All
 * four are read-only here.
 */
package com.solrino.base.bean.data;

public class DataCommentWrap implements BaseData {

    private DataCommentList data;
    /**
     * Kept apart from the list, so nothing here ties it to the list's size.
     */
    private int commentCount;
    private DataComment firstLevelCommentInfoResp;
    private boolean hasMoreData;

    public DataCommentList getData() {
        return data;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public DataComment getFirstLevelCommentInfoResp() {
        return firstLevelCommentInfoResp;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }
}
