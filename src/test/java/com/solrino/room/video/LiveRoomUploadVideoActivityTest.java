/*
 * Checks the room's add-video page. Each More entry shows its own list fragment and hides the
 * other. A local video chosen while the device list is being scanned again stays checked after the
 * newer list arrives. A content provider registered under the media authority serves the video
 * rows from a static list and holds each query on a latch the test can hold and release. Every
 * test signs in uid 7 and starts a server, and teardown releases the latch so that no query stays
 * held.
 */
package com.solrino.room.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.room.R;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The room's add-video page, opened by its launch method: each "More" entry opens its own full list,
 * and a local video chosen stays the one checked when the device's videos are listed again.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomUploadVideoActivityTest {
    /**
     * Each test gets its own server, started in setUp and stopped in tearDown.
     */
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("", "getUid", 7L);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Counting the latch down releases any query still waiting, so a held scan does not
        // outlive its test.
        Media.scan.countDown();
    }

    @Test
    public void moreOpensTheListItBelongsTo() throws Exception {
        // The single pia entry, titled Pia One, is what the pia list must show.
        server.answer("/theme/my/content/list", "{\"data\":[{\"id\":1,\"title\":\"Pia One\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomUploadVideoActivity.start(host, 5L, true);
        FragmentActivity page = (FragmentActivity) TestServer.open(shadowOf(host).getNextStartedActivity());

        page.findViewById(R.id.tv_pia_video_more).performClick();
        TestServer.settle();
        // Fragments are looked up by the tags the page adds them with.
        final Fragment pia = page.getSupportFragmentManager().findFragmentByTag("pia_video_fragment");
        // the page laid out, the pia list shows its own rows
        TestServer.waitFor(300, () -> !TestServer.shownTexts(page).isEmpty()
                && TestServer.shownTexts(pia.getView()).contains("Pia One"));

        // The pia list is closed first. After the local list opens, the local fragment must be
        // shown and the pia fragment hidden.
        page.findViewById(R.id.iv_close_page).performClick();
        page.findViewById(R.id.tv_local_video_more).performClick();
        TestServer.settle();
        assertFalse(page.getSupportFragmentManager().findFragmentByTag("local_video_fragment").isHidden());
        assertTrue(pia.isHidden());
    }

    @Test
    public void aVideoChosenFromTheKeptListStaysCheckedWhenTheScanBringsANewerOne() throws Exception {
        // Registering the provider under the media authority makes the page's video queries reach
        // it.
        Robolectric.setupContentProvider(Media.class, "media");
        Media.videos.clear();
        // A duration of 10000 ms shows as 00:10, the text this video's cell is found by later.
        Media.videos.add(video("older", 10000));
        Media.videos.add(video("other", 20000));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomUploadVideoActivity.start(host, 5L, true);
        FragmentActivity first = (FragmentActivity) TestServer.open(shadowOf(host).getNextStartedActivity());
        first.findViewById(R.id.tv_local_video_more).performClick();
        // The first page lists both stored videos.
        TestServer.waitFor(() -> localCells(first).getChildCount() == 2);
        // The first page is finished before the second one opens.
        first.finish();

        // a video taken since: the next scan lists it first, and it answers only when let go
        Media.videos.add(0, video("newer", 30000));
        // A fresh latch with a count of one holds the next query until it is counted down.
        Media.scan = new CountDownLatch(1);
        LiveRoomUploadVideoActivity.start(host, 5L, true);
        FragmentActivity page = (FragmentActivity) TestServer.open(shadowOf(host).getNextStartedActivity());
        page.findViewById(R.id.tv_local_video_more).performClick();
        // Two cells appear while the scan is held, so they come from a list kept from the first
        // page, not from the store.
        TestServer.waitFor(() -> localCells(page).getChildCount() == 2);
        ((View) TestServer.withText(localCells(page), "00:10").getParent()).performClick();
        // Releasing the scan lets the newer three-video list arrive after the choice was made.
        Media.scan.countDown();
        TestServer.waitFor(() -> localCells(page).getChildCount() == 3);
        TestServer.settle();

        List<String> checked = new ArrayList<>();
        ViewGroup cells = localCells(page);
        // Collects the shown texts of each cell whose status icon was created from the checked
        // drawable.
        for (int i = 0; i < cells.getChildCount(); i++) {
            ImageView status = cells.getChildAt(i).findViewById(R.id.iv_video_select_status);
            if (shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.icon_uploadvideo_check_s) {
                checked.add(TestServer.shownTexts(cells.getChildAt(i)).toString());
            }
        }
        // Only the 00:10 cell is checked, even though the newer video now heads the list and
        // shifts every position by one.
        assertEquals("[[00:10]]", checked.toString());
        // The add button stays enabled because a video is still chosen.
        assertTrue(page.findViewById(R.id.tv_add_video).isEnabled());
    }

    /** The local list's grid, laid out on the page. */
    private static ViewGroup localCells(FragmentActivity page) {
        // Reading the shown texts first lays the page out before the grid is looked up.
        TestServer.shownTexts(page);
        Fragment local = page.getSupportFragmentManager().findFragmentByTag("local_video_fragment");
        // While the fragment or its view does not exist yet, an empty frame is returned, so polls
        // read a child count of zero instead of throwing.
        return local == null || local.getView() == null ? new android.widget.FrameLayout(page)
                : (ViewGroup) local.getView().findViewById(R.id.rv_recyclerview);
    }

    private static Object[] video(String name, int durationMs) throws Exception {
        // A real temp file backs each path and is removed when the JVM exits. The row's last two
        // values are the duration in ms and the size.
        File file = File.createTempFile(name, ".mp4");
        file.deleteOnExit();
        return new Object[]{file.getPath(), durationMs, 1024};
    }

    /** The device's video store: the videos listed, newest first; a scan answers once scan is let go. */
    public static class Media extends ContentProvider {
        /**
         * The cursor returns rows in list order, so index 0 is the newest video.
         */
        static final List<Object[]> videos = new ArrayList<>();
        /**
         * The latch starts at zero, so queries pass straight through until a test replaces it.
         */
        static CountDownLatch scan = new CountDownLatch(0);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            try {
                // The query is held, on whichever thread makes it, until the latch reaches zero.
                scan.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the query goes on to answer with the current
                // rows.
                Thread.currentThread().interrupt();
            }
            // The columns are path, duration and size, in the same order as each row's values.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE});
            for (Object[] video : videos) {
                cursor.addRow(video);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
