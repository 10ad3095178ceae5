/*
 * Tests that the background music library, opened through BgMusicManagerFragment.start in a
 * ContainerActivity, releases its preview player when the activity is destroyed. Robolectric's
 * ShadowMediaPlayer is given the track's media info, and a create listener collects every player
 * the screen makes. The test taps the track's play icon and drives the activity through pause,
 * stop and destroy. It then checks that there was exactly one player and that it ended.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.solrino.base.ContainerActivity;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.background.BgMusicManagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** In the music library of the story editor, the user previews a track and leaves. */
@RunWith(RobolectricTestRunner.class)
public class BgMusicManagerFragmentTest {
    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        // The create listener is static, so it is cleared here and cannot collect players in later
        // tests.
        ShadowMediaPlayer.setCreateListener(null);
        support.stop();
    }

    @Test
    public void leavingReleasesThePreviewPlayer() throws Exception {
        // One track, "Rain", whose url is the one given media info below.
        support.answer("/content/resource/background/music/list", "{\"backgroundMusicRespList\":"
                + "[{\"resourceId\":5,\"name\":\"Rain\",\"url\":\"http://localhost/rain.mp3\"}]}");
        // Tells the shadow player this url plays for 60000 ms with no preparation delay, so
        // preparing it succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/rain.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BgMusicManagerFragment.start(host, 4);
        // The library runs inside the container activity that start launched, and it is built from
        // the captured intent.
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        final View root = controller.get().getWindow().getDecorView();
        // The list shows the track once the server's answer arrives.
        NovelTestSupport.waitFor(() -> NovelTestSupport.shownText(root, "Rain") != null);

        ((View) NovelTestSupport.shownText(root, "Rain").getParent()).findViewById(R.id.iv_bg_music_play_icon).performClick();
        NovelTestSupport.settle();
        // Leaves the screen through the full lifecycle, ending in destroy.
        controller.pause().stop().destroy();

        // One player was made for the preview, and it reached END, the state a released player is
        // in.
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
