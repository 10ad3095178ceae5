/*
 * Adds the tag novel list fragment to a bare FragmentActivity, binds two plain TextViews for the
 * header it fills, and marks it user-visible as a pager would. One timeline reply mixes two novels
 * with a video. The test checks the request's query, that only the novels become items, the header
 * texts, and that tapping a novel asks its reading progress and starts the reader.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.read.ReadNovelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tag's novel list as the tag and IP pages embed it: the novels of the tag's feed, the tag's
 * participants in the page's header, and a tap opening the reader on the novel tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelCategoryListFragmentTest {

    private final NovelTestSupport server = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void showsTheTagsNovelsAndATapOpensTheReader() throws Exception {
        // Two novel items (itemType 8) sit around one video item (itemType 12). The list must hold
        // 2 items and leave the video out, which the null lookup for "A dance" confirms.
        server.answer("/tag/timeline", "{\"participantCount\":1234,\"tagName\":\"Moon stories\",\"data\":["
                + "{\"itemType\":8,\"novelResp\":{\"novelId\":9,\"title\":\"Moon Tale\",\"displayTitle\":true,\"novelType\":1}},"
                + "{\"itemType\":12,\"videoResp\":{\"id\":81,\"introduce\":\"A dance\"}},"
                + "{\"itemType\":8,\"novelResp\":{\"novelId\":10,\"title\":\"Sun Song\",\"displayTitle\":true,\"novelType\":1}}]}");
        // Progress is answered for novel 10, the one tapped later, and the final check expects
        // this path with novelId=10.
        server.answer("/novel/progress", "{\"novelId\":10,\"novelType\":1,\"lastReadChapterId\":31}");
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView participants = new TextView(host);
        TextView summary = new TextView(host);
        // The query check below expects tagId=66, type=1 and pageNo=1 from this instance.
        NovelCategoryListFragment fragment = NovelCategoryListFragment.newInstance(1, 66, 0)
                .bindViews(participants, null, true, summary);
        // commitNow attaches the fragment synchronously, so its view exists before the visibility
        // hint is given.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The tag pages hold it in a pager, which shows it to the user once its page is current.
        fragment.setUserVisibleHint(true);
        final View screen = host.getWindow().getDecorView();

        // Waiting for the last novel, "Sun Song", means the whole page of items is bound before
        // they are counted.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen, "Sun Song") != null);

        String asked = server.firstAsked("/tag/timeline");
        // The query itself is the assertion's message, so a failure shows what was actually sent.
        assertTrue(asked, asked.contains("tagId=66") && asked.contains("type=1") && asked.contains("pageNo=1"));
        assertEquals(2, fragment.getRecyclerView().getAdapter().getItemCount());
        assertTrue(participants.getText().toString().contains("1234"));
        assertEquals("Moon stories", summary.getText().toString());
        assertNull(NovelTestSupport.shownText(screen, "A dance"));

        NovelTestSupport.tapText(screen, "Sun Song");
        // The reader is not started by the tap synchronously, so the test waits for a started
        // intent before reading it.
        NovelTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent reader = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadNovelActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(server.asked("/novel/progress?novelId=10"));
    }
}
