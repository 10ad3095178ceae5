package com.solrino.base.bean.data;

public class DataBroadcastOrWall implements BaseData {

    private DataBroadcastOrWall.ConfigBean config;

    public DataBroadcastOrWall.ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean implements BaseData {

        private boolean bswitcher;
        private boolean wswitcher;

        public boolean isBswitcher() {
            return bswitcher;
        }

        public boolean isWswitcher() {
            return wswitcher;
        }
    }
}
