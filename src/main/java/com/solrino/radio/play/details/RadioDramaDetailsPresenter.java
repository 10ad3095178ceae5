/*
 * Holds the episode loaded from the fragment's arguments and handles clicks on the owner row for
 * RadioDramaDetailsFragment. The fragment must call loadArguments before it reads
 * getRadioDramaSet. A click on a live badge whose room has status 4 enters that room; a click on a
 * user with a positive id opens that user's profile. Both actions log publisher_userhead_click
 * with user_jump_type 1 or 2, plus the work and set ids once an episode is loaded.
 */
package com.solrino.radio.play.details;

import android.os.Bundle;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.config.DeepLinkBuilder;

import java.util.HashMap;

public class RadioDramaDetailsPresenter extends BasePresenter<RadioDramaDetailsView>
    implements UserInfoCombineLayout.CombineLayoutCallBack {

    /**
     * Null until loadArguments finds a bundle, so each reader checks it.
     */
    private DataRadioDramaSet radioDramaSet;

    /**
     * Does nothing for a null room or a room that is not live; no analytics event is sent in that
     * case.
     */
    @Override
    public void onLiveRoomClick(long userId, DataLiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo == null) {
            return;
        }
        // Status 4: the room is live, so jump into it
        if (liveRoomInfo.getStatus() == 4) {
            LiveModuleService liveModuleSevice = ServiceHub.getInstance().getLiveModuleService();
            if (null != liveModuleSevice) {
                // When the live module is not available, the room is not entered, but the click is
                // still logged.
                liveModuleSevice.enterLiveRoom(getContext(), getUI().getPageName(), liveRoomInfo.getRoomId(),
                    13004L);
            }
            HashMap<String, String> followUserClickMap = new HashMap<>();
            followUserClickMap.put("user_jump_type", String.valueOf(1));
            followUserClickMap.put("user", String.valueOf(userId));
            followUserClickMap.put("living_room", String.valueOf(liveRoomInfo.getId()));
            if (null != radioDramaSet) {
                followUserClickMap.put("workId", String.valueOf(radioDramaSet.getRadioDramaId()));
                followUserClickMap.put("setId", String.valueOf(radioDramaSet.getSetId()));
            }
            AnalyticsHelper.trackEvent("default", "publisher_userhead_click",
                "1", followUserClickMap, getUI().getCurrentPageId(), "");
        }
    }

    @Override
    public void onUserClick(long userId) {
        // Ids of zero or less are ignored, with no navigation and no event.
        if (userId <= 0) {
            return;
        }

        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(userId));
        HashMap<String, String> followUserClickMap = new HashMap<>();
        followUserClickMap.put("user_jump_type", String.valueOf(2));
        followUserClickMap.put("user", String.valueOf(userId));
        if (null != radioDramaSet) {
            followUserClickMap.put("workId", String.valueOf(radioDramaSet.getRadioDramaId()));
            followUserClickMap.put("setId", String.valueOf(radioDramaSet.getSetId()));
        }
        AnalyticsHelper.trackEvent("default", "publisher_userhead_click",
            "1", followUserClickMap, getUI().getCurrentPageId(), "");
    }

    /**
     * A null bundle leaves the current value unchanged, which is null when no bundle has been
     * loaded before.
     */
    public void loadArguments(Bundle bundle) {
        if (bundle != null) {
            radioDramaSet = (DataRadioDramaSet)bundle.getSerializable(RadioDramaDetailsFragment.KEY_RADIO_DATA);
        }
    }

    public DataRadioDramaSet getRadioDramaSet() {
        return radioDramaSet;
    }

}
