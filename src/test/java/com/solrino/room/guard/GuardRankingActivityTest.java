/*
 * Checks the guard ranking screen in three cases. Opened for a host on tab 1, it has three tabs
 * with the tab_4 label last and fills its header from the host's fans group. Opened for a room
 * through the navigator, its tabs request the room's and the host's rank lists with fixed paging.
 * When the server refuses a change to the privacy switch, the switch returns to unselected. Each
 * test builds the screen from the intent its host recorded.
 */
package com.solrino.room.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.kilanovel.app.bridge.AppNavigatorImpl;
import com.solrino.kilanovel.guardranking.GuardRankingActivity;
import com.solrino.radio.RadioTestSupport;
import com.solrino.room.R;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host's fans ranking: one tab a ranking, the intimacy tab last, opened on the asked tab, with
 * the host's guard group fetched into the header.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardRankingActivityTest {

    private final RadioTestSupport support = new RadioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void hostRankingOpensOnTheAskedTab() throws Exception {
        // The group's user is named Host, and the header must show that name once it is visible.
        support.answer("/fans/group/anchor/info", "{\"rule\":[\"Gifts count\"],\"fansGroupResp\":{\"id\":5,"
                + "\"anchorId\":9,\"name\":\"Nines\",\"totalIntimacy\":1200,\"userResp\":{\"uid\":9,\"nickname\":\"Host\"}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 1 here matches the selected tab position asserted below.
        GuardRankingActivity.start(host, GuardRankingActivity.RANK_TYPE_HOST, new long[]{9, 9}, 1, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final GuardRankingActivity activity = Robolectric.buildActivity(GuardRankingActivity.class, intent)
                .setup().get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout_tabs);
        // There are three tabs, with the tab_2 label at index 1 and the tab_4 label at index 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(activity.getString(R.string.guard_ranking_tab_2), tabs.getTabAt(1).getText().toString());
        assertEquals(activity.getString(R.string.guard_ranking_tab_4), tabs.getTabAt(2).getText().toString());

        final View header = activity.findViewById(R.id.rl_container);
        // The header becomes visible after the group answer arrives, so its visibility is polled.
        RadioTestSupport.waitFor(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("Host", ((TextView) header.findViewById(R.id.tv_guard_name)).getText().toString());
    }

    @Test
    public void roomRankingTabsAskTheRoomsAndTheHostsLists() throws Exception {
        DataLiveRoomInfo room = new Gson().fromJson("{\"roomId\":5001,\"uid\":900}", DataLiveRoomInfo.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The room's id 5001 and uid 900 show up in the queries of the two lists.
        new AppNavigatorImpl().openGuardRankingForRoom(host, room, true);
        TestServer.open(shadowOf(host).getNextStartedActivity());

        RadioTestSupport.waitFor(() -> support.asked("/statistics/getSingleRoomRankList") != null
                && support.asked("/statistics/getAnchorWeeklyRankList") != null);
        // Both lists are requested with type 0, page 1 and a page size of 50.
        assertEquals("/statistics/getSingleRoomRankList?roomId=5001&type=0&pageNo=1&pageSize=50",
                support.asked("/statistics/getSingleRoomRankList"));
        assertEquals("/statistics/getAnchorWeeklyRankList?uid=900&type=0&pageNo=1&pageSize=50",
                support.asked("/statistics/getAnchorWeeklyRankList"));
    }

    @Test
    public void aSwitchTheServerRefusesShowsItsEarlierStateAgain() throws Exception {
        // The answer says the switch can be set and is currently off.
        support.answer("/user/privilege/rankSwitchForUser/query", "{\"data\":{\"canSet\":true,\"state\":false}}");
        // The update answers with an error code in its header, so the attempted change must not
        // stick.
        support.answerBody("/user/privilege/rankSwitchForUser/update", "{\"baseHeader\":{\"code\":500,\"msg\":\"No\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GuardRankingActivity.start(host, GuardRankingActivity.RANK_TYPE_HOST, new long[]{9, 9}, 1, true);
        final GuardRankingActivity activity = Robolectric.buildActivity(GuardRankingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final View container = activity.findViewById(R.id.tab_layout_invisible_container);
        // The switch container becomes visible once the query has answered.
        RadioTestSupport.waitFor(() -> container.getVisibility() == View.VISIBLE);
        View icon = activity.findViewById(R.id.tab_layout_invisible_icon);

        // This click asks the server to turn the switch on.
        icon.performClick();

        RadioTestSupport.waitFor(() -> support.asked("/user/privilege/rankSwitchForUser/update") != null);
        RadioTestSupport.settle();
        // After the refusal the icon shows the earlier, unselected state.
        assertFalse(icon.isSelected());
    }
}
