/*
 * Voice item for messages from other users: after the shared voice binding, it sets the voice
 * bubble background and the avatar role badges from the sender's guest, room owner and group
 * leader flags.
 */
package com.solrino.im.chat.sysmsg;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter.AudioController;
import com.solrino.im.chat.base.ChatMessageAdapter.MsgListener;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Description:音频
 */

public class ChatVoiceOtherHolder extends ChatVoiceHolder {

    public ChatVoiceOtherHolder(View itemView, LayoutInflater inflater, boolean isShowName, boolean isShowLiving,
                                MsgListener msgListener, AudioController statusProvider, boolean voiceDisabled) {
        super(itemView, inflater, isShowName, isShowLiving, msgListener, statusProvider, voiceDisabled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_recyclerview_item_chat_session_voice_other;
    }

    @Override
    public void bindData(DataChatMsgContent data, int position, long preTimTamp) {
        super.bindData(data, position, preTimTamp);

        DataLogin userInfo = data.getUserInfo();
        // The default bubble is set first, on API 16 and later, so a reused view drops any
        // highlight from an earlier sender.
        if (Build.VERSION.SDK_INT >= 16) {
            voiceLayout.setBackground(context.getResources().getDrawable( R.drawable.round_rect_fff_c7c7c7_6dp));
        }
        if (userInfo != null && (userInfo.isHonoredGuest() || userInfo.isRoomOwner() || userInfo.isGroupLeader())) {
            // Marks are cleared before the checks; only the branches below switch them back on.
            userMarkLayout.showGroupLeaderMark(false);
            avatarView.setChatLeaderOrGuestVisible(false);
            // Guest is checked before owner, so a user with both flags gets the guest icon; either
            // role uses the highlighted bubble.
            if (data.getUserInfo().isHonoredGuest()) {
                avatarView.setChatLeaderOrGuestVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_guest);
                if (Build.VERSION.SDK_INT >= 16) {
                    voiceLayout.setBackground(context.getResources().getDrawable( R.drawable.round_rect_fef6ce_f4da46_6dp));
                }
            } else if (data.getUserInfo().isRoomOwner()) {
                avatarView.setChatLeaderOrGuestVisible(true);
                avatarView.setChatLeaderOrGuestImagRes(R.drawable.icon_group_chat_room_owner);
                if (Build.VERSION.SDK_INT >= 16) {
                    voiceLayout.setBackground(context.getResources().getDrawable( R.drawable.round_rect_fef6ce_f4da46_6dp));
                }
            }
            // Checked separately from the avatar badge, so a leader who is also a guest shows
            // both.
            if (data.getUserInfo().isGroupLeader()) {
                userMarkLayout.showGroupLeaderMark(true);
            }
        } else {
            // No user info, or none of the three roles: both marks stay hidden and the default
            // bubble remains.
            userMarkLayout.showGroupLeaderMark(false);
            avatarView.setChatLeaderOrGuestVisible(false);
        }
    }

}
