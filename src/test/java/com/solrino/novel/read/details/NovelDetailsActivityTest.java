/*
 * Tests NovelDetailsActivity against local server answers. Each test starts the page from a
 * throwaway host activity through startWithParam or startWithIds, then builds the page from the
 * captured intent. The tests check the rows of its list (R.id.swipe_target) and its title bar, and
 * which requests follow once the novel's query has answered. They also cover the failure case, and
 * check that a null parameter starts nothing.
 */
package com.solrino.novel.read.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataNovelDetailParam;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The novel detail page, opened from its launch methods, shows what its presenter fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelDetailsActivityTest {
    /**
     * The novel as /novel/query answers it: a title, an introduction and one chapter. With no
     * chapter info answered, the page shows header, introduction and update log rows.
     */
    private static final String NOVEL = "{\"novelId\":9,\"title\":\"Moon Tale\",\"novelType\":1,"
            + "\"totalViewCount\":12,\"userResp\":{\"id\":5,\"uid\":5,\"nickname\":\"Ann\"},"
            + "\"dataNovelDetail\":{\"novelId\":9,\"introduce\":\"A tale of the moon\"},"
            + "\"chapterRespList\":[{\"chapterId\":31,\"chapterRank\":1,\"title\":\"Chapter One\"}]}";

    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts the page the way a caller with a DataNovelDetailParam does, then builds it from the
     * intent the host started.
     */
    private NovelDetailsActivity openWithParam(long novelId) {
        Activity host = host();
        DataNovelDetailParam param = new DataNovelDetailParam();
        param.setNovelId(novelId);
        NovelDetailsActivity.startWithParam(host, param);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NovelDetailsActivity.class, intent).setup().get();
    }

    /**
     * Reads the view type of each row from the list's adapter, in row order.
     */
    private static int[] viewTypes(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        int[] types = new int[adapter.getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        return types;
    }

    @Test
    public void showsTheFetchedNovelAsHeaderIntroAndUpdateLog() throws Exception {
        support.answer("/novel/query", NOVEL);
        // Answered so that the follow request made for the novel's author gets a reply.
        support.answer("/userrelation/isfollow", "{\"follow\":true}");

        NovelDetailsActivity activity = openWithParam(9);
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        final TitleBar titleBar = activity.findViewById(R.id.titleBar);

        // Sections arrive asynchronously, so the test waits until all three rows are in before
        // reading them.
        NovelTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The title bar takes the novel's title from the fetched data.
        assertEquals("Moon Tale", titleBar.getCenterTextView().getText().toString());
        // Header (0), introduction (2) and update log (5), in view-type order.
        int[] types = viewTypes(list);
        assertEquals(0, types[0]);
        assertEquals(2, types[1]);
        assertEquals(5, types[2]);
        // The novel is asked for by the id in the parameter.
        assertTrue(support.asked("/novel/query?novelId=9"));
        // Once the header is in, the rest of the page is asked for the same novel.
        NovelTestSupport.waitFor(() -> support.asked("/novel/new/share")
                && support.asked("/novel/chapter/info/list?novelId=9"));
    }

    @Test
    public void eachSectionIsToldToTheListAsARowInsertedWhereItStands() throws Exception {
        support.answer("/novel/query", NOVEL);
        support.answer("/userrelation/isfollow", "{\"follow\":true}");
        Activity host = host();
        DataNovelDetailParam param = new DataNovelDetailParam();
        param.setNovelId(9);
        NovelDetailsActivity.startWithParam(host, param);
        // Only create() runs here, so the observer below is attached to the adapter before the
        // start, resume and visible steps run.
        ActivityController<NovelDetailsActivity> page = Robolectric.buildActivity(NovelDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).create();
        final RecyclerView list = page.get().findViewById(R.id.swipe_target);
        final List<String> told = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each notice is recorded as kind, start row and row count, for example "inserted
                // 0+1".
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        // Completes the lifecycle that setUp() would otherwise run in one call.
        page.start().postCreate(null).resume().visible();

        NovelTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The sections answer in any order; the first goes into the empty list at row 0, and
        // each one is one row inserted, never a change of rows that were there.
        assertEquals("inserted 0+1", told.get(0));
        // Three rows make three notices, one per section.
        assertEquals(3, told.size());
        for (String notice : told) {
            assertTrue(notice, notice.startsWith("inserted ") && notice.endsWith("+1"));
        }
    }

    @Test
    public void startedByIdsAsksForThatNovel() throws Exception {
        support.answer("/novel/query", NOVEL);
        support.answer("/userrelation/isfollow", "{\"follow\":false}");
        Activity host = host();

        // Starts the page from ids rather than a parameter object. Only the novel id, 9, is
        // checked below.
        NovelDetailsActivity.startWithIds(host, 9, 31);
        Intent intent = shadowOf(host).getNextStartedActivity();
        NovelDetailsActivity activity =
                Robolectric.buildActivity(NovelDetailsActivity.class, intent).setup().get();
        final TitleBar titleBar = activity.findViewById(R.id.titleBar);

        // The title showing "Moon Tale" means the novel was fetched by id.
        NovelTestSupport.waitFor(() -> "Moon Tale".equals(titleBar.getCenterTextView().getText().toString()));
        assertTrue(support.asked("/novel/query?novelId=9"));
    }

    @Test
    public void theCatalogLinkOpensTheCatalogWithTheChapters() throws Exception {
        support.answer("/novel/query", NOVEL);
        support.answer("/userrelation/isfollow", "{\"follow\":false}");
        String chapters = "{\"total\":1,\"chapters\":[{\"chapterId\":31,\"novelId\":9,\"chapterRank\":1,\"title\":\"Chapter One\"}]}";
        // The details page and the catalog read chapters from these two endpoints, so both get the
        // same single chapter.
        support.answer("/novel/chapter/info/list", chapters);
        support.answer("/novel/chapter/list", chapters);
        NovelDetailsActivity activity = openWithParam(9);
        // This count view appears once the chapters section is on the page, and the catalog link
        // is tapped only after that.
        NovelTestSupport.waitFor(() -> activity.findViewById(R.id.tv_item_count) != null);

        NovelTestSupport.tapText(activity.getWindow().getDecorView(), activity.getString(R.string.novel_catalog));
        // The catalog the link starts is built from the captured intent.
        Activity catalog = NovelTestSupport.open(shadowOf(activity).getNextStartedActivity());

        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(catalog.getWindow().getDecorView(), "Chapter One") != null);
    }

    @Test
    public void aFailedNovelRequestLeavesThePageEmpty() throws Exception {
        // Only the novel query fails. Nothing else is answered in this test.
        support.fail("/novel/query");

        NovelDetailsActivity activity = openWithParam(9);
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        TitleBar titleBar = activity.findViewById(R.id.titleBar);

        NovelTestSupport.waitFor(() -> support.asked("/novel/query"));
        // Lets any work that follows the failed answer run before the page is checked.
        NovelTestSupport.settle();

        // No section is added without the novel, and the title stays empty.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", titleBar.getCenterTextView().getText().toString());
        // Without the novel nothing else is asked for.
        assertFalse(support.asked("/novel/new/share"));
        // The follow request depends on the novel's author, so it is never made here.
        assertFalse(support.asked("/userrelation/isfollow"));
    }

    @Test
    public void noParamStartsNothing() {
        Activity host = host();

        // A null parameter must not start the page.
        NovelDetailsActivity.startWithParam(host, null);

        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
