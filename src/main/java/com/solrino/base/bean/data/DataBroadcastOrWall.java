/*
 * Wraps a single config object with paired settings for two features, one prefixed b and one
 * prefixed w. Each feature gets an on/off switch, a text count and placeholder text.
 */
package com.solrino.base.bean.data;

public class DataBroadcastOrWall implements BaseData {

    private ConfigBean config;

    public ConfigBean getConfig() {
        return config;
    }

    /**
     * Nested config whose values are all read-only. Each defaults to false, 0 or null when not
     * filled, so both switches start off.
     */
    public static class ConfigBean implements BaseData {

        private boolean bswitcher;
        private boolean wswitcher;
        private int btextNum;
        private int wtextNum;
        private String bplaceHolder;
        private String wplaceHoder;

        public boolean isBswitcher() {
            return bswitcher;
        }

        public boolean isWswitcher() {
            return wswitcher;
        }

        public int getBtextNum() {
            return btextNum;
        }

        public int getWtextNum() {
            return wtextNum;
        }

        public String getBplaceHolder() {
            return bplaceHolder;
        }

        public String getWplaceHoder() {
            return wplaceHoder;
        }
    }
}
