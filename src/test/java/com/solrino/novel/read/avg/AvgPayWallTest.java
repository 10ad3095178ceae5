/*
 * Tests AvgPresenter on its own, without an activity. The view is a stub that records each call
 * into calls, and the tests read those records back by method name, with arguments from index 1
 * on. A test registers answers, calls jumpToChapter and waits for the presenter to report loading.
 * It then drives the presenter with playNextDialog and checks which view calls followed.
 */
package com.solrino.novel.read.avg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.network.data.DataNovelChapterPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reading an interactive (AVG) chapter: the presenter fetches the chapter's lines and reveals them
 * one by one; a chapter that must be paid for stops at its pay wall until it is bought.
 */
@RunWith(RobolectricTestRunner.class)
public class AvgPayWallTest {
    /**
     * Two lines at locations 1 and 2. The tests vary dialogCount and isPaid around them to place
     * either the end of the chapter or the pay wall.
     */
    private static final String TWO_LINES = "[{\"dialogId\":1,\"location\":1,\"content\":\"Hello\"},"
            + "{\"dialogId\":2,\"location\":2,\"content\":\"Who is there?\"}]";

    private final NovelTestSupport support = new NovelTestSupport();
    /**
     * Synchronized because waitFor reads this list while the stub may still be adding to it.
     */
    private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
    private AvgPresenter presenter;

    @Before
    public void setUp() throws Exception {
        support.start();
        presenter = new AvgPresenter();
        // The stub implements AvgStageView and appends every call, with its arguments, to calls.
        AvgStageView view = NovelTestSupport.stub(AvgStageView.class, calls);
        presenter.init(RuntimeEnvironment.getApplication(), view);
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private void openChapter(String chapterJson) throws Exception {
        // One answer covers the line query whatever its parameters, since these tests read a
        // single page.
        support.answer("/novel/dialog/read/query", chapterJson);
        // Chapter 7 matches the chapterId in every answer the tests register.
        presenter.jumpToChapter(7, 0, 0, 0);
        // The tests treat the first setLoading call as the sign that the chapter answer has been
        // handled.
        NovelTestSupport.waitFor(() -> !NovelTestSupport.callsOf(calls, "setLoading").isEmpty());
    }

    private List<Object[]> shownLines() {
        return NovelTestSupport.callsOf(calls, "showLines");
    }

    @Test
    public void anUnpaidChapterStopsAtItsPayWall() throws Exception {
        support.answer("/novel/tip/chapter/get", "{\"chapterResp\":{\"chapterId\":7}}");
        openChapter("{\"chapterId\":7,\"pageTotal\":1,\"price\":10,\"isPaid\":false,"
                + "\"dialogCount\":5,\"dialogResps\":" + TWO_LINES + "}");

        // The first line is on the stage; the next tap shows the second.
        assertEquals(1, shownLines().size());
        // showLines got a list of one line: only "Hello" is on the stage at first.
        assertEquals(1, ((List<?>) shownLines().get(0)[1]).size());
        presenter.playNextDialog();
        List<Object[]> lines = NovelTestSupport.callsOf(calls, "showDialog");
        assertEquals(1, lines.size());
        // The tap shows dialogId 2 through showDialog, a single line, rather than a new showLines
        // list.
        assertEquals(2L, ((DataChapterDetail.DialogRespsBean) lines.get(0)[1]).getDialogId());

        // The free lines are used up: the next tap asks to pay instead of going on.
        presenter.playNextDialog();
        NovelTestSupport.waitFor(() -> !NovelTestSupport.callsOf(calls, "showPayDialog").isEmpty());
        Object[] pay = NovelTestSupport.callsOf(calls, "showPayDialog").get(0);
        assertTrue(pay[1] instanceof DataNovelChapterPay);
        // dialogCount is 5 but only two lines came and isPaid is false, so the third tap has
        // nothing left to show. The pay data and chapter 7 go to showPayDialog, and input is not
        // touched.
        assertEquals(7L, pay[2]);
        assertEquals(1, NovelTestSupport.callsOf(calls, "showDialog").size());
        assertTrue(NovelTestSupport.callsOf(calls, "setInputEnabled").isEmpty());

        // Tapping again without paying still shows no further line.
        presenter.playNextDialog();
        // settle lets any request started by the tap come back before the lines are counted.
        NovelTestSupport.settle();
        assertEquals(1, NovelTestSupport.callsOf(calls, "showDialog").size());
    }

    @Test
    public void aPaidChapterReadsToItsEnd() throws Exception {
        // Paid, and a dialogCount of 2 equals the lines sent, so the chapter ends where its lines
        // end.
        openChapter("{\"chapterId\":7,\"pageTotal\":1,\"price\":10,\"isPaid\":true,"
                + "\"dialogCount\":2,\"dialogResps\":" + TWO_LINES + "}");

        presenter.playNextDialog();
        presenter.playNextDialog();

        assertEquals(1, NovelTestSupport.callsOf(calls, "showDialog").size());
        assertTrue(NovelTestSupport.callsOf(calls, "showPayDialog").isEmpty());
        // At the end input is enabled (argument true) and no pay is asked for, since the chapter
        // is paid.
        assertEquals(true, NovelTestSupport.callsOf(calls, "setInputEnabled").get(0)[1]);
        assertTrue(presenter.isChapterEnd());
    }

    @Test
    public void aSavedPositionOnALaterPageIsOfferedAndKept() throws Exception {
        // Saved location 3 is the first line on page 2, so page 1's two lines and one line of page
        // 2 lead up to it.
        support.answer("/novel/chapter/progress", "{\"location\":3}");
        support.answer("/novel/dialog/read/query?novelId=0&chapterId=7&pageNo=2", "{\"chapterId\":7,\"pageTotal\":2,"
                + "\"dialogResps\":[{\"dialogId\":3,\"location\":3,\"content\":\"Here\"},"
                + "{\"dialogId\":4,\"location\":4,\"content\":\"Bye\"}]}");
        support.answer("/novel/dialog/read/query?novelId=0&chapterId=7&pageNo=1", "{\"chapterId\":7,\"pageTotal\":2,"
                + "\"dialogResps\":" + TWO_LINES + "}");
        presenter.jumpToChapter(7, 0, 0, 0);
        // Either a pause to ask about resuming or lines on the stage ends the wait; the next check
        // tells which came.
        NovelTestSupport.waitFor(() -> !NovelTestSupport.callsOf(calls, "pauseStage").isEmpty()
                || !shownLines().isEmpty());

        // The reader is asked first; going on from there shows the lines up to the third.
        assertTrue(shownLines().isEmpty());
        presenter.onConfirmPrevious();
        // Confirming shows the lines from location 1 to 3: two from page 1 plus "Here" from page 2
        // make 3.
        assertEquals(3, ((List<?>) shownLines().get(0)[1]).size());
    }

    @Test
    public void aChapterWithoutLinesShowsNothingAndSaysSo() throws Exception {
        // No dialogResps at all, so there is nothing to put on the stage.
        openChapter("{\"chapterId\":7,\"pageTotal\":1}");

        assertTrue(shownLines().isEmpty());
        // The empty chapter is reported once as a load failure, and a later tap still shows no
        // line.
        assertEquals(1, NovelTestSupport.callsOf(calls, "onChapterLoadFailed").size());
        presenter.playNextDialog();
        assertTrue(NovelTestSupport.callsOf(calls, "showDialog").isEmpty());
    }
}
