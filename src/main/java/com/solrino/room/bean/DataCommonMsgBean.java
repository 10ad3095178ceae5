/*
 * Read-only holder of a server-defined banner; msgConfig pairs fragments of content with colors,
 * so each listed fragment can be shown in its own color, and schemaURL is what a click opens.
 */
package com.solrino.room.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * A banner message set up by the server: its text, an image, the parts of the text to color and
 * the scheme opened on a click.
 */
public class DataCommonMsgBean implements BaseData {

    private String content;
    private String imageURL;
    private String schemaURL;
    private List<MsgConfig> msgConfig;

    public String getContent() {
        return content;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getSchemaURL() {
        return schemaURL;
    }

    public List<MsgConfig> getMsgConfig() {
        return msgConfig;
    }

    /** One part of the content and the color it is shown in (as "#RRGGBB"). */
    public static class MsgConfig implements BaseData {

        /**
         * The fragment of the outer content this color applies to.
         */
        private String content;
        /**
         * Color string for that fragment.
         */
        private String msgColor;

        public String getContent() {
            return content;
        }

        public String getMsgColor() {
            return msgColor;
        }
    }
}
