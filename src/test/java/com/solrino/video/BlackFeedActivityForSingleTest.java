/*
 * Opens the single-scene black feed the way the app does: a static launch method records an Intent
 * on the application, Robolectric's shadow hands it back, and the activity is built and resumed
 * from it. PersonTestSupport runs around each test, serving canned answers by path and recording
 * each request so tests can check which paths and queries were asked. Each test then waits on the
 * feed's RecyclerView, lays it out at a fixed 1080 by 1920 so rows exist, and clicks or scrolls
 * views inside them, checking requests, text, visibility or the player's URL.
 */
package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;
import com.solrino.person.PersonTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;

/**
 * The black feed of one scene, opened by its launch method, shows the videos the server lists after its own
 * and plays the opened video, then the next one after each swipe.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackFeedActivityForSingleTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own support, started in
     * setUp before it and stopped in tearDown after it.
     */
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
    public void showsTheScenesVideosAfterItsOwn() throws Exception {
        View item = openFeedAt(1);
        // The query carries the scene and video id from the DataLocalBlackScene built in
        // openFeedAt (scene 3, video 7) and asks for the first page of ten.
        assertNotNull(support.asked("/small/video/black/feed?scene=3&videoId=7&pageNo=1&pageSize=10"));
        // Row 1 is the server's video (id 9); its introduce text shows as the title and its user's
        // nickname as the author.
        assertEquals("Night Train", ((TextView) item.findViewById(R.id.tv_video_feed_title)).getText().toString());
        assertEquals("Mira", ((TextView) item.findViewById(R.id.tv_video_feed_author_nickname)).getText().toString());
    }

    @Test
    public void sharingAVideoAsksForItsShareDetails() throws Exception {
        // The answer must be in place before the feed opens; the share request goes out after the
        // click without blocking, so the test waits for it before checking the query.
        support.answer("/small/video/share", "{\"title\":\"Night Train\",\"url\":\"https://app.example/v/9\"}");
        View item = openFeedAt(1);
        item.findViewById(R.id.ll_video_feed_share).performClick();
        PersonTestSupport.waitFor(() -> support.asked("/small/video/share") != null);
        // The videoId and bizType come from the clicked row's video, 9 and 12 in openFeedAt's
        // answer.
        assertNotNull(support.asked("/small/video/share?videoId=9&bizType=12"));
    }

    @Test
    public void feedingAVideoTipsItsAuthorAndShowsTheNewTotal() throws Exception {
        // The answer carries a level of 2, a tip of 5 and a new total of 15; the count label is
        // expected to show the total, 15.
        support.answer("/video/tip/create", "{\"videoTipLevel\":2,\"videoTotalTipDiamond\":15,\"videoTipDiamond\":5}");
        View item = openFeedAt(1);
        item.findViewById(R.id.iv_feed).performClick();
        PersonTestSupport.waitFor(() -> support.asked("/video/tip/create") != null);
        // The label is polled because it can only change once the tip request's answer has come
        // back.
        PersonTestSupport.waitFor(() -> "15".equals(
                ((TextView) item.findViewById(R.id.tv_feed_count)).getText().toString()));
    }

    @Test
    public void playsTheOpenedVideoThenTheNextAfterEachSwipe() throws Exception {
        // Each of videos 7, 8 and 9 gets a shadow media entry of 1000 ms with no preparation
        // delay, so the player can prepare, play and finish each one.
        for (int id = 7; id <= 9; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://v.example/" + id + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // The first page holds the other two videos; the next page (asked after the first swipe) is empty.
        support.answer("/small/video/black/feed?scene=5&videoId=7&pageNo=1", "{\"data\":[{\"videoResp\":{\"id\":8,\"fileName\":\"https://v.example/8.mp4\"}},"
                + "{\"videoResp\":{\"id\":9,\"fileName\":\"https://v.example/9.mp4\"}}]}");
        // The tapped video is handed to the launch method rather than served, so three rows are
        // expected: it plus the page's two.
        TimelineItemResp tapped = new Gson().fromJson("{\"videoResp\":{\"id\":7,\"fileName\":\"https://v.example/7.mp4\"}}",
                TimelineItemResp.class);
        // A finger swiping puts the window in touch mode, where a finished video's hidden views hand no focus on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Application app = RuntimeEnvironment.getApplication();
        BlackFeedActivityForSingle.start(app, tapped, -99, DataLocalBlackScene.Builder.with().setScene(5).setVideoId(7).build());
        BlackFeedActivityForSingle activity = Robolectric.buildActivity(BlackFeedActivityForSingle.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        PersonTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Video 7, the opened one, must start playing before any swipe.
        PersonTestSupport.waitFor(() -> "https://v.example/7.mp4".equals(PlayerManager.getInstance().getPlayUrl()));
        list.smoothScrollToPosition(1);
        PersonTestSupport.waitFor(() -> "https://v.example/8.mp4".equals(PlayerManager.getInstance().getPlayUrl()));
        // Waiting until video 8 has played to its end makes the second swipe leave a finished
        // video, the touch-mode case set up above.
        PersonTestSupport.waitFor(() -> PlayerManager.getInstance().getCurrentPlayer().getCurrentState()
                == GSYBaseVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
        // Swiping to row 2 must hand playback on to video 9.
        list.smoothScrollToPosition(2);
        PersonTestSupport.waitFor(() -> "https://v.example/9.mp4".equals(PlayerManager.getInstance().getPlayUrl()));
    }

    @Test
    public void aFollowFromAnotherPageHidesTheFollowButtonOfThatAuthorsRow() throws Exception {
        // The served row's author is uid 2, unlike the opened video's author uid 3, so the follow
        // event below concerns row 1 only.
        support.answer("/small/video/black/feed", "{\"data\":[{\"authorUid\":2,\"videoResp\":{\"id\":9,\"bizType\":12,"
                + "\"userResp\":{\"uid\":2,\"nickname\":\"Mira\"}}}]}");
        TimelineItemResp opened = new Gson().fromJson("{\"authorUid\":3,\"videoResp\":{\"id\":7,\"userResp\":{\"uid\":3}}}",
                TimelineItemResp.class);
        Application app = RuntimeEnvironment.getApplication();
        BlackFeedActivityForSingle.start(app, opened, -99, DataLocalBlackScene.Builder.with().setScene(3).setVideoId(7).build());
        BlackFeedActivityForSingle activity = Robolectric.buildActivity(BlackFeedActivityForSingle.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        // Two rows are expected: the opened video and the one served.
        PersonTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        layOut(list);
        // Before any event, row 1 still shows its follow button.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_follow_status).getVisibility());

        // Another page follows Mira while the opened video (row 0) plays.
        FollowChangeEvent event = new FollowChangeEvent();
        event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
        event.setUid(2);
        event.setFollowed(true);
        // Uid 2 with followed true marks row 1's author as followed; the event goes through the
        // default EventBus.
        EventBus.getDefault().post(event);
        // The sleep gives the event's handling time to run, and the idle then drains whatever it
        // queued on the main looper before the row is laid out again.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 1 is looked up again after a fresh layout instead of reusing the view checked
        // earlier.
        list.scrollToPosition(1);
        layOut(list);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_follow_status).getVisibility());
    }

    @Test
    public void tappingAReplyWithoutUserInfoOpensItsMenu() throws Exception {
        // One top comment with one child reply; the reply carries no userInfo, the case this test
        // covers.
        support.answer("/comment/list", "{\"commentCount\":2,\"data\":{\"data\":[{\"commentId\":1,\"content\":\"Nice\","
                + "\"userInfo\":{\"uid\":2,\"nickname\":\"Mira\"},\"commentCount\":1,"
                + "\"childCommentRespList\":[{\"commentId\":5,\"content\":\"Agreed\"}]}]}}");
        View item = openFeedAt(0);
        item.findViewById(R.id.ll_video_feed_comment).performClick();
        // The feed is the activity's first fragment, and the comment sheet is added to its child
        // fragment manager under the tag "video_comment_sheet".
        Fragment feed = ((FragmentActivity) item.getContext()).getSupportFragmentManager().getFragments().get(0);
        PersonTestSupport.waitFor(() -> support.asked("/comment/list") != null
                && feed.getChildFragmentManager().findFragmentByTag("video_comment_sheet") != null);
        View sheet = feed.getChildFragmentManager().findFragmentByTag("video_comment_sheet").getView();
        final RecyclerView comments = sheet.findViewById(R.id.swipe_target);
        PersonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        // The comment list and the nested reply list each need a layout pass before their view
        // holders exist.
        layOut(comments);
        RecyclerView replies = comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_reply_list);
        layOut(replies);

        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's view with id 2 is expected to hold the copy label.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_copy),
                ((TextView) menu.findViewById(2)).getText().toString());
    }

    @Test
    public void tappingACommentsLikeTwiceBeforeTheAnswerLeavesItUnliked() throws Exception {
        support.answer("/comment/list", "{\"commentCount\":1,\"data\":{\"data\":[{\"commentId\":1,\"content\":\"Nice\","
                + "\"likeCount\":5,\"userInfo\":{\"uid\":2,\"nickname\":\"Mira\"}}]}}");
        View item = openFeedAt(0);
        item.findViewById(R.id.ll_video_feed_comment).performClick();
        Fragment feed = ((FragmentActivity) item.getContext()).getSupportFragmentManager().getFragments().get(0);
        PersonTestSupport.waitFor(() -> feed.getChildFragmentManager().findFragmentByTag("video_comment_sheet") != null);
        final RecyclerView comments = feed.getChildFragmentManager().findFragmentByTag("video_comment_sheet").getView()
                .findViewById(R.id.swipe_target);
        PersonTestSupport.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        layOut(comments);
        View row = comments.findViewHolderForAdapterPosition(0).itemView;

        // Two clicks before any answer arrives: like, then unlike.
        row.findViewById(R.id.iv_like_comment).performClick();
        row.findViewById(R.id.iv_like_comment).performClick();
        // Both clicks send a like request; once both have arrived and work has settled, the count
        // must be back at 5.
        PersonTestSupport.waitFor(() -> support.count("/content/like") == 2);
        PersonTestSupport.settle();
        layOut(comments);
        // The row is fetched again after the fresh layout, since the earlier view may have been
        // rebound.
        row = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_comment_like_count)).getText().toString());
    }

    /**
     * Measures exactly at 1080 by 1920 and lays out at that size, so the RecyclerView creates its
     * visible rows and findViewHolderForAdapterPosition can return them.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Serves a one-video page (id 9, bizType 12, "Night Train" by Mira, uid 2), launches through
     * startLocal with scene 3 and video 7, and returns the laid-out row at position; row 1 is the
     * served video.
     */
    private View openFeedAt(int position) throws Exception {
        support.answer("/small/video/black/feed", "{\"data\":[{\"videoResp\":{\"id\":9,\"bizType\":12,"
                + "\"introduce\":\"Night Train\",\"userResp\":{\"uid\":2,\"nickname\":\"Mira\"}}}]}");
        Application app = RuntimeEnvironment.getApplication();
        BlackFeedActivityForSingle.startLocal(app, 0,
                DataLocalBlackScene.Builder.with().setScene(3).setVideoId(7).build());
        // startLocal only records the Intent on the application; the activity is then built from
        // it and taken through setup to resumed.
        Intent intent = shadowOf(app).getNextStartedActivity();
        BlackFeedActivityForSingle activity = Robolectric.buildActivity(BlackFeedActivityForSingle.class, intent)
                .setup().get();

        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        // Loading does not finish inside setup, so the test waits for the adapter and for both
        // rows.
        PersonTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
