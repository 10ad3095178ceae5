/*
 * One novel entry: its novelId, its title and a DataPartyInfo in groupActivityResp, all read-only
 * and 0 or null when unset.
 */
package com.solrino.base.bean.data;

public class DataStoryNovelItemBean implements BaseData {
    private DataPartyInfo groupActivityResp;
    private long novelId;
    private String title;

    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    public long getNovelId() {
        return novelId;
    }

    public String getTitle() {
        return title;
    }
}
