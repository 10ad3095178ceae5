/*
 * Checks that the ending settings screen enables its confirm button only when the name holds more
 * than blanks. The screen is started through its own start method, so it receives an ending that
 * already has a cover URL. The test then types a blank name and a real name into the name field
 * and reads the button state after each.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.ending.NovelEndingSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An ending with a cover can be saved only once its name holds more than blanks. */
@RunWith(RobolectricTestRunner.class)
public class NovelEndingSettingActivityTest {
    /**
     * Runs the local answering server; it starts before each test and stops after it.
     */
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
    public void blankNameKeepsConfirmOff() {
        DataNovelEnding ending = new DataNovelEnding();
        ending.setUrl("http://localhost/cover.png");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is not opened directly: the intent its start method fires from the host is
        // captured and replayed, so the extras are exactly those the start method packs.
        NovelEndingSettingActivity.start(host, 2, 5L, ending, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        NovelEndingSettingActivity activity =
                Robolectric.buildActivity(NovelEndingSettingActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.tv_ending_name);

        name.setText("   ");
        // Runs the tasks queued on the main looper, so any reaction to the text change has run
        // before the button is read.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.findViewById(R.id.tv_ending_setting_confirm).isEnabled());

        // The same field then gets a non-blank name, which must turn the button on.
        name.setText("Home");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tv_ending_setting_confirm).isEnabled());
    }
}
