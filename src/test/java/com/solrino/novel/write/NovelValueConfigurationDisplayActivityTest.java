/*
 * Checks that a save lost to the network shows the save failure toast and leaves the value display
 * screen open. The screen is opened from the intent its start method gave the host. The test waits
 * for the combination list request for novel 7 before it shuts the server down, so that only the
 * save meets the lost network.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.value.NovelValueConfigurationDisplayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The value display screen of a novel, opened by its start method, saves its two combinations. */
@RunWith(RobolectricTestRunner.class)
public class NovelValueConfigurationDisplayActivityTest {
    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void aSaveLostToTheNetworkIsToldAndKeepsTheScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovelValueConfigurationDisplayActivity.start(host, 7L);
        // The host only records the start, so the screen is opened from the intent it recorded.
        Activity page = NovelTestSupport.open(shadowOf(host).getNextStartedActivity());
        NovelTestSupport.waitFor(() -> support.asked("/formula/combination/list?novelId=7"));
        NovelTestSupport.settle();

        // The network goes away before the save.
        support.server.shutdown();
        page.findViewById(R.id.tv_save).performClick();
        // The failure arrives after the request fails, so the test polls for a toast instead of
        // checking at once.
        NovelTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(page.getString(R.string.story_save_content_fail), ShadowToast.getTextOfLatestToast());
        // isFinishing stays false, which shows the screen did not close itself after the failure.
        assertFalse(page.isFinishing());
    }
}
