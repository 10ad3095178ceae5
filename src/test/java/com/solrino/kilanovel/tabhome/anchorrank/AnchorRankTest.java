package com.solrino.kilanovel.tabhome.anchorrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ScreenText;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The anchor ranking: its hour, day and week lists, and the past rankings with their date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class AnchorRankTest {
    static final String RANKS = "[{\"hostId\":\"21\",\"nickName\":\"Alice\",\"rankScore\":5200,\"userResp\":{\"id\":21}},"
            + "{\"hostId\":\"22\",\"nickName\":\"Carl\",\"rankScore\":3100,\"userResp\":{\"id\":22}},"
            + "{\"hostId\":\"23\",\"nickName\":\"Dana\",\"rankScore\":900,\"userResp\":{\"id\":23}},"
            + "{\"hostId\":\"24\",\"nickName\":\"Eve\",\"rankScore\":12,\"userResp\":{\"id\":24}}]";

    private final TestServer server = new TestServer();
    private Activity from;

    @Before
    public void setUp() throws Exception {
        ScreenText.signIn();
        server.start();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theTabsShowTheirListsAndThePastRankingsShowTheirDate() throws Exception {
        server.answer("/liveAnchorsRank/hourly", "{\"data\":" + RANKS + "}");
        server.answer("/liveAnchorsRank/weekly", "{\"data\":" + RANKS.replace("Alice", "Week Alice") + "}");
        server.answer("/liveAnchorsRank/history/hourly", "{\"rankDate\":\"2024-05-01 20:00\",\"rankList\":{\"data\":" + RANKS + "}}");
        HomeAnchorRankActivity.start(from, 0);
        final Activity ranking = Robolectric.buildActivity(HomeAnchorRankActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        TestServer.waitFor(() -> ScreenText.find(ranking, "Eve") != null);
        assertNotNull(ScreenText.find(ranking, "4"));
        ((RadioGroup) ranking.findViewById(R.id.tb_rg)).check(2);
        TestServer.waitFor(() -> ScreenText.find(ranking, "Week Alice") != null);

        ScreenText.tap(ranking, "Past rankings");
        Intent history = shadowOf(ranking).getNextStartedActivity();
        assertEquals(HomeHistoryAnchorRankActivity.class.getName(), history.getComponent().getClassName());
        final Activity past = Robolectric.buildActivity(HomeHistoryAnchorRankActivity.class, history).setup().get();
        TestServer.waitFor(() -> ScreenText.find(past, "2024-05-01 20:00") != null);
        assertNotNull(ScreenText.find(past, "Dana"));
    }
}
