/*
 * A party as the client shows it: title, description, title url, group, type, activity status,
 * start and end times as longs, options with vote counts and the release types.
 * DataPartyInfoRequest.setData copies these fields into a request when a party is edited and turns
 * the release-type list into a comma-separated id string.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPartyInfo implements BaseData {
    private int activityStatus;
    private String description;
    /**
     * Copied unchanged into DataPartyInfoRequest's endTimeStamp by setData, just as startTimeLong
     * is copied into startTimeStamp.
     */
    private long endTimeLong;
    private int groupId;
    private long id;
    private List<DataPartyOption> options;
    private List<ReleaseType> releaseTypeList;
    private long startTimeLong;
    private int timelineCount;
    private String title;
    private String titleUrl;
    private int type;

    /**
     * One release type with an id and a name as received; select is its only settable field, so
     * only the selection changes locally.
     */
    public static class ReleaseType implements BaseData {
        private int id;
        private String name;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isSelect() {
            return select;
        }
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTimeLong() {
        return endTimeLong;
    }

    public int getGroupId() {
        return groupId;
    }

    public long getId() {
        return id;
    }

    public List<DataPartyOption> getOptions() {
        return options;
    }

    public List<ReleaseType> getReleaseTypeList() {
        return releaseTypeList;
    }

    public long getStartTimeLong() {
        return startTimeLong;
    }

    public int getTimelineCount() {
        return timelineCount;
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

    public void setEndTimeLong(long endTimeLong) {
        this.endTimeLong = endTimeLong;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReleaseTypeList(List<ReleaseType> releaseTypeList) {
        this.releaseTypeList = releaseTypeList;
    }

    public void setStartTimeLong(long startTimeLong) {
        this.startTimeLong = startTimeLong;
    }

    public void setType(int type) {
        this.type = type;
    }
}
