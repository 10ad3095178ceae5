/*
 * Plays a topic video on Robolectric's media player shadow and checks that the danmaku overlay
 * follows the play state: running while the video plays, paused after the play button is tapped.
 */
package com.solrino.kilanovel.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.player.UXVideoView;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import master.flame.danmaku.ui.widget.DanmakuView;

/** A topic's video screen, opened with the video's address. */
@RunWith(RobolectricTestRunner.class)
public class TopicVideoActivityTest extends ScreenTest {

    @Test
    public void theDanmakuScrollsWhileTheVideoPlaysAndStopsWhenItIsPaused() throws Exception {
        // Every source is reported as a 60000 ms video with no preparation delay, so the shadow
        // player can prepare and start the local path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TopicVideoActivity.start(from, 0, 1, false, "/sdcard/topic.mp4", 0, false);
        final Activity page = openNext(from);
        final DanmakuView danmaku = page.findViewById(R.id.dv_video_dan_mu_view);

        final UXVideoView video = page.findViewById(R.id.vv_topic_video);

        // Both must be ready before the paused state means anything; settle then lets pending work
        // run.
        TestServer.waitFor(() -> video.isPlaying() && danmaku.isPrepared());
        TestServer.settle();
        assertFalse(danmaku.isPaused());
        page.findViewById(R.id.iv_topic_video_play_status).performClick();
        TestServer.settle();
        assertTrue(danmaku.isPaused());
    }
}
