package com.solrino.room.guard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.solrino.kilanovel.guardranking.GuardRankingActivity;
import com.solrino.radio.RadioTestSupport;
import com.solrino.room.R;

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
        support.answer("/fans/group/anchor/info", "{\"rule\":[\"Gifts count\"],\"fansGroupResp\":{\"id\":5,"
                + "\"anchorId\":9,\"name\":\"Nines\",\"totalIntimacy\":1200,\"userResp\":{\"uid\":9,\"nickname\":\"Host\"}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GuardRankingActivity.start(host, GuardRankingActivity.RANK_TYPE_HOST, new long[]{9, 9}, 1, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final GuardRankingActivity activity = Robolectric.buildActivity(GuardRankingActivity.class, intent)
                .setup().get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(activity.getString(R.string.guard_ranking_tab_2), tabs.getTabAt(1).getText().toString());
        assertEquals(activity.getString(R.string.guard_ranking_tab_4), tabs.getTabAt(2).getText().toString());

        final View header = activity.findViewById(R.id.rl_container);
        RadioTestSupport.waitFor(() -> header.getVisibility() == View.VISIBLE);
        assertEquals("Host", ((TextView) header.findViewById(R.id.tv_guard_name)).getText().toString());
    }
}
