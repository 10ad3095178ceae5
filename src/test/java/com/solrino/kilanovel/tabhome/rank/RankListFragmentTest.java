/*
 * Drives the rank page through a local TestServer that each test starts before and stops after,
 * checking what the page shows from canned answers and which requests it sends. Both tests start
 * the page from a bare host activity with RankListFragment.start, take the container intent the
 * host recorded, and build the container from it. The second test keeps the ActivityController so
 * it can pause and resume the page.
 */
package com.solrino.kilanovel.tabhome.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.ContainerActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.anchorrank.HomeAnchorRankActivity;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rank page: the top three of the host ranking, and its card opening the host rankings. */
@RunWith(RobolectricTestRunner.class)
public class RankListFragmentTest {

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void showsTheHostTopThreeAndItsCardOpensTheRankings() throws Exception {
        // Three entries ordered by score; the first entry's nickname is what the first rank slot
        // must show.
        server.answer("/liveAnchorsRank/daily", "{\"data\":[{\"nickName\":\"Aria\",\"rankScore\":90},"
                + "{\"nickName\":\"Bo\",\"rankScore\":80},{\"nickName\":\"Cy\",\"rankScore\":70}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RankListFragment.start(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        final Activity container = TestServer.open(page);
        final View diamond = container.findViewById(R.id.rt_diamond);
        // The diamond card stays hidden until the ranking arrives, so waiting for it to become
        // visible is what orders the assertions after the load.
        TestServer.waitFor(() -> diamond.getVisibility() == View.VISIBLE);

        assertEquals("Aria", ((TextView) diamond.findViewById(R.id.tv_rank_1)).getText().toString());
        diamond.performClick();
        Intent rankings = shadowOf(container).getNextStartedActivity();
        assertEquals(HomeAnchorRankActivity.class.getName(), rankings.getComponent().getClassName());
        assertNotNull(server.firstAsked("/liveAnchorsRank/daily"));
    }

    @Test
    public void fansGroupsLoadAgainOnResumeAfterAnAnswerWithoutData() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RankListFragment.start(host);
        Intent page = shadowOf(host).getNextStartedActivity();
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class, page).setup();
        // No answer is registered for the fans group path, so the first load gets a reply without
        // data; the wait and settle let that reply finish before the lifecycle moves on.
        TestServer.waitFor(() -> server.count("/fans/group/rank/list") == 1);
        TestServer.settle();

        // A pause then resume must send the request a second time, bringing the count from 1 to 2.
        controller.pause().resume();
        TestServer.waitFor(() -> server.count("/fans/group/rank/list") == 2);
    }
}
