/*
 * Drives a group's online panel against a local test server. setUp answers the panel's list
 * request once. Each test then adds a timeline answer, opens the panel through its launch method,
 * taps one row, and checks what the opened list shows and asks for. The saved login and the
 * started server are shared by both tests and stopped after each one.
 */
package com.solrino.kilanovel.communitygroup.online;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrino.kilanovel.R;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * A group's online panel lists what its online members are doing, and a row opens the videos or
 * novels they are at with who is online there.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePagesTest {
    /**
     * One online user, reused both as the panel's online-user list and as the timeline's
     * online-user answer.
     */
    private static final String USERS = "{\"userRespList\":[{\"id\":8,\"uid\":8,\"nickname\":\"Mia\"}]}";
    private final TestServer api = new TestServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        // The expected "6 members online" joins memberOnlineNum 6 with friendTitle, and the
        // expected "4" is the onlineUserNum of the type 3 entry.
        api.answer("/group/online/list", "{\"memberOnlineNum\":6,\"friendTitle\":\"members online\","
                + "\"onlineRespList\":[{\"type\":1,\"onlineUserNum\":2},{\"type\":3,\"onlineUserNum\":4},"
                + "{\"type\":4,\"onlineUserNum\":3}],\"onlineUserRespList\":" + USERS + "}");
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    /**
     * The panel opened by its launch method and the row of the given title tapped: the list it
     * opens shows the group's item that the server sent, with the strip of who is online.
     */
    private void openRowAndSee(String row, String itemJson, final String shown) throws Exception {
        // Registered before the panel opens, so the answer is already in place when the tap later
        // asks for the timeline.
        api.answer("/tag/timeline", "{\"data\":[" + itemJson + "],\"onlineUserResp\":" + USERS + "}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineActivity.launchMainFragment(host, 5, true, false, 0);
        // The launch method only starts an intent from the host; that intent is taken from the
        // host's shadow and used to build the real panel.
        Intent intent = shadowOf(host).getNextStartedActivity();
        final OnlineActivity panel = Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();
        TestServer.waitFor(100, () -> TestServer.shownTexts(panel).containsAll(Arrays.asList(
                "6 members online", "Chatting", "Watching videos", "Reading", "4")));
        // The group id 5 passed to the launch method must reach the panel's list request.
        assertTrue(api.firstAsked("/group/online/list").contains("groupId=5"));

        ((View) TestServer.withText(panel.getWindow().getDecorView(), row).getParent()).performClick();

        // The opened list loads asynchronously, so the test polls for the item's text instead of
        // asserting right after the click.
        TestServer.waitFor(100, () -> TestServer.shownTexts(panel).contains(shown));
        String asked = api.firstAsked("/tag/timeline");
        // The timeline must be asked with the same id 5 as tagId and with isDisplayOnline=1; the
        // request is the failure message, so a miss shows what was sent.
        assertTrue(asked, asked.contains("tagId=5") && asked.contains("isDisplayOnline=1"));
        List<androidx.fragment.app.Fragment> opened = panel.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is taken as the list the row opened, since it was added
        // after the panel's own.
        final XRecyclerView list = opened.get(opened.size() - 1).getView().findViewById(R.id.swipe_target);
        // Waits until the list reports two headers rather than checking once, as they are added
        // after the answer arrives.
        TestServer.waitFor(100, () -> list.getAllHeaderCount() == 2);
    }

    @Test
    public void theVideoRowOpensTheVideosMembersWatch() throws Exception {
        openRowAndSee("Watching videos", "{\"itemType\":12,\"videoResp\":{\"id\":81,\"introduce\":"
                + "\"First dance\",\"playCount\":5}}", "First dance");
    }

    @Test
    public void theNovelRowOpensTheNovelsMembersRead() throws Exception {
        openRowAndSee("Reading", "{\"itemType\":8,\"novelResp\":{\"novelId\":9,\"title\":\"Moon diary\","
                + "\"displayTitle\":true,\"novelType\":1}}", "Moon diary");
    }
}
