/*
 * Holds the ad display settings for a novel reader inside one nested DisplayResp object: two flags
 * for whether chapter-end and single-page ads show, three display strings (name, head URL,
 * description) and three slot id strings. The outer object only holds and prints that nested
 * object. DisplayResp is a non-static inner class, so each instance keeps a reference to an
 * enclosing DataNovelAdShowConfig, and code that builds one by hand needs an outer instance, as in
 * outer.new DisplayResp().
 */
package com.solrino.base.bean.data;

public class DataNovelAdShowConfig implements BaseData {

    /**
     * Null until set, in which case toString prints displayResp=null.
     */
    private DisplayResp displayResp;

    public DisplayResp getDisplayResp() {
        return displayResp;
    }

    public void setDisplayResp(DisplayResp displayResp) {
        this.displayResp = displayResp;
    }

    @Override
    public String toString() {
        // String concatenation calls DisplayResp.toString, so the printed text nests the inner
        // field dump inside this one.
        return "DataNovelAdShowConfig{" +
                "displayResp=" + displayResp +
                '}';
    }

    public class DisplayResp {
        /**
         * Both flags default to false, so a config with neither set shows no chapter-end or
         * single-page ads as far as these flags go.
         */
        private boolean chapterEndAdv;
        private boolean singlePageAdv;
        private String name;
        private String headUrl;
        private String desc;
        /**
         * Slot ids are kept as strings and passed through unchanged; an unset one reads as null.
         */
        private String singlePageSlotId;
        private String endChapterSlotId;
        private String videoSlotId;

        public boolean isChapterEndAdv() {
            return chapterEndAdv;
        }

        public void setChapterEndAdv(boolean chapterEndAdv) {
            this.chapterEndAdv = chapterEndAdv;
        }

        public boolean isSinglePageAdv() {
            return singlePageAdv;
        }

        public void setSinglePageAdv(boolean singlePageAdv) {
            this.singlePageAdv = singlePageAdv;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSinglePageSlotId() {
            return singlePageSlotId;
        }

        public void setSinglePageSlotId(String singlePageSlotId) {
            this.singlePageSlotId = singlePageSlotId;
        }

        public String getEndChapterSlotId() {
            return endChapterSlotId;
        }

        public void setEndChapterSlotId(String endChapterSlotId) {
            this.endChapterSlotId = endChapterSlotId;
        }

        public String getVideoSlotId() {
            return videoSlotId;
        }

        public void setVideoSlotId(String videoSlotId) {
            this.videoSlotId = videoSlotId;
        }

        @Override
        public String toString() {
            // The label here reads DataNovelAdShowConfig, the same as the outer class, so a
            // printed config shows that name twice, once per level.
            return "DataNovelAdShowConfig{" +
                    "chapterEndAdv=" + chapterEndAdv +
                    ", singlePageAdv=" + singlePageAdv +
                    ", name='" + name + '\'' +
                    ", headUrl='" + headUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", singlePageSlotId='" + singlePageSlotId + '\'' +
                    ", endChapterSlotId='" + endChapterSlotId + '\'' +
                    ", videoSlotId='" + videoSlotId + '\'' +
                    '}';
        }
    }

}
