/*
 * Starts the play history screen from a host activity and reads its list against a canned history
 * answer. The first test checks three things: both entries reach the adapter in the server's
 * order, the request asks for page 1, and the rows are really laid out. The second test answers
 * with a room entry that has no roomResp. It checks that tapping it neither finishes the screen
 * nor starts another activity.
 */
package com.solrino.kilanovel.tabme.playhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.kilanovel.R;
import com.solrino.person.PersonTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The me tab's play history, opened from its launch method, lists what its presenter fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryActivityTest {
    /**
     * Two entries of different itemType, one holding a roomResp and one holding a novelResp, in
     * that order.
     */
    private static final String PAGE = "{\"pageData\":["
            + "{\"itemType\":1,\"roomResp\":{\"roomId\":7,\"id\":7,\"title\":\"Night Room\",\"status\":0}},"
            + "{\"itemType\":8,\"novelResp\":{\"novelId\":9,\"title\":\"Sea Novel\"}}]}";

    private final PersonTestSupport support = new PersonTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void listsTheFetchedHistory() throws Exception {
        support.answer("/user/watch/history/list", PAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayHistoryActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PlayHistoryActivity activity = Robolectric.buildActivity(PlayHistoryActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);

        // The wait reads the adapter's data, since the rows are only filled once the request
        // returns.
        PersonTestSupport.waitFor(() -> ((PlayHistoryAdapter) list.getAdapter()).getDataList().size() == 2);

        assertTrue(support.asked("/user/watch/history/list").contains("pageNo=1"));
        PlayHistoryAdapter adapter = (PlayHistoryAdapter) list.getAdapter();
        assertEquals("Night Room", adapter.getItem(0).getRoomResp().getTitle());
        // Adapter positions follow the answer's order: the room first, then the novel.
        assertEquals("Sea Novel", adapter.getItem(1).getNovelResp().getTitle());
        // The rows show: the list takes the room below the title bar.
        assertEquals(2, list.getChildCount());
        assertTrue(list.getHeight() > 0);
    }

    @Test
    public void tappingARoomEntryWithoutItsRoomDoesNothing() throws Exception {
        // A room-type entry with no roomResp at all, so a tap on it has no room to open.
        support.answer("/user/watch/history/list", "{\"pageData\":[{\"itemType\":1}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayHistoryActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PlayHistoryActivity activity = Robolectric.buildActivity(PlayHistoryActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        // Waiting on the child count ensures the row is bound as a view before it is clicked.
        PersonTestSupport.waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();

        // The activity is not finishing and no intent was started, which shows the tap on the
        // incomplete entry was ignored.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
