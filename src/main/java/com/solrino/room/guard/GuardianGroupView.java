/*
 * Declares what the guardian group screen must do: show the group or an empty state, prompt a user
 * who has not joined, open the chat room, confirm leaving, show the pay dialog and refresh the
 * user's guard info.
 */
package com.solrino.room.guard;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.data.LiveRoomPriceData;

/**
 * 守护团界面
 */
public interface GuardianGroupView extends BaseView {

    void showGuardianGroup(GuardianGroupResp resp);

    void showEmptyView(boolean isEmpty);

    void showNotJoinedDialog();

    void jumpToChatRoom(DataChatRoomInfo roomInfo);

    void onDropOutSuccess();

    void showPayDialog(LiveRoomPriceData price);

    void updateUserGuardInfo(boolean isGuarder, String fansName, int fansLevel, int guardName);
}
