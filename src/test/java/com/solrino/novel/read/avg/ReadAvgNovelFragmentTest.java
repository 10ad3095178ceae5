package com.solrino.novel.read.avg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

/** An interactive novel opened from the app's lists shows its stage with the chapter's lines. */
@RunWith(RobolectricTestRunner.class)
public class ReadAvgNovelFragmentTest {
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
    public void theStageShowsTheChapterLinesOneTapAtATime() throws Exception {
        support.answer("/novel/progress", "{\"novelId\":8,\"novelType\":3,\"lastReadChapterId\":41}");
        support.answer("/novel/query", "{\"novelId\":8,\"title\":\"Star Stage\",\"novelType\":3}");
        support.answer("/novel/chapter/list", "{\"total\":1,\"chapters\":[{\"chapterId\":41,\"novelId\":8,\"chapterRank\":1}]}");
        support.answer("/novel/chapter/progress", "{\"novelId\":8,\"chapterId\":41}");
        support.answer("/novel/dialog/read/query", "{\"chapterId\":41,\"pageTotal\":1,\"dialogCount\":2,\"isPaid\":true,"
                + "\"dialogResps\":[{\"dialogId\":1,\"location\":1,\"content\":\"The curtain rises.\",\"roleId\":3,"
                + "\"roleResp\":{\"name\":\"Ann\",\"roleId\":3,\"isLeader\":1}},{\"dialogId\":2,\"location\":2,"
                + "\"content\":\"Welcome to the stage.\",\"roleId\":4,\"roleResp\":{\"name\":\"Bob\",\"roleId\":4}}]}");
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        NovelReaderLauncher.openNovelWithProgress(host, 0, 8, "test", false);
        NovelTestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        Activity reader = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        final View screen = reader.getWindow().getDecorView();
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen, "The curtain rises.") != null);

        assertNotNull(NovelTestSupport.shownText(screen, "Ann"));
        assertNull(NovelTestSupport.shownText(screen, "Welcome to the stage."));
        View stage = reader.findViewById(R.id.swipe_target);
        long t = SystemClock.uptimeMillis();
        stage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stage.getWidth() - 10, stage.getHeight() - 10, 0));
        stage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, stage.getWidth() - 10, stage.getHeight() - 10, 0));
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(screen, "Welcome to the stage.") != null);
        assertNotNull(NovelTestSupport.shownText(screen, "Bob"));
    }
}
