/*
 * A list of DataBean groups. Each group bundles a rank id, a description, a link URL and its own
 * DataNovelLeaderBoard entries, read through getRankListResps.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataGetHomeRankList implements BaseData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One group in the outer list. rankId defaults to 0 and the other three fields to null when
     * they were never set.
     */
    public static class DataBean implements BaseData {

        private String linkUrl;
        private String rankDesc;
        private long rankId;
        private List<DataNovelLeaderBoard> rankListResps;

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getRankDesc() {
            return rankDesc;
        }

        public long getRankId() {
            return rankId;
        }

        public List<DataNovelLeaderBoard> getRankListResps() {
            return rankListResps;
        }
    }
}
