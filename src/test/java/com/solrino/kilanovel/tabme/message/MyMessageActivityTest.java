package com.solrino.kilanovel.tabme.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message list, started for a result. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void leavingHandsTheCallerResultOkAsItFinishes() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MyMessageActivity.start(caller);
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        TestServer.settle();

        messages.onBackPressed();

        // The system takes the result when the screen finishes, before it is destroyed.
        assertTrue(messages.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
    }
}
