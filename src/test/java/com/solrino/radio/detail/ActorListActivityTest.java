/*
 * Robolectric test of the voice-actor list. The server answers the cast path with two actors, and
 * the screen is built from the intent its launch method records for drama 42. After waiting for at
 * least two rows, it checks that the request carried the content id and that the title bar joins
 * the passed title with a fixed string resource.
 */
package com.solrino.radio.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.view.TitleBar;
import com.solrino.radio.R;
import com.solrino.radio.RadioTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cast list, opened from its launch method, shows the voice actors its presenter fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class ActorListActivityTest {
    /**
     * Two cast entries, so a list holding both shows that every fetched actor was bound.
     */
    private static final String CAST = "{\"cvListResp\":[{\"cvId\":1,\"cvNickname\":\"Ann\",\"role\":\"Lead\"},"
            + "{\"cvId\":2,\"cvNickname\":\"Bo\",\"role\":\"Narrator\"}]}";

    private final RadioTestSupport support = new RadioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void showsTheFetchedCast() throws Exception {
        support.answer("/radio/drama/cvInfo/list/get", CAST);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The title and id given here are what the assertions look for below: Night Radio in the
        // title bar and 42 as contentId in the query.
        ActorListActivity.start(host, "Night Radio", 42);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActorListActivity activity = Robolectric.buildActivity(ActorListActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);

        // The condition is at least two rows, not exactly two, so extra rows besides the actors
        // still pass.
        RadioTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        assertTrue(support.asked("/radio/drama/cvInfo/list/get").contains("contentId=42"));
        TitleBar titleBar = activity.findViewById(R.id.tb_base_list_title_bar);
        // The expected title is the passed name followed directly by the resource text, with no
        // separator between them.
        assertEquals("Night Radio" + activity.getString(R.string.radio_cv_in_radio_drama),
                titleBar.getCenterTextView().getText().toString());
    }
}
