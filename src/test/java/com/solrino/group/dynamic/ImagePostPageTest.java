/*
 * Opens a picture post's page the way the groups feed would, and checks what the page shows and
 * how a comment reacts to taps. Each test starts the local server and saves a login.
 * openPostWithComment answers the post, its comments and the feed's group list by path, starts
 * CommentActivity from a MyGroupActivity, and rebuilds the page from the intent the feed started
 * for a result. shows and listOf walk the view tree to find visible text and the first list, and
 * openPostWithComment uses them to wait until the post and its comment are on screen.
 */
package com.solrino.group.dynamic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.group.R;
import com.solrino.group.comment.CommentActivity;
import com.solrino.kilanovel.communitygroup.group.MyGroupActivity;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A picture post's page shows the post the server sent, with its author, text and likes, and its
 * comments; tapping a comment opens its reply / copy / report sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePostPageTest {
    private final TestServer api = new TestServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    /**
     * Counts only shown text views. A view that is hidden, or sits under a hidden parent, fails
     * isShown, so text kept in a hidden view does not count; the search is depth first and stops
     * at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth first, returning the first RecyclerView reached; the tests use it as the page's
     * comment list.
     */
    private static RecyclerView listOf(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the post page from the groups feed and waits until it shows the post and its comment. */
    private View openPostWithComment() throws Exception {
        api.answer("/dynamic/info/query", "{\"itemType\":9,\"imgTxtResp\":{\"id\":31,\"title\":\"My cat today\","
                + "\"likeCount\":4,\"commentCount\":1,\"userResp\":{\"id\":8,\"uid\":8,\"nickname\":\"Mia\"},"
                + "\"imgList\":[{\"url\":\"dyn/cat.png\",\"width\":40,\"height\":30}]}}");
        // In this answer the comment list sits at data.data, with commentCount beside it.
        api.answer("/comment/list", "{\"data\":{\"data\":[{\"commentId\":5,\"content\":\"So cute!\","
                + "\"userInfo\":{\"id\":9,\"uid\":9,\"nickname\":\"Leo\"}}]},\"commentCount\":1}");
        // The feed page asks for the joined groups as it opens, and an empty list is enough for
        // it.
        api.answer("/group/join/list", "{\"groupList\":[]}");
        MyGroupActivity feed = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        CommentActivity.start(feed, 10, 8, 0, 0, 31, 38, 0, "", 1, new Bundle());
        // The feed starts the page for a result, so the intent comes from
        // getNextStartedActivityForResult and not from getNextStartedActivity.
        Activity page = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(feed).getNextStartedActivityForResult().intent).setup().get();
        View root = page.getWindow().getDecorView();

        // Title, author name and like count all show once the post's answer has been applied.
        TestServer.waitFor(() -> shows(root, "My cat today") && shows(root, "Mia") && shows(root, "4"));
        RecyclerView list = listOf(root);
        // The comment may lie below the laid-out rows, so each turn scrolls to the last item
        // before looking again.
        TestServer.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(root, "So cute!");
        });
        return root;
    }

    @Test
    public void showsThePostAndItsComments() throws Exception {
        openPostWithComment();
        // The post id reaches the query as dynamicId.
        assertTrue(api.firstAsked("/dynamic/info/query").contains("dynamicId=31"));
    }

    @Test
    public void tappingACommentOpensItsSheet() throws Exception {
        View root = openPostWithComment();
        RecyclerView list = listOf(root);
        // The click goes to the row that holds the comment's text, not to the text view itself.
        list.findContainingItemView(TestServer.withText(root, "So cute!")).performClick();
        // The sheet's heading joins the author and the comment with a full-width colon.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Leo：So cute!"));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制"));
    }

    @Test
    public void aCommentsReplyButtonShowsAndOpensTheReplyInput() throws Exception {
        View root = openPostWithComment();
        View reply = listOf(root).findContainingItemView(TestServer.withText(root, "So cute!"))
                .findViewById(R.id.iv_comment_response);
        // Both sides must exceed 20 px, so the button is really laid out; the message gives the
        // actual size if it is not.
        assertTrue(reply.getWidth() + "x" + reply.getHeight(), reply.getWidth() > 20 && reply.getHeight() > 20);
        reply.performClick();
        // The reply input lives in a dialog, found as the latest one shown.
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.et_comment_input);
        // The hint must end with @ followed by the comment author's name.
        assertTrue(String.valueOf(input.getHint()), String.valueOf(input.getHint()).endsWith("@Leo"));
    }
}
