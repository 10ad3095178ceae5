/*
 * Holds the settings for creating a live room: a column flag, a category price, a title, tags and
 * a group activity id. Field names mix snake case and camel case, and each getter follows its
 * field's name as it stands.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataCreateLiveParam implements BaseData {

    private boolean is_column;
    private int category_price;
    private String room_title;
    private List<DataTag> tags;
    private long groupActivityId;

    public boolean isIs_column() {
        return is_column;
    }

    public int getCategory_price() {
        return category_price;
    }

    public String getRoom_title() {
        return room_title;
    }

    public List<DataTag> getTags() {
        return tags;
    }

    public long getGroupActivityId() {
        return groupActivityId;
    }
}
