/*
 * Request body for creating or editing a party. setData fills it from a DataPartyInfo: it copies
 * the plain fields, turns the release-type list into one id string through setReleaseType, and
 * reuses or replaces the option list. The remaining setters then let a form override the title,
 * title url, description and times.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

public class DataPartyInfoRequest implements BaseData {
    private String description;
    private long endTimeStamp;
    private int groupId;
    private long id;
    /**
     * Holds a list of option objects, not text; setData may store the same list object as the
     * source DataPartyInfo, so edits made through one show in the other.
     */
    private List<DataPartyOption> optionStr;
    private String releaseType;
    private long startTimeStamp;
    private String title;
    private String titleUrl;
    private int type;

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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /**
     * Takes the fields of the party being edited. A PK party (type 2) needs two options, so one
     * without them starts with two empty options to fill in.
     */
    public void setData(DataPartyInfo info) {
        if (info == null) {
            return;
        }
        id = info.getId();
        groupId = info.getGroupId();
        title = info.getTitle();
        titleUrl = info.getTitleUrl();
        description = info.getDescription();
        type = info.getType();
        startTimeStamp = info.getStartTimeLong();
        endTimeStamp = info.getEndTimeLong();
        // Goes through setReleaseType, so a null list clears releaseType and a non-null list
        // becomes its id string.
        setReleaseType(info.getReleaseTypeList());
        optionStr = info.getOptions();
        // Example: a type 2 party with one option, or with none, gets a new list of two blank
        // DataPartyOption objects, and that one option is dropped; with two or more options the
        // received list is kept as it is. Other types keep whatever came in, even null.
        if (type == 2 && (optionStr == null || optionStr.size() < 2)) {
            optionStr = new ArrayList<>();
            optionStr.add(new DataPartyOption());
            optionStr.add(new DataPartyOption());
        }
    }

    /**
     * The release types are sent as their ids joined by commas, for example "1,3".
     */
    public void setReleaseType(List<DataPartyInfo.ReleaseType> releaseTypes) {
        if (releaseTypes == null) {
            releaseType = null;
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (DataPartyInfo.ReleaseType item : releaseTypes) {
            // Null entries are skipped without adding a comma, so [1, null, 3] still gives "1,3";
            // an empty or all-null list gives an empty string, not null.
            if (item == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item.getId());
        }
        releaseType = builder.toString();
    }
}
