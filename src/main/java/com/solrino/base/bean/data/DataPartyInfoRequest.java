package com.solrino.base.bean.data;

public class DataPartyInfoRequest implements BaseData {
    private String description;
    private long endTimeStamp;
    private int groupId;
    private long id;
    private List<DataPartyOption> optionStr;
    private String releaseType;
    private long startTimeStamp;
    private String title;
    private String titleUrl;
    private int type;
    private DataPartyInfo data;

    public String getDescription() {
        return description;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public int getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public List<DataPartyOption> getOptionStr() {
        return optionStr;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public int getType() {
        return type;
    }

    public void setData(DataPartyInfo data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }
}
