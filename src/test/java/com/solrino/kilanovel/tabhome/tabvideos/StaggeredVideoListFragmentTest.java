/*
 * Adds the staggered video list fragment to a bare FragmentActivity with a TextView bound for its
 * participant count, and marks it user-visible as a pager would. It then checks the timeline
 * query, the first video's title, the count from the reply, and that tapping a video starts the
 * single video feed.
 */
package com.solrino.kilanovel.tabhome.tabvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.kilanovel.R;
import com.solrino.testsupport.TestServer;
import com.solrino.video.BlackFeedActivityForSingle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tag's video list as the tag and IP pages embed it: the tag's videos from the server, and a tap
 * opening the video feed on the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class StaggeredVideoListFragmentTest {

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
    public void showsTheTagsVideosAndATapOpensTheFeed() throws Exception {
        // Two videos. The list holds them from adapter position 1, so "First dance" is read at
        // position 1 and the second video sits at position 2.
        server.answer("/tag/timeline", "{\"participantCount\":12,\"data\":["
                + "{\"itemType\":12,\"videoResp\":{\"id\":81,\"introduce\":\"First dance\",\"playCount\":5}},"
                + "{\"itemType\":12,\"videoResp\":{\"id\":82,\"introduce\":\"Second dance\",\"playCount\":9}}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView participants = new TextView(host);
        // Only the participant TextView is given. The count 12 from the reply is read back from it
        // below.
        StaggeredVideoListFragment fragment = StaggeredVideoListFragment.newInstance(1, 66, 0)
                .setParticipantViews(participants, null, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The tag pages hold it in a pager, which shows it to the user once its page is current.
        fragment.setUserVisibleHint(true);
        final RecyclerView list = fragment.getRecyclerView();

        // A view holder at position 2 means both videos are bound, the second being the last.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);

        String asked = server.firstAsked("/tag/timeline");
        // The query is the assertion's message, so a failure shows what was sent.
        assertTrue(asked, asked.contains("tagId=66") && asked.contains("type=1") && asked.contains("pageNo=1"));
        assertEquals("First dance", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.title_tv)).getText().toString());
        assertTrue(participants.getText().toString().contains("12"));

        // Clicking the second video starts the feed at once, so its intent is read with no wait.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent feed = shadowOf(host).getNextStartedActivity();
        assertEquals(BlackFeedActivityForSingle.class.getName(), feed.getComponent().getClassName());
    }
}
