/*
 * Each test starts the mock server through PersonTestSupport before it runs and stops it after.
 * The test sends a comment of three spaces, runs what the presenter posted to the main thread, and
 * then checks two things: the latest toast holds the app's empty-comment string, and the server
 * saw no request.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;

import com.solrino.person.PersonTestSupport;
import com.solrino.video.comment.CommentPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A comment of blanks only is refused with a hint and never sent. */
@RunWith(RobolectricTestRunner.class)
public class CommentPresenterTest {
    private final PersonTestSupport support = new PersonTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void blankCommentIsRefused() {
        new CommentPresenter().sendComment("   ");
        // Runs the work the presenter posted to the main looper, so that a hint posted there is
        // recorded before the toast text is read.
        ShadowLooper.idleMainLooper();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_comment_cannot_empty),
                ShadowToast.getTextOfLatestToast());
        // A count of zero since support.start() shows that the blank comment never produced a
        // network call.
        assertEquals(0, support.server.getRequestCount());
    }
}
