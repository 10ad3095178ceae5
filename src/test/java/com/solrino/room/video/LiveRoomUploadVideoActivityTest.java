package com.solrino.room.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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

/** The room's add-video page, opened by its launch method: each "More" entry opens its own full list. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomUploadVideoActivityTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        TestServer.signIn("", "getUid", 7L);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void moreOpensTheListItBelongsTo() throws Exception {
        server.answer("/theme/my/content/list", "{\"data\":[{\"id\":1,\"title\":\"Pia One\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveRoomUploadVideoActivity.start(host, 5L, true);
        FragmentActivity page = (FragmentActivity) TestServer.open(shadowOf(host).getNextStartedActivity());

        page.findViewById(R.id.tv_pia_video_more).performClick();
        TestServer.settle();
        final Fragment pia = page.getSupportFragmentManager().findFragmentByTag("pia_video_fragment");
        // the page laid out, the pia list shows its own rows
        TestServer.waitFor(300, () -> !TestServer.shownTexts(page).isEmpty()
                && TestServer.shownTexts(pia.getView()).contains("Pia One"));

        page.findViewById(R.id.iv_close_page).performClick();
        page.findViewById(R.id.tv_local_video_more).performClick();
        TestServer.settle();
        assertFalse(page.getSupportFragmentManager().findFragmentByTag("local_video_fragment").isHidden());
        assertTrue(pia.isHidden());
    }
}
