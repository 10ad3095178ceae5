/*
 * Carries the online state shown with chat: the online count, the chat timeline items, a title for
 * the online-friends section and the online users. It is a BaseData bean whose accessors only
 * store and return values, except getFriendTitle, which supplies a default title.
 */
package com.solrino.group.network.data;

import android.text.TextUtils;

import com.solrino.base.R;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.ResourceUtils;

import java.util.List;

public class DataOnlineChatResp implements BaseData {

    /**
     * 在线人数
     */
    private int onlineNumber;

    /**
     * 聊天记录
     */
    private List<TimelineItemResp> timelineItemResp;

    /**
     * 在线好友title
     */
    private String friendTitle;

    /**
     * 在线好友用户信息
     */
    private DataOnlineUserListResp onlineUserRespList;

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

    public String getFriendTitle() {
        // TextUtils.isEmpty is true for both null and "", so either case returns the
        // online_member_title resource instead. The field itself is not changed: setting "" and
        // then reading gives the resource string, while "Friends" is returned as is.
        if (TextUtils.isEmpty(friendTitle)) {
            return ResourceUtils.getString(R.string.online_member_title);
        }
        return friendTitle;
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
