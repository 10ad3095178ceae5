/*
 * Describes a scene by an int code plus a video id, page number, tag id, associated id and
 * keyword, filled in through the nested Builder. Builder.with() makes a builder, the chained
 * setters write straight into one private instance, and build() hands that instance back.
 */
package com.solrino.base.bean.data;

public class DataLocalBlackScene implements BaseData {

    private int scene;
    private long videoId;
    private int pageNo;
    private long tagId;
    private long blackAssociatedId;
    private String keyword;

    public int getScene() {
        return scene;
    }

    public long getVideoId() {
        return videoId;
    }

    public static class Builder {

        /**
         * The one instance every setter writes into; as a nested class, Builder may set the outer
         * class's private fields directly.
         */
        private final DataLocalBlackScene scene = new DataLocalBlackScene();

        public static Builder with() {
            return new Builder();
        }

        public Builder setScene(int scene) {
            this.scene.scene = scene;
            return this;
        }

        public Builder setPageNo(int pageNo) {
            scene.pageNo = pageNo;
            return this;
        }

        public Builder setTagId(long tagId) {
            scene.tagId = tagId;
            return this;
        }

        public Builder setBlackAssociatedId(long blackAssociatedId) {
            scene.blackAssociatedId = blackAssociatedId;
            return this;
        }

        public Builder setKeyword(String keyword) {
            scene.keyword = keyword;
            return this;
        }

        public Builder setVideoId(long videoId) {
            scene.videoId = videoId;
            return this;
        }

        /**
         * Returns the same object each time, so setters called after build() change an object
         * already handed out.
         */
        public DataLocalBlackScene build() {
            return scene;
        }
    }
}
