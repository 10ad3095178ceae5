/*
 * Starts NovelEndingManagementActivity from a plain host through start, answers the ending list,
 * and checks whether the list or the empty view shows. The novel id given to start reaches the
 * request's query.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.ending.NovelEndingManagementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The endings screen, opened by its start method, lists the endings the server sent. */
@RunWith(RobolectricTestRunner.class)
public class NovelEndingManagementActivityTest {
    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /**
     * start is given 1 and the novel id, and the intent is checked to target the endings screen
     * before the activity is built from it.
     */
    private NovelEndingManagementActivity open(long novelId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovelEndingManagementActivity.start(host, 1, novelId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NovelEndingManagementActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NovelEndingManagementActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheEndingsTheServerSent() throws Exception {
        support.answer("/ending/list", "{\"endingList\":[{\"id\":1,\"name\":\"Home\"},{\"id\":2,\"name\":\"Lost\"}]}");

        // Novel 5, so the request must carry novelId=5.
        NovelEndingManagementActivity activity = open(5L);
        final RecyclerView list = activity.findViewById(R.id.rv_ending_list);
        // The adapter may not exist until the answer arrives, so both its presence and its count
        // of two are awaited.
        NovelTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        assertTrue(support.asked("/ending/list?novelId=5"));
        // The total count label shows the number of endings sent, 2.
        assertTrue(((TextView) activity.findViewById(R.id.tv_ending_total_count)).getText().toString().contains("2"));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void noEndingsShowsTheEmptyView() throws Exception {
        // An empty endingList, the case that should bring up the empty view.
        support.answer("/ending/list", "{\"endingList\":[]}");

        NovelEndingManagementActivity activity = open(6L);
        final View empty = activity.findViewById(R.id.empty_view);
        // With no endings the empty view becomes visible and the list is hidden.
        NovelTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.rv_ending_list).getVisibility());
    }
}
