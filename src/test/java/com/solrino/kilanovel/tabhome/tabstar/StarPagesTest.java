/*
 * Checks the star screens against canned answers from the server that ScreenTest provides, opening
 * each screen from the from activity and reading it back through the base class's find and tap
 * helpers. FEED is one feed entry reused across answers, so its topic and introduction texts serve
 * as markers for what each screen put on view. Each test waits for a marker to appear before
 * asserting, since the screens fill in after their requests return. The tall screen qualifier lets
 * more rows lay out at once.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solrino.base.ContainerActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.RefreshHeader;
import xrecyclerview.XRecyclerView;

/** The star pages: the star page with its coming shows, the interactions, and a show's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class StarPagesTest extends ScreenTest {
    /**
     * One entry with a user, a room and a dynamic; liveTopic marks the show's title, and
     * likeNumber 4 is the count a like should raise to 5.
     */
    static final String FEED = "{\"userResp\":{\"id\":21,\"uid\":21,\"nickname\":\"Alice Anchor\",\"introduction\":\"Sings at night\"},"
            + "\"roomResp\":{\"roomId\":501,\"watchNumber\":88},"
            + "\"personalDynamicResp\":{\"dynamicId\":8981,\"uid\":21,\"status\":1,\"liveTopic\":\"Songs at nine\",\"likeNumber\":4}}";

    @Test
    public void theStarPageShowsComingShowsAndPlaybacksAndOpensTheWholeComingList() throws Exception {
        // dataTotal 6 is larger than the single entry sent; the playback copy swaps the
        // introduction so the two lists can be told apart on screen.
        server.answer("/dynamic/star/page/list", "{\"advanceList\":{\"dataTotal\":6,\"data\":[" + FEED + "]},"
                + "\"playBackList\":{\"dataTotal\":1,\"data\":[" + FEED.replace("Sings at night", "Sang last night") + "]}}");
        ContainerActivity.startFragment(from, StarFeedFragment.class, null);
        final Activity page = openNext(from);

        TestServer.waitFor(() -> find(page, "Sang last night") != null);
        assertNotNull(find(page, "Songs at nine"));
        tap(page, "All coming shows");
        assertEquals(StarComingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInteractionsShowTheServersTotal() throws Exception {
        server.answer("/dynamic/interaction/list", "{\"dataTotal\":7,\"data\":[" + FEED + "]}");
        StarInteractActivity.start(from);
        final Activity page = openNext(from);

        // The heading must use dataTotal 7 from the answer, not the one entry actually listed.
        TestServer.waitFor(() -> find(page, "7 shows in all") != null);
        assertNotNull(find(page, "Sings at night"));
    }

    @Test
    public void anInteractionsAnswerWithoutSuccessStopsTheRefreshSpinner() throws Exception {
        // An empty object carries no success marker, so the test only passes if that failure path
        // still ends the refresh.
        server.answerBody("/dynamic/interaction/list", "{}");
        StarInteractActivity.start(from);
        final Activity page = openNext(from);

        TestServer.waitFor(() -> server.firstAsked("/dynamic/interaction/list") != null);
        TestServer.settle();
        XRecyclerView list = page.findViewById(R.id.swipe_target);
        // The XRecyclerView's first child is taken to be its ArrowRefreshHeader; its state must
        // have left refreshing.
        assertNotEquals(RefreshHeader.STATE_REFRESHING, ((ArrowRefreshHeader) list.getChildAt(0)).getState());
    }

    @Test
    public void aShowsDetailListsItsCommentsAndALikeIsCounted() throws Exception {
        server.answer("/dynamic/query", FEED);
        server.answer("/comment/list", "{\"commentCount\":1,\"data\":{\"data\":[{\"commentId\":5,\"content\":\"See you there\","
                + "\"userInfo\":{\"id\":3,\"nickname\":\"Bob\"}}]}}");
        StarDetailActivity.start(from, 8981);
        final Activity page = openNext(from);

        TestServer.waitFor(() -> find(page, "See you there") != null && find(page, "Songs at nine") != null);
        // The count label comes from commentCount, which here equals the one comment in the list.
        assertNotNull(find(page, "Comments 1"));
        page.findViewById(R.id.ll_like).performClick();
        // A like on an entry with likeNumber 4 should show 5.
        TestServer.waitFor(() -> find(page, "5") != null);
        assertNotNull(server.firstAsked("/content/like"));
    }
}
