/*
 * Starts the message list for a result from the ScreenTest host, builds it from the recorded
 * intent, and checks that a back press leaves it finishing with RESULT_OK set.
 */
package com.solrino.kilanovel.tabme.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solrino.kilanovel.ScreenTest;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message list, started for a result. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest extends ScreenTest {

    @Test
    public void leavingHandsTheCallerResultOkAsItFinishes() throws Exception {
        MyMessageActivity.start(from);
        // getNextStartedActivityForResult is used rather than getNextStartedActivity, so the test
        // fails if start does not launch for a result.
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        TestServer.settle();

        messages.onBackPressed();

        // The system takes the result when the screen finishes, before it is destroyed.
        assertTrue(messages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
    }
}
