/*
 * Holds the online chat response: an online count, a list of timeline items, an online user list
 * record and a friend section title. Only the title getter has logic; the other getters return
 * exactly what was set.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.R;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.ResourceUtils;

import java.util.List;

/**
 * 在线实体 在线聊天 response
 *
 */

public class DataOnlineChatResp implements BaseData {

    private int onlineNumber;

    private List<TimelineItemResp> timelineItemResp;

    private DataOnlineUserListResp onlineUserRespList;

    private String friendTitle;

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public List<TimelineItemResp> getTimelineItemResp() {
        return timelineItemResp;
    }

    public void setTimelineItemResp(List<TimelineItemResp> timelineItemResp) {
        this.timelineItemResp = timelineItemResp;
    }

    /**
     * Falls back to the online_member_title string resource when the stored title is null or
     * empty, since TextUtils.isEmpty covers both cases. For example, a stored "" returns the
     * resource text, while "Friends" returns itself. The setter stores the raw value, so the
     * fallback is worked out on every read.
     */
    public String getFriendTitle() {
        return TextUtils.isEmpty(friendTitle) ? ResourceUtils.getString(R.string.online_member_title)
                : friendTitle;
    }

    public void setFriendTitle(String friendTitle) {
        this.friendTitle = friendTitle;
    }

    public DataOnlineUserListResp getOnlineUserRespList() {
        return onlineUserRespList;
    }

    public void setOnlineUserRespList(DataOnlineUserListResp onlineUserRespList) {
        this.onlineUserRespList = onlineUserRespList;
    }
}
