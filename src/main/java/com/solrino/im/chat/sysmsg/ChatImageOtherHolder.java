/*
 * Image item for messages from other users: it uses the incoming image layout and, after the
 * shared binding, sets the role badge on the avatar and the group leader mark.
 */
package com.solrino.im.chat.sysmsg;

import android.view.LayoutInflater;
import android.view.View;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.AudioController;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.Map;

/**
 * Description: 图片
 */

public class ChatImageOtherHolder extends ChatImageHolder {
    public ChatImageOtherHolder(View itemView, Map<Long, String> localImageMap,
                                LayoutInflater inflater, boolean isShowName, boolean isShowLiving, MsgListener msgListener, AudioController statusProvider) {
        super(itemView, localImageMap, inflater, isShowName, isShowLiving, msgListener, statusProvider);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_iamge_other;
    }

    @Override
    public void bindData(DataChatMsgContent data, int position, long preTimTamp) {
        super.bindData(data, position, preTimTamp);

        DataLogin userInfo = data.getUserInfo();
        if (userInfo != null &&
                (userInfo.isHonoredGuest() || userInfo.isRoomOwner() || userInfo.isGroupLeader())) {
            // Both marks are cleared first so a recycled view does not keep a badge from an
            // earlier sender.
            userMarkLayout.showGroupLeaderMark(false);
            avatarView.setChatLeaderOrGuestVisible(false);
            // Guest takes precedence over room owner: a user who is both shows the guest icon.
            if(data.getUserInfo().isHonoredGuest()){
                avatarView.setChatLeaderOrGuestVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_guest);
            } else if(data.getUserInfo().isRoomOwner()){
                avatarView.setChatLeaderOrGuestVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_owner);
            }
            // Independent of the avatar badge; a group leader who is neither guest nor owner gets
            // only this mark.
            if(data.getUserInfo().isGroupLeader()){
                userMarkLayout.showGroupLeaderMark(true);
            }
        } else {
            // No user info, or none of the three roles: both marks stay hidden.
            userMarkLayout.showGroupLeaderMark(false);
            avatarView.setChatLeaderOrGuestVisible(false);
        }

    }
}
