/*
 * Numeric ids for publish content types, compared with the party release type ids; only NOVEL,
 * VIDEO and IMG_TXT are matched in the launcher.
 */
package com.solrino.group.publish;

/**
 * 发布内容类型。
 */
public enum PublishContentType {

    /**
     * 开启直播间。
     */
    LIVE(100),

    /**
     * 视频。
     */
    VIDEO(200),

    /**
     * 小说。
     */
    NOVEL(300),

    /**
     * 图文。
     */
    IMG_TXT(400),

    /**
     * 语音。
     */
    AUDIO(500);

    private int value;

    PublishContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
