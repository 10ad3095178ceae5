/*
 * Tests a three-chapter novel of id 9 from launch to reading, using local server answers that
 * setUp registers through NovelTestSupport. openReader starts the novel the way the app's novel
 * lists do, catches the intent NovelReaderLauncher starts, and builds the reader from it. It then
 * waits until the reader has asked for the chapter's lines. tap and openLineComments act on that
 * reader. Each test then checks what the reader shows, which dialog or fragment it opens, and
 * which requests it makes or does not make.
 */
package com.solrino.novel.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.read.details.NovelDetailsActivity;
import com.solrino.novel.reading.NovelReaderLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A novel of three chapters, the third priced and unpaid, opened from the app's novel lists
 * (NovelReaderLauncher): the reader shows the chapter's lines, its details page lists the chapters
 * and opens one, and the unpaid chapter stops at the pay dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadNovelActivityTest {
    /**
     * Shared by the reader's chapter list answer and, in one test, the details page's chapter info
     * answer. Only chapter 33 carries a price, so it is the one the paid and unpaid tests open.
     */
    private static final String CHAPTERS = "[{\"chapterId\":31,\"novelId\":9,\"chapterRank\":1,\"title\":\"Chapter One\"},"
            + "{\"chapterId\":32,\"novelId\":9,\"chapterRank\":2,\"title\":\"Chapter Two\"},"
            + "{\"chapterId\":33,\"novelId\":9,\"chapterRank\":3,\"title\":\"Chapter Three\",\"price\":10}]";

    /**
     * Answers the app's requests and records them. It is started before each test and stopped
     * after it, so answers registered in one test do not outlive it.
     */
    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
        // The novel's title, "Moon Tale", is what the first test expects the reader to show.
        support.answer("/novel/query", "{\"novelId\":9,\"title\":\"Moon Tale\",\"novelType\":1,"
                + "\"dataNovelDetail\":{\"novelId\":9,\"introduce\":\"A tale\"},\"userResp\":{\"id\":5,\"uid\":5,\"nickname\":\"Ann\"}}");
        support.answer("/novel/chapter/list", "{\"total\":3,\"chapters\":" + CHAPTERS + "}");
        support.answer("/userrelation/isfollow", "{\"follow\":false}");
        // Chapter 31 is paid and fits on one page: its two lines come at locations 1 and 2, and
        // only the first shows before a tap.
        support.answer("/novel/dialog/read/query?novelId=9&chapterId=31", "{\"chapterId\":31,\"pageTotal\":1,"
                + "\"dialogCount\":2,\"isPaid\":true,\"dialogResps\":[{\"dialogId\":1,\"location\":1,\"content\":\"The moon rose.\"},"
                + "{\"dialogId\":2,\"location\":2,\"content\":\"Who is there?\"}]}");
        // Chapter 33 is unpaid. It claims three pages and five lines, but this answer holds only
        // the first two lines, which are the ones readable without paying.
        support.answer("/novel/dialog/read/query?novelId=9&chapterId=33", "{\"chapterId\":33,\"pageTotal\":3,"
                + "\"dialogCount\":5,\"price\":10,\"isPaid\":false,\"dialogResps\":[{\"dialogId\":11,\"location\":1,"
                + "\"content\":\"Free line one.\"},{\"dialogId\":12,\"location\":2,\"content\":\"Free line two.\"}]}");
        // Progress is answered for chapters 31, 32 and 33, so whichever chapter a test opens gets
        // a reply.
        for (int chapter = 31; chapter <= 33; chapter++) {
            support.answer("/novel/chapter/progress?novelId=9&chapterId=" + chapter,
                    "{\"novelId\":9,\"chapterId\":" + chapter + "}");
        }
        // Only the pay dialog test expects this price request. The other tests never reach it.
        support.answer("/novel/tip/chapter/get", "{\"chapterResp\":{\"chapterId\":33,\"price\":10}}");
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /** Opens novel 9 as the app's novel lists do, at the chapter the server's progress names. */
    private Activity openReader(long chapterId) throws Exception {
        // Registered before the launch and again on each call, so lastReadChapterId decides which
        // chapter the reader opens.
        support.answer("/novel/progress", "{\"novelId\":9,\"novelType\":1,\"lastReadChapterId\":" + chapterId + "}");
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovelReaderLauncher.openNovelWithProgress(host, 0, 9, "test", false);
        // The launcher starts the reader only after its own work, so the test polls until an
        // intent has been started.
        NovelTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Checks that the launcher chose the reader and not some other screen.
        assertEquals(ReadNovelActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run a started activity itself, so the captured intent is used to
        // build the reader.
        Activity reader = Robolectric.buildActivity(ReadNovelActivity.class, intent).setup().get();
        // The reader is usable only once it has asked for the chapter's lines. The short settle
        // then lets the answer reach the screen.
        NovelTestSupport.waitFor(() -> support.asked("/novel/dialog/read/query?novelId=9&chapterId=" + chapterId));
        NovelTestSupport.settle(100);
        return reader;
    }

    /** A tap below the title bar, as a reader taps for the next line. */
    private static void tap(Activity reader) throws Exception {
        // Down and up at the same point (200, 300), 50 ms apart, so the reader sees a tap rather
        // than a drag.
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 300, 0));
        // Gives the reader time to act on the tap before the caller checks the screen.
        NovelTestSupport.settle(300);
    }

    /** Taps the reader's line and waits for its comment sheet. */
    private static DialogFragment openLineComments(Activity reader) throws Exception {
        // "The moon rose." is the first line of chapter 31, with dialogId 1, so its comments are
        // asked with parentId=1.
        NovelTestSupport.tapText(screen(reader), "The moon rose.");
        // The sheet is added as a fragment tagged "dialog_comment" on the reader's support
        // fragment manager. That tag is how the test finds it.
        NovelTestSupport.waitFor(100, () -> ((FragmentActivity) reader).getSupportFragmentManager()
                .findFragmentByTag("dialog_comment") != null);
        return (DialogFragment) ((FragmentActivity) reader).getSupportFragmentManager()
                .findFragmentByTag("dialog_comment");
    }

    /**
     * The decor view is searched so that text anywhere in the activity's window is found.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void aNovelOpensInTheReaderAndShowsItsChapterLines() throws Exception {
        // Opens chapter 31, which has two lines.
        Activity reader = openReader(31);

        assertNotNull(NovelTestSupport.shownText(screen(reader), "Moon Tale"));
        // Only the first line shows on opening. The second appears after one tap.
        assertNotNull(NovelTestSupport.shownText(screen(reader), "The moon rose."));
        assertNull(NovelTestSupport.shownText(screen(reader), "Who is there?"));
        tap(reader);
        assertNotNull(NovelTestSupport.shownText(screen(reader), "Who is there?"));
    }

    @Test
    public void aTappedLineShowsItsComments() throws Exception {
        // Answers the comment list for the first line (parentId=1) with a single comment, "Nice
        // line".
        support.answer("/comment/list?parentId=1&type=10", "{\"data\":{\"data\":[{\"commentId\":70,"
                + "\"content\":\"Nice line\",\"userInfo\":{\"id\":5,\"uid\":5,\"nickname\":\"Ann\"}}]},\"commentCount\":1}");
        Activity reader = openReader(31);

        DialogFragment sheet = openLineComments(reader);
        // The comment is looked for in the sheet's own dialog window, not the reader's, because
        // the sheet is drawn there.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(sheet.getDialog().getWindow().getDecorView(), "Nice line") != null);
    }

    @Test
    public void theGiftPanelOfALineOpensWhenTheNovelHasNoGifts() throws Exception {
        // An empty comment list, a balance of 50 and a gift panel whose common tab is empty. The
        // test checks that the panel still opens with no gifts to show.
        support.answer("/comment/list?parentId=1&type=10", "{\"data\":{\"data\":[]},\"commentCount\":0}");
        support.answer("/account/balance", "{\"gold\":50}");
        support.answer("/goods/giftPanel", "{\"tabGift\":{\"common\":[]}}");
        Activity reader = openReader(31);

        DialogFragment sheet = openLineComments(reader);
        // The feed button inside the comment sheet opens the gift panel.
        sheet.getDialog().findViewById(R.id.feed_btn_view).performClick();
        // The balance request shows the panel has started loading. The settle then lets it show
        // its dialog.
        NovelTestSupport.waitFor(() -> support.asked("/account/balance"));
        NovelTestSupport.settle(100);

        // The panel is a child fragment of the sheet, so it is looked up on the sheet's child
        // manager, not the reader's.
        DialogFragment panel = (DialogFragment) sheet.getChildFragmentManager().findFragmentByTag("CommonGiftPanelFragment");
        assertTrue(panel.getDialog().isShowing());
    }

    @Test
    public void aChapterPickedOnTheDetailsPageOpensInTheReader() throws Exception {
        // The details page lists chapters from this endpoint. Without this answer it would not
        // show "Chapter Three".
        support.answer("/novel/chapter/info/list", "{\"chapters\":" + CHAPTERS + "}");
        Activity reader = openReader(31);

        // The more button opens a menu dialog, and its details entry is matched by the same string
        // resource the reader uses.
        reader.findViewById(R.id.iv_novel_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        NovelTestSupport.tapText(menu.getWindow().getDecorView(), reader.getString(R.string.novel_news_detail));
        // The details page is started for a result. The chapter picked there comes back through
        // that result.
        ShadowActivity.IntentForResult details = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(NovelDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(NovelDetailsActivity.class, details.intent).setup().get();
        // Waits until the chapters section has loaded before tapping in it.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen(page), "Chapter Three") != null);

        NovelTestSupport.tapText(screen(page), "Chapter Three");
        // Picking a chapter finishes the details page at once.
        assertTrue(page.isFinishing());
        // Robolectric does not hand a finished activity's result back by itself, so the page's
        // result code and intent are passed to the reader here.
        shadowOf(reader).receiveResult(details.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // The reader now shows chapter 33's first free line, which proves the picked chapter
        // reached it through the result.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen(reader), "Free line one.") != null);
        assertTrue(support.asked("/novel/dialog/read/query?novelId=9&chapterId=33"));
    }

    @Test
    public void aBoughtChapterKeepsFetchingPagesAsItIsRead() throws Exception {
        // The same chapter as in setUp, but with isPaid true. The test expects the reader to act
        // on this paid version.
        support.answer("/novel/dialog/read/query?novelId=9&chapterId=33", "{\"chapterId\":33,\"pageTotal\":3,"
                + "\"dialogCount\":5,\"price\":10,\"isPaid\":true,\"dialogResps\":[{\"dialogId\":11,\"location\":1,"
                + "\"content\":\"Free line one.\"},{\"dialogId\":12,\"location\":2,\"content\":\"Free line two.\"}]}");
        Activity reader = openReader(33);
        // With pageTotal 3, page 2 is asked for soon after the chapter opens, before any tap.
        NovelTestSupport.waitFor(() -> support.asked("/novel/dialog/read/query?novelId=9&chapterId=33&pageNo=2"));
        tap(reader);

        assertNotNull(NovelTestSupport.shownText(screen(reader), "Free line two."));
        // Reading on asks for page 3, so each page fetched leads to the next one.
        NovelTestSupport.waitFor(() -> support.asked("/novel/dialog/read/query?novelId=9&chapterId=33&pageNo=3"));
    }

    @Test
    public void anUnpaidChapterStaysLockedBehindThePayDialog() throws Exception {
        // Chapter 33 is unpaid here, as answered in setUp.
        Activity reader = openReader(33);
        tap(reader);
        assertNotNull(NovelTestSupport.shownText(screen(reader), "Free line two."));
        // Reading the two free lines does not ask for the price yet.
        assertFalse(support.asked("/novel/tip/chapter/get"));

        // The free lines are read: the next tap asks the price and shows the pay dialog instead.
        tap(reader);
        // Found by its fragment tag once the pay dialog is shown.
        NovelTestSupport.waitFor(() -> ((FragmentActivity) reader).getSupportFragmentManager()
                .findFragmentByTag("NovelPayDialogFragment") != null);
        // The price request names chapter 33.
        assertTrue(support.asked("/novel/tip/chapter/get?chapterId=33"));
        // Nothing was paid, so the rest of the chapter is not asked for.
        tap(reader);
        // With the chapter still unpaid, a further tap does not ask for page 2.
        assertFalse(support.asked("/novel/dialog/read/query?novelId=9&chapterId=33&pageNo=2"));
    }
}
