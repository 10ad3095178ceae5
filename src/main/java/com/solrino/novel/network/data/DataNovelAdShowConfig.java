/*
 * Holds a novel's ad display settings inside one nested DisplayResp object. Two booleans switch
 * ads at a chapter's end and at a single page's end. A recommendation slot has a name, an avatar
 * url and a description. Three ad slot id strings cover the single-page, chapter-end and video
 * positions. The outer class only wraps this object and prints it through toString.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;

/**
 * 书籍的广告展示配置信息
 */

public class DataNovelAdShowConfig implements BaseData {
    private DisplayResp displayResp;

    public DisplayResp getDisplayResp() {
        return displayResp;
    }

    public void setDisplayResp(DisplayResp displayResp) {
        this.displayResp = displayResp;
    }

    /**
     * Being a non-static inner class, each DisplayResp keeps a reference to an enclosing
     * DataNovelAdShowConfig. Outside code must create it as outer.new DisplayResp().
     */
    public class DisplayResp {
        /**
         * 章节末尾是否显示广告
         */
        private boolean chapterEndAdv;
        /**
         * 单页末尾是否显示广告
         */
        private boolean singlePageAdv;
        /**
         * 推荐位名字
         */
        private String name;
        /**
         * 推荐位头像
         */
        private String headUrl;
        /**
         * 推荐位描述
         */
        private String desc;
        /**
         * 单页广告广告位id
         */
        private String singlePageSlotId;
        /**
         * 章节末尾广告位id
         */
        private String endChapterSlotId;
        /**
         * 章节视频广告位id
         */
        private String videoSlotId;

        /**
         * Both ad switches are primitives, so they are false when never set and ads stay off
         * unless the payload turns them on.
         */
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
            // This label uses the outer class name, so the full output nests as
            // DataNovelAdShowConfig{displayResp=DataNovelAdShowConfig{chapterEndAdv=...}}. Null
            // strings print as 'null' inside the quotes.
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

    @Override
    public String toString() {
        // Concatenation calls the inner toString; when displayResp is null the output is
        // DataNovelAdShowConfig{displayResp=null}.
        return "DataNovelAdShowConfig{" + "displayResp=" + displayResp + '}';
    }
}
