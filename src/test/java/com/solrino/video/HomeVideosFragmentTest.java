/*
 * Answers the home list path with two entries, then starts the fragment through ContainerActivity
 * the way other screens do. Robolectric only records that start on the application, so the
 * recorded intent is handed to TestServer.open, which returns the running page. The test then
 * polls until each expected text is shown, because the list is filled from the server's answer
 * after the page opens.
 */
package com.solrino.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.solrino.base.ContainerActivity;
import com.solrino.person.PersonTestSupport;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video list, opened as a published video opens it, shows the server's videos. */
@RunWith(RobolectricTestRunner.class)
public class HomeVideosFragmentTest {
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
    public void showsTheServersVideosWithADubRowsThemeTag() throws Exception {
        // The first entry carries an introduce text and an author. The second has bizType 4, an
        // empty tagList and only a themeResp, whose title "Harbor Farewell" must still show.
        support.answer("/small/video/home/list", "{\"data\":[{\"videoResp\":{\"id\":9,\"bizType\":2,"
                + "\"introduce\":\"Night Train\",\"userResp\":{\"uid\":2,\"nickname\":\"Mira\"}}},"
                + "{\"videoResp\":{\"id\":10,\"bizType\":4,\"tagList\":[],"
                + "\"themeResp\":{\"id\":31,\"title\":\"Harbor Farewell\"}}}]}");
        Application app = RuntimeEnvironment.getApplication();
        // No activity exists after this call: it leaves an intent on the application, which the
        // next line reads back with getNextStartedActivity.
        ContainerActivity.startFragment(app, HomeVideosFragment.class, null);
        Activity page = TestServer.open(shadowOf(app).getNextStartedActivity());

        // waitFor polls because the server's answer reaches the list after the page is built. Each
        // title is waited for separately, so either one missing fails the test.
        PersonTestSupport.waitFor(() -> TestServer.shownTexts(page).contains("Night Train"));
        PersonTestSupport.waitFor(() -> TestServer.shownTexts(page).contains("Harbor Farewell"));
    }
}
