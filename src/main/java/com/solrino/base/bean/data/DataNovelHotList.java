/*
 * A hot-list page with a list of ads and a list of novels carrying user info; only the novel list
 * can be replaced after creation.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelHotList implements BaseData {
    private List<DataAdv> advList;
    private List<DataNovelDetailWithUserInfo> novels;

    public List<DataAdv> getAdvList() {
        return advList;
    }

    public List<DataNovelDetailWithUserInfo> getNovels() {
        return novels;
    }

    public void setNovels(List<DataNovelDetailWithUserInfo> novels) {
        this.novels = novels;
    }
}
