/*
 * A read-only pair of a title and a list of timeline items named userList. The list is returned as
 * stored, so changes made to it show through.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import java.util.List;

public class DataUserCollectionResp implements BaseData {
    private String title;
    private List<TimelineItemResp> userList;

    public String getTitle() {
        return title;
    }

    public List<TimelineItemResp> getUserList() {
        return userList;
    }
}
