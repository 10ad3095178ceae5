/*
 * Wraps the mock server's dispatcher so every answer body is delayed by 300 ms, then shows the
 * chooser as a dialog on a bare FragmentActivity. The test waits for the first answer to fill the
 * list with one item and checks the first request's query. It then waits for the second request
 * and lets its delayed answer land. Finally it checks that the list still holds one item and lays
 * the list out to read the shown title.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.person.PersonTestSupport;
import com.solrino.video.anime.SelectAnimeFragment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The anime chooser, opened as the publish page opens it, lists what the server sends for the user. */
@RunWith(RobolectricTestRunner.class)
public class SelectAnimeFragmentTest {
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
    public void listsTheUsersAnime() throws Exception {
        support.answer("/anime/list", "{\"data\":[{\"id\":5,\"title\":\"Moon Cats\",\"videoCount\":3}]}");
        // The network answers after the dialog is laid out, as on a device, so its posted refresh asks again first.
        final Dispatcher answers = support.server.getDispatcher();
        // Keeps the answers registered by support.answer and only adds the delay, so both requests
        // to /anime/list get the same one-item body.
        support.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return answers.dispatch(request).setBodyDelay(300, TimeUnit.MILLISECONDS);
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final SelectAnimeFragment fragment = new SelectAnimeFragment();
        // show() commits the dialog asynchronously, so getView() can still be null when polling
        // starts; the wait below checks for null before it looks up the list.
        fragment.show(activity.getSupportFragmentManager(), "select_anime");

        PersonTestSupport.waitFor(() -> fragment.getView() != null
                && ((RecyclerView) fragment.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 1);
        // The first request must ask for uid 1, page 1 and a page size of 20.
        assertNotNull(support.asked("/anime/list?uid=1&pageNo=1&pageSize=20"));
        // The refresh the dialog posts once laid out asks for the first page again: its answer replaces the list.
        PersonTestSupport.waitFor(() -> support.count("/anime/list") == 2);
        // Sleeps 600 ms, twice the 300 ms body delay, so the second answer has arrived. Idling the
        // main looper then runs the list update that answer posts.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 1 rather than 2: the refresh's first-page answer replaced the list instead of
        // adding to it.
        assertEquals(1, ((RecyclerView) fragment.getView().findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        RecyclerView list = fragment.getView().findViewById(R.id.swipe_target);
        // A RecyclerView creates no child views until it is measured and laid out. With exact 1080
        // by 1920 specs, the single row exists and getChildAt(0) returns it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("Moon Cats", ((TextView) list.getChildAt(0).findViewById(R.id.tv_anime_name)).getText().toString());
    }
}
