/*
 * The calls the me tab's screen receives: user data for the profile, level privileges and daily
 * experience, the user's live room, and the share card, which either arrives with its share text
 * or fails, plus a ready ShareDialog to show.
 */
package com.solrino.kilanovel.tabme;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.kilanovel.view.ShareDialog;

/**
 * The me tab as its presenter drives it: the signed-in user's page, live room, daily experience
 * and the profile card shared from it.
 */
public interface MeView extends BaseView {

    void showUserInfo(DataHomeUser data);

    void showLevelPrivilege(DataHomeUser data);

    void updateDailyExp(DataHomeUser data);

    void showLiveRoomInfo(DataLiveRoomInfo data);

    void onShareCardCreated(DataPeopleSettingCardShare share, String shareContent);

    void onShareCardFailed();

    void showScreenShotDialog(ShareDialog shareDialog);
}
