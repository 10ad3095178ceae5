/*
 * Holds a share panel's settings as plain ints, filled only through the nested builder, which
 * writes straight into one config object and returns it from build. The row states and the five
 * per-platform share types start at 1, while title, type, style, mode, tab, hideOthers and scene
 * start at zero or null. Several builder methods are second names for the same setter, so
 * setStyle, setShowStyle and setFooterStyle all write one field and the last call wins.
 */
package com.solrino.base.share;

/**
 * How a share panel looks and behaves: its style and type, which extra rows it shows (link, QR
 * code, report, pull black, long picture), the scene, and per platform how the content is sent.
 * A state of 0 shows the row.
 */
public class ShareConfig {

    private String title;
    private int type;
    private int style;
    private int shareMode;
    private int tabIndex;
    private int hideOthers;
    /**
     * Every row state starts at 1, so each extra row stays hidden until its setter is given 0.
     */
    private int linkState = 1;
    private int phoneState = 1;
    private int longPicState = 1;
    private int reportState = 1;
    private int pullBlackState = 1;
    private int qrState = 1;
    private int sceneId;
    /**
     * Each platform's share type starts at 1; only setShareType changes them, and it sets all five
     * together.
     */
    private int wechatShareType = 1;
    private int wechatTimelineShareType = 1;
    private int weiboShareType = 1;
    private int qqShareType = 1;
    private int qzoneShareType = 1;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getStyle() {
        return style;
    }

    public int getShareMode() {
        return shareMode;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getHideOthers() {
        return hideOthers;
    }

    public int getQrState() {
        return qrState;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getLinkState() {
        return linkState;
    }

    public int getPhoneState() {
        return phoneState;
    }

    public int getLongPicState() {
        return longPicState;
    }

    public int getReportState() {
        return reportState;
    }

    public int getPullBlackState() {
        return pullBlackState;
    }

    public int getWechatShareType() {
        return wechatShareType;
    }

    public int getWechatTimelineShareType() {
        return wechatTimelineShareType;
    }

    public int getWeiboShareType() {
        return weiboShareType;
    }

    public int getQqShareType() {
        return qqShareType;
    }

    public int getQzoneShareType() {
        return qzoneShareType;
    }

    /** Builds a config; what is not set keeps the panel's default. */
    public static class ShareConfigBuilder {

        /**
         * The one config every setter writes into; build returns this same object, so a second
         * build gives the same instance, changed by any setter called in between.
         */
        private final ShareConfig config = new ShareConfig();

        public static ShareConfigBuilder create() {
            return new ShareConfigBuilder();
        }

        public ShareConfigBuilder setTitle(String title) {
            config.title = title;
            return this;
        }

        public ShareConfigBuilder setType(int type) {
            config.type = type;
            return this;
        }

        public ShareConfigBuilder setStyle(int style) {
            config.style = style;
            return this;
        }

        /**
         * Writes the same field as setStyle and setFooterStyle.
         */
        public ShareConfigBuilder setShowStyle(int style) {
            return setStyle(style);
        }

        /**
         * setPanelType and setDisplayType both write the type field of setType.
         */
        public ShareConfigBuilder setPanelType(int type) {
            return setType(type);
        }

        public ShareConfigBuilder setDisplayType(int type) {
            return setType(type);
        }

        public ShareConfigBuilder setFooterStyle(int style) {
            return setStyle(style);
        }

        public ShareConfigBuilder shareMode(int shareMode) {
            config.shareMode = shareMode;
            return this;
        }

        public ShareConfigBuilder setShareMode(int shareMode) {
            return shareMode(shareMode);
        }

        public ShareConfigBuilder setTabIndex(int tabIndex) {
            config.tabIndex = tabIndex;
            return this;
        }

        public ShareConfigBuilder setHideOthers(int hideOthers) {
            config.hideOthers = hideOthers;
            return this;
        }

        public ShareConfigBuilder setShowLink(int state) {
            config.linkState = state;
            return this;
        }

        public ShareConfigBuilder setShowQr(int state) {
            config.qrState = state;
            return this;
        }

        public ShareConfigBuilder setSceneId(int sceneId) {
            config.sceneId = sceneId;
            return this;
        }

        public ShareConfigBuilder setShowReport(int state) {
            config.reportState = state;
            return this;
        }

        /**
         * Writes the same field as setShowReport.
         */
        public ShareConfigBuilder setReportState(int state) {
            return setShowReport(state);
        }

        public ShareConfigBuilder setPullBlackState(int state) {
            config.pullBlackState = state;
            return this;
        }

        /**
         * Despite its name, sets the long-picture row state that getLongPicState returns.
         */
        public ShareConfigBuilder setLongPicType(int state) {
            config.longPicState = state;
            return this;
        }

        /**
         * One value for all five platforms: setShareType(2) makes the WeChat, Timeline, Weibo, QQ
         * and Qzone getters all return 2; no setter changes one platform alone.
         */
        public ShareConfigBuilder setShareType(int shareType) {
            config.wechatShareType = shareType;
            config.wechatTimelineShareType = shareType;
            config.weiboShareType = shareType;
            config.qqShareType = shareType;
            config.qzoneShareType = shareType;
            return this;
        }

        public ShareConfig build() {
            return config;
        }
    }
}
