/*
 * Tests the watch-history screen against a local server that answers its list path. The first test
 * checks that a page of two rooms fills the adapter in order. The second checks that a refresh
 * answered with an empty page empties the rows. The third checks that a failed first request
 * leaves the empty view visible with no rows. Every screen is built from the intent its start
 * method fires.
 */
package com.solrino.person.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.person.PersonTestSupport;
import com.solrino.person.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The history screen, opened from its launch method, lists what its presenter fetched; a failed
 * first page leaves the empty view showing.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * Two room entries, "Night Room" (id 7) and "Morning Room" (id 8), in that order.
     */
    private static final String PAGE = "{\"pageData\":["
            + "{\"itemType\":1,\"bizType\":1,\"roomResp\":{\"roomId\":7,\"id\":7,\"title\":\"Night Room\",\"status\":0}},"
            + "{\"itemType\":1,\"bizType\":1,\"roomResp\":{\"roomId\":8,\"id\":8,\"title\":\"Morning Room\",\"status\":0}}]}";

    /**
     * Local server with uid 1 signed in, started and stopped around each test.
     */
    private final PersonTestSupport support = new PersonTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /**
     * Builds the history screen from the intent its start method fired from a plain host.
     */
    private HistoryActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryActivity.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheFetchedHistory() throws Exception {
        support.answer("/user/watch/history/list", PAGE);
        HistoryActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);

        // The adapter may be set only after the fetch, so the wait checks for null before counting
        // rows.
        PersonTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // The first fetch asks for page 1.
        assertTrue(support.asked("/user/watch/history/list").contains("pageNo=1"));
        HistoryAdapter adapter = (HistoryAdapter) list.getAdapter();
        assertEquals("Night Room", adapter.getItem(0).getRoomResp().getTitle());
        assertEquals("Morning Room", adapter.getItem(1).getRoomResp().getTitle());
    }

    @Test
    public void aRefreshWithNoHistoryClearsTheRows() throws Exception {
        support.answer("/user/watch/history/list", PAGE);
        HistoryActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        PersonTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Replaces the answer before the refresh, so the second fetch gets an empty page.
        support.answer("/user/watch/history/list", "{\"pageData\":[]}");
        activity.onRefresh();

        // Waits for the second request, then gives the reply another 100 ms to be applied before
        // the rows are counted.
        PersonTestSupport.waitFor(() -> support.count("/user/watch/history/list") == 2);
        PersonTestSupport.settle(100);
        // The empty page must remove both earlier rows, not keep them.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void failedRequestShowsTheEmptyView() throws Exception {
        // Makes the list path fail before the screen opens, so the very first fetch fails.
        support.fail("/user/watch/history/list");
        HistoryActivity activity = open();
        final View empty = activity.findViewById(R.id.empty_view);

        // The empty view is shown only once the failure has been handled, so the test waits for
        // it.
        PersonTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // The adapter exists but holds no rows after the failure.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
