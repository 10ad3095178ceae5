/*
 * Opens an IP's page with its query and both of its timeline requests answered, and checks that
 * every answered field reaches the screen. The page is built from the intent that the start method
 * fires from a plain host activity.
 */
package com.solrino.kilanovel.ippage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * An IP's page shows its name, how many fan works it has, its materials, the live rooms under it
 * and, in its first tab, its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class IpDetailActivityTest {
    private final TestServer api = new TestServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void theIpPageShowsWhatTheServerSent() throws Exception {
        api.answer("/ip/page/query", "{\"id\":9,\"name\":\"Moon Tale\",\"refCount\":12,"
                + "\"materialRespList\":[{\"id\":3,\"type\":1,\"title\":\"Moon soundtrack\"}]}");
        // Answers are keyed by query: the categoryType=4 timeline supplies the live room, and the
        // type=0 timeline supplies the first tab's videos.
        api.answer("/tag/timeline?tagId=9&categoryType=4", "{\"data\":[{\"itemType\":1,\"roomResp\":"
                + "{\"roomId\":71,\"id\":71,\"title\":\"Night talk\",\"status\":4}}]}");
        api.answer("/tag/timeline?tagId=9&type=0", "{\"data\":[{\"itemType\":12,\"videoResp\":{\"id\":81,"
                + "\"introduce\":\"First dance\",\"playCount\":5}}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IpDetailActivity.start(host, 9, "Moon Tale");
        // start only fires an intent; building the page from it runs the page with the id 9 and
        // the name passed in.
        final Activity page = Robolectric.buildActivity(IpDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // "12 fan works" is built from refCount 12; all answers arrive asynchronously, so the
        // texts are polled for.
        TestServer.waitFor(100, () -> TestServer.shownTexts(page).containsAll(Arrays.asList(
                "Moon Tale", "12 fan works", "Moon soundtrack", "Night talk", "First dance")));
        // The id given to start must be sent as ipId.
        assertTrue(api.firstAsked("/ip/page/query").contains("ipId=9"));
    }
}
