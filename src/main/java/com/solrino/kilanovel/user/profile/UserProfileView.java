/*
 * Declares the callbacks the profile presenter uses to fill the page: user data and fans group,
 * live room state, the autoplay switch and feed refresh, the outcome of building a share card, and
 * a share dialog to show after a video snapshot.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPeopleSettingCardShare;
import com.solrino.kilanovel.view.ShareDialog;

/**
 * Another user's profile page as its presenter drives it: the user, their live room, the fans
 * group, and the profile card shared from it.
 */
public interface UserProfileView extends BaseView {

    void bindHomeUser(DataHomeUser homeUser);

    void bindFansGroup(DataHomeUser homeUser);

    void bindLiveRoomInfo(DataLiveRoomInfo roomInfo);

    void onAutoPlayChanged(boolean onOff);

    void onFeedRefreshed();

    void onShareCardReady(DataPeopleSettingCardShare data, String shareUrl);

    void onShareCardFailed();

    void showDialogAfterVideoSnapshot(ShareDialog dialog);
}
