/*
 * Callbacks the list dialog implements to show users or an empty state, apply switch results and
 * open the waiting dialog.
 */
package com.solrino.room.voiceconnect;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPkUser;

import java.util.List;

public interface VoiceConnectView extends BaseView {

    void showUsers(List<DataPkUser> pkUserList, boolean isFirst);

    void showEmpty();

    void onSwitchResult(boolean isChecked);

    void startWaitingConnect(DataPkUser pkUser);
}
