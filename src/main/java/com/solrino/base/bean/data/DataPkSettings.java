package com.solrino.base.bean.data;

public class DataPkSettings implements BaseData {
    private List<?> duration;
    private List<?> pattern;
    private String randomMatchPkConfig;
    private String selectedDuration;
    private List<?> voiceInterCommunicate;
    private boolean anchorSwitch;

    public List<?> getDuration() {
        return duration;
    }

    public List<?> getPattern() {
        return pattern;
    }

    public String getRandomMatchPkConfig() {
        return randomMatchPkConfig;
    }

    public String getSelectedDuration() {
        return selectedDuration;
    }

    public List<?> getVoiceInterCommunicate() {
        return voiceInterCommunicate;
    }

    public boolean isAnchorSwitch() {
        return anchorSwitch;
    }

    public void setAnchorSwitch(boolean anchorSwitch) {
        this.anchorSwitch = anchorSwitch;
    }
}
