/*
 * Robolectric tests of the drama detail page, each opened through its launch method against canned
 * answers for the detail, comment, like and comment-write paths. They wait on visible text or on
 * recorded requests, then check the play or pay button, the catalog link, comment counts, replies
 * and likes, actor cards on a phone-sized screen, and the failure and zero-id cases. One test
 * wraps the server's dispatcher so the comments arrive only after the page has first been laid
 * out.
 */
package com.solrino.radio.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.library.view.TitleBar;
import com.solrino.radio.R;
import com.solrino.radio.RadioTestSupport;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The drama detail page, opened from its launch method, shows the drama its presenter fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioDramaDetailActivityTest {
    /**
     * Free drama 42 with payType 0 and one set; its title is what the tests wait for in the title
     * bar.
     */
    private static final String FREE = "{\"radioDramaId\":42,\"title\":\"Night Radio\",\"bizType\":105,"
            + "\"payType\":0,\"desc\":\"Voices at night\",\"setRespList\":[{\"setId\":421,"
            + "\"radioDramaId\":42,\"setTitle\":\"Episode 1\"}]}";
    /**
     * Paid drama 43: payType 1, price 30, isBuy 0 and showFreeListen 0, feeding the price-button
     * case.
     */
    private static final String PAID = "{\"radioDramaId\":43,\"title\":\"Paid Radio\",\"bizType\":105,"
            + "\"payType\":1,\"price\":30,\"isBuy\":0,\"showFreeListen\":0,\"setRespList\":[{\"setId\":431,"
            + "\"radioDramaId\":43,\"setTitle\":\"Episode 1\",\"payType\":1}]}";

    private final RadioTestSupport support = new RadioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /**
     * Builds a host, lets the launch method record its intent for the given id, and returns the
     * detail activity built and set up from that intent.
     */
    private RadioDramaDetailActivity open(long dramaId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RadioDramaDetailActivity.start(host, dramaId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(RadioDramaDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads the title bar's center text, which stays empty until the detail is shown.
     */
    private static String title(Activity activity) {
        TitleBar titleBar = activity.findViewById(R.id.detail_titleBar);
        return titleBar.getCenterTextView().getText().toString();
    }

    @Test
    public void showsTheFetchedDrama() throws Exception {
        support.answer("/radio/drama/detail", FREE);

        final RadioDramaDetailActivity activity = open(42);
        // The page loads asynchronously; the title matching the fetched drama marks the detail as
        // bound.
        RadioTestSupport.waitFor(() -> "Night Radio".equals(title(activity)));

        // The detail request must carry the id given to open.
        assertTrue(support.asked("/radio/drama/detail").contains("radioDramaId=42"));
        TextView play = activity.findViewById(R.id.tv_detail_play_or_pay);
        assertEquals(activity.getString(R.string.radio_play_now), play.getText().toString());
    }

    @Test
    public void catalogLinkReadsDirectoryAndOpensTheCatalog() throws Exception {
        support.answer("/radio/drama/detail", FREE);

        final RadioDramaDetailActivity activity = open(42);
        RadioTestSupport.waitFor(() -> "Night Radio".equals(title(activity)));

        TextView catalog = activity.findViewById(R.id.tv_set_num);
        assertEquals(activity.getString(R.string.radio_directory), catalog.getText().toString());
        // Being shown with a width above zero proves the link was laid out and visible, not merely
        // present in the view tree.
        assertTrue(catalog.isShown() && catalog.getWidth() > 0);
        catalog.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The click must start the catalog activity, checked through the class name of the intent
        // it recorded.
        assertEquals(RadioDramaCatalogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void commentHeaderCountsTheServersComments() throws Exception {
        support.answer("/radio/drama/detail", FREE);
        support.answer("/comment/list", "{\"commentCount\":2,\"data\":{\"data\":["
                + "{\"commentId\":1,\"content\":\"First!\",\"userInfo\":{\"uid\":4,\"nickname\":\"Ann\"}},"
                + "{\"commentId\":2,\"content\":\"Lovely\",\"userInfo\":{\"uid\":5,\"nickname\":\"Bo\"}}]}}");

        // The comments come after the page has been laid out with its empty comment row.
        final CountDownLatch laidOut = new CountDownLatch(1);
        // Keeps the dispatcher that holds the canned answers, so the wrapper below can delegate to
        // it.
        final Dispatcher answers = support.server.getDispatcher();
        support.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().startsWith("/comment/list")) {
                    // Blocks only the comment request, on the server's thread, until the page is
                    // laid out; the 10 second limit keeps the request from hanging forever if the
                    // latch is never released.
                    laidOut.await(10, TimeUnit.SECONDS);
                }
                // Every request, held or not, is answered from the original canned set.
                return answers.dispatch(request);
            }
        });

        final RadioDramaDetailActivity activity = open(42);
        // The drama title appearing means the page is laid out with its empty comment row while
        // the comments are still held.
        RadioTestSupport.waitFor(() -> TestServer.shownTexts(activity).contains("Night Radio"));
        // Releases the held comment request now that the first layout is done.
        laidOut.countDown();
        RadioTestSupport.waitFor(() -> TestServer.shownTexts(activity).contains("Lovely"));

        // The header is the comment resource text joined with commentCount, 2 here, taken from the
        // server's answer.
        assertTrue(TestServer.shownTexts(activity).contains(activity.getString(R.string.common_comment_txt) + "2"));
    }

    @Test
    public void aReplyToTheFirstCommentShowsUnderIt() throws Exception {
        support.answer("/radio/drama/detail", FREE);
        support.answer("/comment/write", "{\"commentId\":9,\"content\":\"Thanks\",\"userInfo\":{\"uid\":1,\"nickname\":\"Me\"}}");
        support.answer("/comment/list", "{\"commentCount\":2,\"data\":{\"data\":["
                + "{\"commentId\":1,\"content\":\"First!\",\"userInfo\":{\"uid\":4,\"nickname\":\"Ann\"}},"
                + "{\"commentId\":2,\"content\":\"Lovely\",\"userInfo\":{\"uid\":5,\"nickname\":\"Bo\"}}]}}");

        final RadioDramaDetailActivity activity = open(42);
        RadioTestSupport.waitFor(() -> TestServer.shownTexts(activity).contains("First!"));

        RecyclerView comments = activity.findViewById(R.id.rv_comment_list);
        // Clicks only the row holding First!, which opens the reply input aimed at that comment.
        for (int i = 0; i < comments.getChildCount(); i++) {
            if (TestServer.withText(comments.getChildAt(i), "First!") != null) {
                comments.getChildAt(i).performClick();
            }
        }
        // Lets the click's work run so the input dialog is showing before it is read.
        RadioTestSupport.settle();

        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input != null && input.isShowing());
        EditText text = input.findViewById(R.id.et_comment_input);
        // The hint names the replied-to author: the response resource followed by @Ann, the first
        // comment's nickname.
        assertEquals(activity.getString(R.string.response) + "@Ann", text.getHint().toString());

        text.setText("Thanks");
        input.findViewById(R.id.tv_comment_send).performClick();
        // The written reply shows as the writer's name and text joined by a full-width colon,
        // taken from the comment-write answer.
        RadioTestSupport.waitFor(() -> TestServer.shownTexts(activity).contains("Me：Thanks"));
        for (int i = 0; i < comments.getChildCount(); i++) {
            List<String> row = TestServer.shownTexts(comments.getChildAt(i));
            // In each row the reply text is present exactly when First! is, so the reply sits
            // under the first comment and no other.
            assertEquals(row.toString(), row.contains("First!"), row.contains("Me：Thanks"));
        }
    }

    @Test
    public void aLikeOnACommentAddsOneToItsCount() throws Exception {
        support.answer("/radio/drama/detail", FREE);
        support.answer("/content/like", "{}");
        support.answer("/comment/list", "{\"commentCount\":1,\"data\":{\"data\":["
                + "{\"commentId\":1,\"content\":\"First!\",\"likeCount\":3,\"userInfo\":{\"uid\":4,\"nickname\":\"Ann\"}}]}}");

        final RadioDramaDetailActivity activity = open(42);
        RadioTestSupport.waitFor(() -> TestServer.shownTexts(activity).contains("First!"));

        activity.findViewById(R.id.ll_comment_like_container).performClick();
        // Waits for the like request to reach the server, then settles so its answer has been
        // handled.
        RadioTestSupport.waitFor(() -> support.asked("/content/like") != null);
        RadioTestSupport.settle();

        TextView count = activity.findViewById(R.id.tv_comment_like_num);
        // Worked count: the comment's likeCount is 3, and one like makes it 4.
        assertEquals("4", count.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void actorsShowAvatarNameAndRoleOnAPhone() throws Exception {
        // The first "}]}" in FREE closes setRespList at the end of the body, so the replace
        // appends a cvRespList with two actors after it.
        support.answer("/radio/drama/detail", FREE.replace("}]}", "}],\"cvRespList\":["
                + "{\"cvId\":1,\"cvNickname\":\"Ann Voice\",\"role\":\"Hero\"},"
                + "{\"cvId\":2,\"cvNickname\":\"Bo Voice\",\"role\":\"Villain\"}]}"));

        final RadioDramaDetailActivity activity = open(42);
        RadioTestSupport.waitFor(() -> TestServer.shownTexts(activity).contains("Bo Voice"));

        // The head is taller than the phone's page: the actor cards keep their full height.
        List<String> texts = TestServer.shownTexts(activity);
        assertTrue(texts.toString(), texts.contains("Hero") && texts.contains("Villain"));
        RecyclerView actors = activity.findViewById(R.id.rv_actor);
        // Both actor cards must be laid out as children, not only their texts found somewhere on
        // the page.
        assertEquals(2, actors.getChildCount());
        for (int i = 0; i < 2; i++) {
            View avatar = actors.getChildAt(i).findViewById(R.id.iv_head);
            // A shown avatar with height above zero proves the cards kept their full height on the
            // small phone screen.
            assertTrue(avatar.isShown() && avatar.getHeight() > 0);
        }
    }

    @Test
    public void unpaidDramaOffersItsPriceInsteadOfPlay() throws Exception {
        support.answer("/radio/drama/detail", PAID);

        final RadioDramaDetailActivity activity = open(43);
        RadioTestSupport.waitFor(() -> "Paid Radio".equals(title(activity)));

        TextView play = activity.findViewById(R.id.tv_detail_play_or_pay);
        // The button holds the radio_drama_pay_text format filled with the price 30 as a long.
        assertEquals(String.format(activity.getString(R.string.radio_drama_pay_text), 30L),
                play.getText().toString());
        // With showFreeListen 0 the free-listen view is expected to be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_free_listener).getVisibility());
    }

    @Test
    public void noDramaIdRequestsNothing() throws Exception {
        // A drama id of 0 is expected to make no detail request.
        RadioDramaDetailActivity activity = open(0);
        RadioTestSupport.settle();

        // Nothing is loaded, so the loading placeholder stays in the page's place.
        assertNull(support.asked("/radio/drama/detail"));
        // The page stays open rather than finishing even though nothing was loaded.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedRequestLeavesThePageOpenAndEmpty() throws Exception {
        support.fail("/radio/drama/detail");

        RadioDramaDetailActivity activity = open(42);
        // Waits until the failed request was made, then settles so the failure has been handled.
        RadioTestSupport.waitFor(() -> support.asked("/radio/drama/detail") != null);
        RadioTestSupport.settle();

        assertFalse(activity.isFinishing());
        // After the failure the title bar keeps its empty text.
        assertEquals("", title(activity));
    }
}
