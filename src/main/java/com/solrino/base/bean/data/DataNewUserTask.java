/*
 * One new-user task with an int type, an int mission status, a name, and reward and mission
 * descriptions; the ints are returned raw, and this class gives their values no meaning.
 */
package com.solrino.base.bean.data;

public class DataNewUserTask implements BaseData {

    private int type;
    private int missionStatus;
    private String name;
    private String rewardDescription;
    private String missionDescription;

    public int getType() {
        return type;
    }

    public int getMissionStatus() {
        return missionStatus;
    }

    public String getName() {
        return name;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getMissionDescription() {
        return missionDescription;
    }
}
