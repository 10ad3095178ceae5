package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeFindHeader implements BaseData {

    private List<?> classificationList;
    private List<?> advInfoList;
    private List<?> feedNoticeList;

    public List<?> getClassificationList() {
        return classificationList;
    }

    public List<?> getAdvInfoList() {
        return advInfoList;
    }

    public List<?> getFeedNoticeList() {
        return feedNoticeList;
    }
}
