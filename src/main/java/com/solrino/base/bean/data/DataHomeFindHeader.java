/*
 * Three independent header lists: HotGroupTitleInfo classifications, DataAdv entries and
 * DataFeedNotice entries. Each is returned as stored and may be null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeFindHeader implements BaseData {

    private List<HotGroupTitleInfo> classificationList;
    private List<DataAdv> advInfoList;
    private List<DataFeedNotice> feedNoticeList;

    public List<HotGroupTitleInfo> getClassificationList() {
        return classificationList;
    }

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public List<DataFeedNotice> getFeedNoticeList() {
        return feedNoticeList;
    }
}
