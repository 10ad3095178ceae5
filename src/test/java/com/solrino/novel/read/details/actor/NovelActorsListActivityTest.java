/*
 * Tests NovelActorsListActivity paging through /novel/dub/list for uid 5 with a local server. The
 * activity is started through its launch method from a host and built from the captured intent.
 * Then SwipeToLoadLayout's load-more is triggered and the test checks how the adapter and the
 * layout respond to page 2's answer.
 */
package com.solrino.novel.read.details.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import swipetoloadlayout.SwipeToLoadLayout;

/** The list of novels a user acts in, opened by its launch method, pages through the server's list. */
@RunWith(RobolectricTestRunner.class)
public class NovelActorsListActivityTest {
    /**
     * Answers the list requests and counts them by path.
     */
    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        // Page 1 holds two novels and page 2 holds one. The paths end in "&" as the list requests
        // are expected to.
        support.answer("/novel/dub/list?uid=5&pageNo=1&", "{\"novels\":[{\"novelId\":1,\"title\":\"One\"},"
                + "{\"novelId\":2,\"title\":\"Two\"}]}");
        support.answer("/novel/dub/list?uid=5&pageNo=2&", "{\"novels\":[{\"novelId\":3,\"title\":\"Three\"}]}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovelActorsListActivity.start(host, 5L, "Ann");
        // Starts the list for uid 5 and builds it from the captured intent.
        Activity activity = NovelTestSupport.open(shadowOf(host).getNextStartedActivity());
        final NovelActorsAdapter adapter = (NovelActorsAdapter) ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter();
        // Waits until page 1 has been asked twice and the adapter holds its two novels, so
        // load-more starts from a settled first page.
        NovelTestSupport.waitFor(50, () -> adapter.getItems().size() == 2
                && support.count("/novel/dub/list?uid=5&pageNo=1&") == 2);
        NovelTestSupport.settle(50);

        ((SwipeToLoadLayout) activity.findViewById(R.id.swipe_to_load_layout)).setLoadingMore(true);
        // Page 2's single novel is appended, so the count goes from 2 to 3.
        NovelTestSupport.waitFor(50, () -> adapter.getItems().size() == 3);

        assertTrue(support.asked("/novel/dub/list?uid=5&pageNo=2&"));
        // The order is kept: page 1's first novel is row 0 and page 2's novel is row 2.
        assertEquals("One", adapter.getItems().get(0).getTitle());
        assertEquals("Three", adapter.getItems().get(2).getTitle());
    }

    @Test
    public void anAnswerWithoutSuccessEndsTheLoadMore() throws Exception {
        support.answer("/novel/dub/list?uid=5&pageNo=1&", "{\"novels\":[{\"novelId\":1,\"title\":\"One\"}]}");
        // answerBody sends "{}" as the whole body, not a normal answer, for page 2.
        support.answerBody("/novel/dub/list?uid=5&pageNo=2&", "{}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovelActorsListActivity.start(host, 5L, "Ann");
        Activity activity = NovelTestSupport.open(shadowOf(host).getNextStartedActivity());
        // The same settled first page as in the test above, before load-more.
        NovelTestSupport.waitFor(50, () -> support.count("/novel/dub/list?uid=5&pageNo=1&") == 2);
        NovelTestSupport.settle(50);

        SwipeToLoadLayout swipe = activity.findViewById(R.id.swipe_to_load_layout);
        swipe.setLoadingMore(true);
        NovelTestSupport.waitFor(50, () -> support.asked("/novel/dub/list?uid=5&pageNo=2&"));
        NovelTestSupport.settle(50);

        // Even with no usable page, the layout must leave its loading-more state.
        assertFalse(swipe.isLoadingMore());
    }
}
