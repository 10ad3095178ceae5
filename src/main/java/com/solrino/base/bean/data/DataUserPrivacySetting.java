package com.solrino.base.bean.data;

public class DataUserPrivacySetting implements BaseData {
    /**
     * The privacy type that hides a user as they enter a room.
     */
    public static final int TYPE_DEFAULT_CLOAKING = 1;

    public static class SwitchDataBean implements BaseData {
        private boolean canSet;
        private boolean state;

        public boolean isCanSet() {
            return canSet;
        }

        public boolean isState() {
            return state;
        }
    }
}
