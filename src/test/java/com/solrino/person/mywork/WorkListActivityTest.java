/*
 * Opens a user's works list through its start method, as the profile's works lane does. The test
 * checks that a radio work's title is shown and that the request names the user. The server
 * answers one work with item type 105.
 */
package com.solrino.person.mywork;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solrino.person.PersonTestSupport;
import com.solrino.person.R;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's works list, opened as a profile's works lane opens it, shows each work. */
@RunWith(RobolectricTestRunner.class)
public class WorkListActivityTest {
    /**
     * Local server with uid 1 signed in, started and stopped around each test.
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
    public void radioWorksShowTheirTitles() throws Exception {
        // One work of item type 105 with a radio drama body titled "My Radio".
        support.answer("/user/works/timeline", "{\"workCount\":1,\"workList\":[{\"itemType\":105,"
                + "\"radioDramaResp\":{\"radioDramaId\":42,\"title\":\"My Radio\",\"bizType\":105}}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks for uid 7's works with the types "105,106" and the title string radio_palyer.
        WorkListActivity.start(host, 7, "105,106", R.string.radio_palyer);
        // Builds the list screen from the intent the start method fired.
        Activity works = TestServer.open(shadowOf(host).getNextStartedActivity());

        // The title appears only after the fetch, so the test polls the window's shown texts for
        // it.
        PersonTestSupport.waitFor(() -> TestServer.shownTexts(works).contains("My Radio"));
        // The timeline request carries uid 7, not the signed-in uid 1.
        assertTrue(support.asked("/user/works/timeline").contains("uid=7"));
    }
}
