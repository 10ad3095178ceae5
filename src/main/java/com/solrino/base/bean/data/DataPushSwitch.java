package com.solrino.base.bean.data;

public class DataPushSwitch implements BaseData {
    private String followLetterSwitch;
    private int followLetterSwitchLevel;
    private List<DataPushSwitch.InteractListBean> interactList;
    private String levelTabSwitch;

    public String getFollowLetterSwitch() {
        return followLetterSwitch;
    }

    public int getFollowLetterSwitchLevel() {
        return followLetterSwitchLevel;
    }

    public List<DataPushSwitch.InteractListBean> getInteractList() {
        return interactList;
    }

    public String getLevelTabSwitch() {
        return levelTabSwitch;
    }
}
