/*
 * Opens a video post through the registered group module, builds the CommentActivity the module
 * started, and drives playback and scrolling under Robolectric's media player shadow. openVideo
 * always scripts the comment list answer before opening, so the page's first list request is
 * already answered. scroll runs the main looper for two simulated seconds after each smooth
 * scroll, so the frames and the visibility handling they trigger finish before the assertions.
 */
package com.solrino.group.dynamic.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.app.GroupModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.group.GroupTestSupport;
import com.solrino.group.R;
import com.solrino.group.comment.CommentActivity;
import com.solrino.gsylibrarysource.PlayerManager;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * A video's page, opened from a post through the group module: the video heads a list of its
 * comments, and scrolling it out of view pauses it until it comes back. A comment's like counts on
 * it after a comment above it was deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailFragmentTest {
    private final GroupTestSupport support = new GroupTestSupport();
    private GroupModule groups;

    @Before
    public void setUp() throws Exception {
        // The module comes from ServiceHub, so the test exercises the registered implementation
        // rather than a new instance.
        groups = ServiceHub.getInstance().getGroupModule();
        support.start();
        // Every media source reports a 60000 ms duration, which lets the shadow player prepare and
        // play the video without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void scrollingTheVideoAwayPausesItAndScrollingBackPlaysIt() throws Exception {
        CommentActivity page = openVideoWithComments();
        StandardGSYVideoPlayer player = page.findViewById(R.id.scv_video_detail_player);
        // Tapping start begins playback, and the settle lets the player reach its playing state
        // before the list is scrolled.
        player.getStartButton().performClick();
        GroupTestSupport.settle(100);
        RecyclerView list = page.findViewById(R.id.swipe_target);

        // Scrolling 400 px down moves the video row out of view. The player must then be in its
        // pause state and the manager must report nothing playing.
        scroll(list, 400);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertFalse(PlayerManager.getInstance().isPlaying());

        // Scrolling back the same distance brings the row into view again, which must resume
        // playback.
        scroll(list, -400);
        assertTrue(PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void scrollingBeforeAnyVideoHasPlayedKeepsThePage() throws Exception {
        // With every player released there is no current video, a case the scroll handling must
        // tolerate without closing the page.
        PlayerManager.releaseAllVideos();
        CommentActivity page = openVideoWithComments();

        scroll(page.findViewById(R.id.swipe_target), 400);

        assertFalse(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "h4000dp")
    public void aLikeOnTheLastCommentAfterTheFirstIsDeletedCountsOnIt() throws Exception {
        support.answer("/comment/delete", "{}");
        support.answer("/content/like", "{}");
        // Comment 1 belongs to uid 1 and has no likeCount. Comments 2 to 20 belong to uids 102 to
        // 120 and have 3 likes each, so a like on comment 20 must show 4.
        StringBuilder comments = new StringBuilder("{\"commentId\":1,\"content\":\"Mine\",\"userInfo\":{\"uid\":1}}");
        for (int i = 2; i <= 20; i++) {
            comments.append(",{\"commentId\":").append(i).append(",\"content\":\"Nice ").append(i)
                    .append("\",\"likeCount\":3,\"userInfo\":{\"uid\":").append(100 + i).append("}}");
        }
        // A full page keeps load-more on, so no tip row ends the list; the tall screen shows it all.
        CommentActivity page = openVideo("{\"commentCount\":20,\"data\":{\"data\":[" + comments + "]}}");
        RecyclerView list = page.findViewById(R.id.swipe_target);

        // Clicking the first comment opens its menu. Choosing delete and then confirming removes
        // the row once /comment/delete is answered.
        rowSaying(list, "Mine").performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        TestServer.withText(menu.getWindow().getDecorView(), page.getString(R.string.video_common_delete)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_confirm).performClick();
        GroupTestSupport.waitFor(() -> rowSaying(list, "Mine") == null);

        // After the removal every row below has moved up one position. The like must still land on
        // comment 20, taking its count from 3 to 4, not on whichever comment now sits at its old
        // position.
        rowSaying(list, "Nice 20").findViewById(R.id.ll_comment_like_container).performClick();
        GroupTestSupport.waitFor(() -> support.asked("/content/like") != null);
        GroupTestSupport.settle(100);
        TextView count = rowSaying(list, "Nice 20").findViewById(R.id.tv_comment_like_num);
        assertEquals("4", count.getText().toString());
    }

    /**
     * Searches only the laid-out children, so a comment that has scrolled off screen looks the
     * same as a removed one. That is why the delete test relies on a screen tall enough to lay out
     * every row.
     */
    private static View rowSaying(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestServer.withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Builds twenty comments from uids 101 to 120 with no like counts, and commentCount matches
     * the page size.
     */
    private CommentActivity openVideoWithComments() throws Exception {
        StringBuilder comments = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            comments.append(i > 1 ? "," : "").append("{\"commentId\":").append(i).append(",\"content\":\"Nice ")
                    .append(i).append("\",\"userInfo\":{\"uid\":").append(100 + i).append("}}");
        }
        return openVideo("{\"commentCount\":20,\"data\":{\"data\":[" + comments + "]}}");
    }

    /**
     * Answers the comment list first, then opens the post through the group module and builds the
     * CommentActivity it started. The page is made visible so the list lays out its rows.
     */
    private CommentActivity openVideo(String commentList) throws Exception {
        support.answer("/comment/list", commentList);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        groups.openDynamicDetail(host, new Gson().fromJson("{\"itemType\":12,\"realId\":501,\"videoResp\":{\"id\":501,"
                + "\"fileName\":\"https://v.example/501.mp4\",\"userResp\":{\"uid\":9}}}", TimelineItemResp.class),
                17004L, null, 7, 0, 1, false);
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        GroupTestSupport.settle(100);
        return page;
    }

    /**
     * smoothScrollBy only schedules scroll frames. Idling the main looper for two simulated
     * seconds runs them, and any scroll callbacks, before the caller asserts.
     */
    private static void scroll(RecyclerView list, int dy) {
        list.smoothScrollBy(0, dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
