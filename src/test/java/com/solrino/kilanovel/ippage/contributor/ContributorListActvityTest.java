/*
 * Opens a tag's contributor ranking with the list request answered. It checks the header, the rows
 * and their works, and that a later page is asked for when the list is pulled up. The server, the
 * starting activity and the find, tap and openNext helpers come from ScreenTest.
 */
package com.solrino.kilanovel.ippage.contributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.novel.read.ReadNovelActivity;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import swipetoloadlayout.SwipeToLoadLayout;

/** A tag's contributor ranking: the reader's own rank, the contributors and their works. */
@RunWith(RobolectricTestRunner.class)
public class ContributorListActvityTest extends ScreenTest {
    @Test
    public void showsTheRankingOfTheTagAndOpensAWorkInTheReader() throws Exception {
        // rank is a string while exp is a number; the reader's own row gets rank "12", and the one
        // contributor carries one novel work.
        server.answer("/tag/contributor/list", "{\"rank\":\"12\",\"exp\":340,\"userResp\":{\"id\":7,\"nickname\":\"Reader\"},"
                + "\"list\":[{\"exp\":9000,\"userResp\":{\"id\":21,\"nickname\":\"Alice\"},"
                + "\"dynamic\":[{\"itemType\":8,\"novelResp\":{\"novelId\":77,\"novelType\":1,\"title\":\"The Long Night\"}}]}]}");
        // Week rank for tag 33 named "Moon"; the request check below shows the week rank is sent
        // as contributionType=1 and the first page as pageNo=1.
        ContributorListActvity.start(from, ContributorListActvity.TYPE_WEEK_RANK, 33, "Moon");
        final Activity ranking = openNext(from);

        TestServer.waitFor(200, () -> find(ranking, "The Long Night") != null);
        assertTrue(server.firstAsked("/tag/contributor/list").contains("tagId=33&contributionType=1&pageNo=1"));
        // The title joins the tag name passed to start with "contributors".
        assertNotNull(find(ranking, "Moon contributors"));
        assertNotNull(find(ranking, "12"));
        assertNotNull(find(ranking, "Alice"));
        tap(ranking, "The Long Night");
        // Tapping a novel work must start the reader activity.
        assertEquals(ReadNovelActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingUpAfterTheFirstPageAsksForTheNextPage() throws Exception {
        // A single row, and the same answer serves both the first and the next page.
        server.answer("/tag/contributor/list", "{\"list\":[{\"exp\":9000,\"userResp\":{\"id\":21,\"nickname\":\"Alice\"}}]}");
        ContributorListActvity.start(from, ContributorListActvity.TYPE_WEEK_RANK, 33, "Moon");
        final Activity ranking = openNext(from);
        TestServer.waitFor(200, () -> find(ranking, "Alice") != null);

        ((SwipeToLoadLayout) ranking.findViewById(R.id.swipe_to_load_layout)).setLoadingMore(true);
        // The second call to the list is the next-page request; the paths are checked for
        // pageNo=2, with all of them shown on failure.
        TestServer.waitFor(200, () -> server.count("/tag/contributor/list") == 2);
        assertTrue(server.paths.toString(), server.paths.stream()
                .anyMatch(p -> p.startsWith("/tag/contributor/list") && p.contains("pageNo=2")));
    }
}
