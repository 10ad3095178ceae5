/*
 * Drives CommentPresenter directly, with PersonTestSupport serving answers and counting requests.
 * One test checks that a comment of blanks shows the empty-comment toast and makes no request; the
 * other signs in, answers the comment write with an empty object, and checks the total and the
 * stub view's recorded calls.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;

import com.solrino.person.PersonTestSupport;
import com.solrino.testsupport.TestServer;
import com.solrino.video.comment.CommentPresenter;
import com.solrino.video.comment.CommentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment of blanks only is refused with a hint and never sent; a post the server does not confirm
 * adds no comment.
 */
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
        ShadowLooper.idleMainLooper();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_comment_cannot_empty),
                ShadowToast.getTextOfLatestToast());
        // Zero requests prove the blank text was refused before anything was sent.
        assertEquals(0, support.server.getRequestCount());
    }

    @Test
    public void aPostTheServerDoesNotConfirmAddsNoComment() throws Exception {
        // Signs in as uid 1 with comment privilege, so sendComment goes on to reach the server.
        TestServer.signIn(null, "getUid", 1L, "isLogin", true, "hasCommentPrivilege", true);
        support.answerBody("/comment/write", "{}");
        List<Object[]> calls = new ArrayList<>();
        CommentPresenter presenter = new CommentPresenter();
        // The stub records each call to the view into calls, which lets the test count
        // onReplyAdded later.
        presenter.initialize(TestServer.stub(CommentView.class, calls), 9, 12, 9, 12, "page");
        presenter.setTotalCount(1);
        presenter.sendComment("Lovely");
        PersonTestSupport.waitFor(() -> support.asked("/comment/write") != null);
        TestServer.settle();

        // The total set to 1 before sending stays unchanged.
        assertEquals(1, presenter.getTotalCount());
        assertEquals(0, TestServer.callsOf(calls, "onReplyAdded").size());
    }
}
