/*
 * Opens the anchor ranking with its hourly, weekly and past hourly lists answered. It then
 * switches to the weekly tab and follows the past rankings link into the history activity. Tests
 * run on the 411 by 2400 dp screen that the Config qualifiers set.
 */
package com.solrino.kilanovel.tabhome.anchorrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.RadioGroup;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The anchor ranking: its hour, day and week lists, and the past rankings with their date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class AnchorRankTest extends ScreenTest {
    /**
     * Four hosts in falling rankScore order, shared by all three answers; the weekly copy renames
     * Alice so its list can be told apart.
     */
    static final String RANKS = "[{\"hostId\":\"21\",\"nickName\":\"Alice\",\"rankScore\":5200,\"userResp\":{\"id\":21}},"
            + "{\"hostId\":\"22\",\"nickName\":\"Carl\",\"rankScore\":3100,\"userResp\":{\"id\":22}},"
            + "{\"hostId\":\"23\",\"nickName\":\"Dana\",\"rankScore\":900,\"userResp\":{\"id\":23}},"
            + "{\"hostId\":\"24\",\"nickName\":\"Eve\",\"rankScore\":12,\"userResp\":{\"id\":24}}]";

    @Test
    public void theTabsShowTheirListsAndThePastRankingsShowTheirDate() throws Exception {
        server.answer("/liveAnchorsRank/hourly", "{\"data\":" + RANKS + "}");
        server.answer("/liveAnchorsRank/weekly", "{\"data\":" + RANKS.replace("Alice", "Week Alice") + "}");
        server.answer("/liveAnchorsRank/history/hourly", "{\"rankDate\":\"2024-05-01 20:00\",\"rankList\":{\"data\":" + RANKS + "}}");
        HomeAnchorRankActivity.start(from, 0);
        final Activity ranking = openNext(from);

        TestServer.waitFor(() -> find(ranking, "Eve") != null);
        // No field in RANKS holds 4, so the "4" comes from the page numbering its own rows.
        assertNotNull(find(ranking, "4"));
        ((RadioGroup) ranking.findViewById(R.id.tb_rg)).check(2);
        TestServer.waitFor(() -> find(ranking, "Week Alice") != null);

        tap(ranking, "Past rankings");
        // The past rankings link starts a new activity, taken from the ranking's started intents.
        final Activity past = openNext(ranking);
        assertEquals(HomeHistoryAnchorRankActivity.class, past.getClass());
        // The history answer's rankDate text is shown as sent, and its rankList fills the rows.
        TestServer.waitFor(() -> find(past, "2024-05-01 20:00") != null);
        assertNotNull(find(past, "Dana"));
    }
}
