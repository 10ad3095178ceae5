/*
 * Holds the general online response: a member online count, a list of DataOnline entries, an
 * online user list record and a friend title. The title fallback works as in DataOnlineChatResp,
 * while this class holds DataOnline entries where that class holds timeline items.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

import com.solrino.base.R;
import com.solrino.base.utils.ResourceUtils;

import java.util.List;

/**
 * 在线实体response
 *
 */

public class DataOnlineResp implements BaseData {

    private int memberOnlineNum;

    private List<DataOnline> onlineRespList;

    private DataOnlineUserListResp onlineUserRespList;

    private String friendTitle;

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

    /**
     * Returns the online_member_title resource text when friendTitle is null or empty, and the
     * stored title otherwise; the fallback is computed on each call and never written back to the
     * field.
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
