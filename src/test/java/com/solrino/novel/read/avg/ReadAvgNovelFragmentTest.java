/*
 * Runs the interactive reader through the launcher. A type 3 novel whose progress names chapter 41
 * opens ContainerActivity, which hosts the stage. setUp answers chapter 41 with two spoken lines
 * and an option leading to chapter 42. Chapter 42 is answered as unpaid, with two free lines. The
 * tests tap the stage view directly and then wait for text, because tap does not settle.
 */
package com.solrino.novel.read.avg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.ContainerActivity;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.reading.NovelReaderLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An interactive novel opened from the app's lists shows its stage with the chapter's lines; a
 * choice goes on with the chosen chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAvgNovelFragmentTest {
    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
        // novelType 3 and lastReadChapterId 41 decide where openReader lands; openReader checks
        // that the host started ContainerActivity.
        support.answer("/novel/progress", "{\"novelId\":8,\"novelType\":3,\"lastReadChapterId\":41}");
        support.answer("/novel/query", "{\"novelId\":8,\"title\":\"Star Stage\",\"novelType\":3}");
        support.answer("/novel/chapter/list", "{\"total\":2,\"chapters\":[{\"chapterId\":41,\"novelId\":8,\"chapterRank\":1},"
                + "{\"chapterId\":42,\"novelId\":8,\"chapterRank\":2}]}");
        // A single progress answer serves any chapter and names chapter 41.
        support.answer("/novel/chapter/progress", "{\"novelId\":8,\"chapterId\":41}");
        support.answer("/novel/dialog/read/query?novelId=8&chapterId=41", "{\"chapterId\":41,\"pageTotal\":1,\"dialogCount\":3,"
                + "\"isPaid\":true,\"dialogResps\":[{\"dialogId\":1,\"location\":1,\"content\":\"The curtain rises.\",\"roleId\":3,"
                + "\"roleResp\":{\"name\":\"Ann\",\"roleId\":3,\"isLeader\":1}},{\"dialogId\":2,\"location\":2,"
                + "\"content\":\"Welcome to the stage.\",\"roleId\":4,\"roleResp\":{\"name\":\"Bob\",\"roleId\":4}},"
                + "{\"dialogId\":3,\"location\":3,\"contentType\":4,\"optionsList\":[{\"targetChapterId\":42,\"targetType\":1,"
                + "\"optionNum\":1,\"content\":\"Go to the well\"}]}]}");
        // Chapter 42 promises five lines but, unpaid, sends two: an aside and a line by Bob. The
        // tap after them meets the pay wall.
        support.answer("/novel/dialog/read/query?novelId=8&chapterId=42", "{\"chapterId\":42,\"pageTotal\":1,\"dialogCount\":5,"
                + "\"price\":10,\"isPaid\":false,\"dialogResps\":[{\"dialogId\":11,\"location\":1,\"aside\":true,"
                + "\"content\":\"The well is deep.\"},{\"dialogId\":12,\"location\":2,\"content\":\"Who is down there?\","
                + "\"roleId\":4,\"roleResp\":{\"name\":\"Bob\",\"roleId\":4}}]}");
        // The price tip for chapter 42, checked in the choice test once the free lines run out.
        support.answer("/novel/tip/chapter/get", "{\"chapterResp\":{\"chapterId\":42,\"price\":10}}");
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void theStageShowsTheChapterLinesOneTapAtATime() throws Exception {
        Activity reader = openReader();
        final View screen = reader.getWindow().getDecorView();

        // Ann, the speaker of the first line, is shown before any tap, while Bob's line is still
        // hidden.
        assertNotNull(NovelTestSupport.shownText(screen, "Ann"));
        assertNull(NovelTestSupport.shownText(screen, "Welcome to the stage."));
        tap(reader);
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen, "Welcome to the stage.") != null);
        assertNotNull(NovelTestSupport.shownText(screen, "Bob"));
    }

    @Test
    public void aChoiceGoesOnWithTheChosenChapterToItsPayWall() throws Exception {
        final Activity reader = openReader();
        final View screen = reader.getWindow().getDecorView();
        // The first tap brings Bob's line and the second the option, each awaited since tap does
        // not settle.
        tap(reader);
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen, "Welcome to the stage.") != null);
        tap(reader);
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen, "Go to the well") != null);

        // Choosing the option moves the stage on to its target, chapter 42.
        NovelTestSupport.tapText(screen, "Go to the well");
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen, "The well is deep.") != null);
        // The stage is cleared for the new chapter: neither chapter 41's first line nor the option
        // remains.
        assertNull(NovelTestSupport.shownText(screen, "The curtain rises."));
        assertNull(NovelTestSupport.shownText(screen, "Go to the well"));
        tap(reader);
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen, "Who is down there?") != null);
        // The free lines are read: the next tap asks to pay for the rest, which stays locked.
        tap(reader);
        // The pay dialog is added to the child fragment manager of the container's first fragment,
        // so it is looked up there and not in the activity's own manager.
        NovelTestSupport.waitFor(() -> ((FragmentActivity) reader).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("NovelPayDialogFragment") != null);
        // The price is asked for 42, the chapter now on the stage.
        assertTrue(support.asked("/novel/tip/chapter/get?chapterId=42"));
    }

    /** Opens novel 8 as the app's lists do and waits for its first line. */
    private static Activity openReader() throws Exception {
        // A plain activity launches the reader, as a list screen would.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovelReaderLauncher.openNovelWithProgress(host, 0, 8, "test", false);
        // The reader is not started at once, so the started intent is polled for.
        NovelTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        Activity reader = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        // The reader counts as open only once chapter 41's first line is drawn.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(reader.getWindow().getDecorView(), "The curtain rises.") != null);
        return reader;
    }

    /** Taps the stage below its lines. */
    private static void tap(Activity reader) {
        // Touches go to swipe_target itself, so it must already be laid out: its width and height
        // place the touch.
        View stage = reader.findViewById(R.id.swipe_target);
        long t = SystemClock.uptimeMillis();
        // The touch lands 10 px in from the bottom-right corner, below the drawn lines. Down then
        // up 50 ms later forms a click.
        stage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stage.getWidth() - 10, stage.getHeight() - 10, 0));
        stage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, stage.getWidth() - 10, stage.getHeight() - 10, 0));
    }
}
