/*
 * Holds push notification switches: two follow-letter values and a level tab switch as ints, and a
 * list of interaction entries, each carrying one boolean status.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPushSwitch implements BaseData {
    private int followLetterSwitch;
    private int followLetterSwitchLevel;
    private List<DataPushSwitch.InteractListBean> interactList;
    private int levelTabSwitch;

    /**
     * Nested entry type whose status reads false until filled.
     */
    public static class InteractListBean implements BaseData {
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }

    public int getFollowLetterSwitch() {
        return followLetterSwitch;
    }

    public int getFollowLetterSwitchLevel() {
        return followLetterSwitchLevel;
    }

    public List<DataPushSwitch.InteractListBean> getInteractList() {
        return interactList;
    }

    public int getLevelTabSwitch() {
        return levelTabSwitch;
    }
}
