/*
 * Carries two privacy switches, enter-room and rank. Each is a SwitchDataBean that tells whether
 * the user may change it and what its current state is.
 */
package com.solrino.base.bean.data;

public class DataUserPrivacySetting implements BaseData {
    /**
     * The privacy type that hides a user as they enter a room.
     */
    public static final int TYPE_DEFAULT_CLOAKING = 1;

    /** Whether others see the user enter a room. */
    private SwitchDataBean enterRoomSwitch;
    /** Whether the user shows on rank lists. */
    private SwitchDataBean rankSwitch;

    public SwitchDataBean getEnterRoomSwitch() {
        return enterRoomSwitch;
    }

    public SwitchDataBean getRankSwitch() {
        return rankSwitch;
    }

    /**
     * canSet and state are independent: a switch can be on but locked, or off but changeable.
     */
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
