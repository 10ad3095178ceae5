/*
 * Opens the official messages page through the IM module service and checks its order and paging
 * against pages built by page(). The first answer holds news 40 down to news 21, newest first. The
 * page must show 21 at the top and 40 at the bottom. After onLoadMore, a second answer holding
 * news 20 and 19 must appear above them, and the newest recorded request must ask for pageNo=2.
 */
package com.solrino.kilanovel.tabme.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.kilanovel.R;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The official messages page, opened through the IM module service, lists an official sender's
 * messages oldest first (the backend sends them newest first) and pages back to older ones.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    /**
     * Every message carries this sender, uid 9, the same uid the page is opened for and the one
     * sent as sendUid.
     */
    private static final String SENDER = "\"userResp\":{\"id\":9,\"uid\":9,\"nickname\":\"Official\"}";

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Builds a JSON array of count messages numbered downward from first, newest first as the
     * backend sends them. For example, page(40, 20) gives news 40, 39, and so on down to 21.
     */
    private static String page(int first, int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = first; i > first - count; i--) {
            // The comma is left out before the first element only, so the array stays valid JSON.
            json.append(i == first ? "" : ",").append("{\"content\":\"news ").append(i).append("\",").append(SENDER).append("}");
        }
        return json.append("]").toString();
    }

    @Test
    public void listsTheSendersMessagesOldestFirstAndLoadsOlderOnes() throws Exception {
        server.answer("/officialmessage/queryBySendId?sendUid=9&requestTime=", page(40, 20));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceHub.getInstance().getImModule().openMessageList(host, 9);
        Intent opened = shadowOf(host).getNextStartedActivity();
        MessageListActivity page = Robolectric.buildActivity(MessageListActivity.class, opened).setup().get();
        MessageDetailAdapter adapter = (MessageDetailAdapter) ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter();
        TestServer.waitFor(() -> adapter.getItemCount() == 20);

        // The order is reversed: news 21, the last element of the newest-first answer, sits at
        // position 0.
        assertEquals("news 21", adapter.getItem(0).getContent());
        assertEquals("news 40", adapter.getItem(19).getContent());
        assertEquals(View.GONE, page.findViewById(R.id.empty_view).getVisibility());

        // The same path is answered again, so the load-more request gets this two-message page
        // instead of the first one.
        server.answer("/officialmessage/queryBySendId?sendUid=9&requestTime=", page(20, 2));
        page.onLoadMore();
        TestServer.waitFor(() -> adapter.getItemCount() == 22);

        // The two older messages go in front in reversed order, so news 19 is now first and the
        // total is 22.
        assertEquals("news 19", adapter.getItem(0).getContent());
        // server.paths keeps requests in the order they arrived, so its last entry is the
        // load-more request.
        assertTrue(server.paths.get(server.paths.size() - 1).contains("pageNo=2"));
    }
}
