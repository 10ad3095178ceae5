/*
 * Carries the online-friends data for a tag page: the online member count, the online entries, a
 * section title and the online users. It is a BaseData bean whose accessors only store and return
 * values, except getFriendTitle, which falls back to a resource string.
 */
package com.solrino.group.network.data;

import android.text.TextUtils;

import com.solrino.base.R;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataOnline;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.utils.ResourceUtils;

import java.util.List;

/**
 * 标签页 - 在线好友
 */
public class DataOnlineResp implements BaseData {
    /**
     * 在线人数
     */
    private int memberOnlineNum;
    /**
     * 在线人员信息
     */
    private List<DataOnline> onlineRespList;
    /**
     * 在线好友title
     */
    private String friendTitle;

    /**
     * 在线好友用户信息
     */
    private DataOnlineUserListResp onlineUserRespList;

    public int getMemberOnlineNum() {
        return memberOnlineNum;
    }

    public void setMemberOnlineNum(int memberOnlineNum) {
        this.memberOnlineNum = memberOnlineNum;
    }

    public List<DataOnline> getOnlineRespList() {
        return onlineRespList;
    }

    public void setOnlineRespList(List<DataOnline> onlineRespList) {
        this.onlineRespList = onlineRespList;
    }

    public String getFriendTitle() {
        // Null and "" both count as empty here, so the online_member_title resource is returned
        // and the stored field stays unchanged. Any non-empty title, even one made only of spaces,
        // is returned as it was set.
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
