/*
 * Walks the group manager pages under Robolectric against a local API server, with user 7 signed
 * in and the group detail answered with the user as leader of group 5. Pages open from the intents
 * each page records, and the looper is settled each time so their requests and answers land before
 * the test reads them. Tests check the texts the pages show and the decoded bodies of the save and
 * vote requests. The last test instead checks that a party fragment is added when it is the only
 * page of a tab pager.
 */
package com.solrino.kilanovel.communitygroup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseFragment;
import com.solrino.base.app.ServiceHub;
import com.solrino.group.groupdetail.groupmanager.GroupManagerActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupInfoFlowActivity;
import com.solrino.kilanovel.tabhome.tabnovel.IpAndTagListPagerAdapter;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * A group's leader opens the manager page from the group's page: the tabs of the group are saved to
 * the server, and a party listed there opens on its own page with its posts and takes a vote.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPartyPagesTest {
    private final TestServer api = new TestServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        // The detail answer makes the user leader of group 5, and the manager flow in each test
        // starts from it.
        api.answer("/group/detail", "{\"tagResp\":{\"id\":5,\"name\":\"Cat Lovers\",\"groupLeader\":true}}");
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        Activity page = TestServer.open(intent);
        TestServer.settle(100);
        return page;
    }

    /** The group's page opened the app's way, and its settings tapped. */
    private Activity openManager() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the group page through the group module, as the app does; the host records the
        // start.
        ServiceHub.getInstance().getGroupModule().openGroupHome(host, 5);
        Activity group = open(shadowOf(host).getNextStartedActivity());
        group.findViewById(R.id.iv_setting).performClick();
        // Settings starts the manager page for result, and the next line checks that it is
        // GroupManagerActivity.
        Intent manager = shadowOf(group).getNextStartedActivityForResult().intent;
        assertEquals(GroupManagerActivity.class.getName(), manager.getComponent().getClassName());
        return open(manager);
    }

    private String bodyOf(String path) throws Exception {
        // Waits until the path has been requested, then drains requests in order until one
        // matches. Earlier requests are discarded.
        TestServer.waitFor(() -> api.firstAsked(path) != null);
        RecordedRequest request;
        do {
            request = api.server.takeRequest();
        } while (!request.getPath().startsWith(path));
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    @Test
    public void theManagerPageSavesTheGroupsTabs() throws Exception {
        // Two tabs: the first is fixed and the second can be renamed.
        api.answer("/group/flow/list", "{\"groupId\":5,\"flowList\":[{\"type\":49,\"name\":\"Intro\","
                + "\"defaultName\":\"Intro\",\"isFixed\":1},{\"type\":50,\"name\":\"Posts\",\"isCanModifyName\":1}]}");
        Activity manager = openManager();
        manager.findViewById(R.id.rl_group_info).performClick();
        Activity tabs = open(shadowOf(manager).getNextStartedActivity());
        assertTrue(tabs instanceof GroupInfoFlowActivity);
        assertTrue(TestServer.shownTexts(tabs).toString(), TestServer.shownTexts(tabs).containsAll(java.util.Arrays.asList("Intro", "Posts")));

        TestServer.withText(tabs.getWindow().getDecorView(), tabs.getString(R.string.save)).performClick();

        // The save body is expected to send groupId=5 as a form field and the tab list as JSON
        // that includes "Posts".
        String body = bodyOf("/group/flow/save");
        assertTrue(body, body.contains("groupId=5") && body.contains("\"name\":\"Posts\""));
        TestServer.waitFor(tabs::isFinishing);
    }

    @Test
    public void aPartyListedForTheManagerOpensWithItsPostsAndTakesAVote() throws Exception {
        // One party with activityStatus 1, the status the list request is checked for.
        api.answer("/party/list", "{\"data\":[{\"id\":31,\"groupId\":5,\"title\":\"Summer party\",\"type\":1,"
                + "\"activityStatus\":1}]}");
        // The detail is a vote party with two options, Sea with 3 votes and Hills with 5.
        api.answer("/party/detail", "{\"id\":31,\"groupId\":5,\"title\":\"Summer party\",\"description\":"
                + "\"Post your summer\",\"type\":2,\"activityStatus\":2,\"timelineCount\":1,\"options\":[{\"id\":1,"
                + "\"name\":\"Sea\",\"voteCount\":3},{\"id\":2,\"name\":\"Hills\",\"voteCount\":5}]}");
        api.answer("/party/timeline", "{\"dynamic\":[{\"itemType\":9,\"imgTxtResp\":{\"id\":41,\"title\":\"Beach day\","
                + "\"userResp\":{\"id\":8,\"uid\":8,\"nickname\":\"Mia\"}}}]}");
        Activity manager = openManager();
        manager.findViewById(R.id.rl_group_party_manager).performClick();
        Activity list = open(shadowOf(manager).getNextStartedActivity());
        TestServer.waitFor(100, () -> TestServer.shownTexts(list).contains("Summer party"));
        // The list must have been requested for group 5 with status 1.
        assertTrue(api.paths.toString(), api.paths.toString().contains("/party/list?groupId=5&status=1"));

        View row = TestServer.withText(list.getWindow().getDecorView(), "Summer party");
        // Climbs from the matched text view to its ancestor that is a direct child of the
        // RecyclerView, which is the row the click goes to.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity party = open(shadowOf(list).getNextStartedActivity());
        // Expects the group name, the party's title and description, both options, and the
        // timeline post with its author.
        TestServer.waitFor(100, () -> TestServer.shownTexts(party).containsAll(java.util.Arrays.asList(
                "Cat Lovers", "Summer party", "Post your summer", "Sea", "Hills", "Beach day", "Mia")));
        assertTrue(api.firstAsked("/party/timeline").startsWith("/party/timeline?id=31"));

        // Tapping Sea's count of "3" votes for option 1. After the vote the page is expected to
        // show 4.
        TestServer.withText(party.getWindow().getDecorView(), "3").performClick();

        String body = bodyOf("/party/vote");
        assertTrue(body, body.contains("id=31") && body.contains("optionId=1"));
        TestServer.waitFor(100, () -> TestServer.shownTexts(party).contains("4"));
    }

    @Test
    public void aPkPartyWithOneOptionOpensWithThatOption() throws Exception {
        // A vote party with a single option, Sea.
        api.answer("/party/detail", "{\"id\":32,\"groupId\":5,\"title\":\"Solo vote\",\"type\":2,"
                + "\"activityStatus\":2,\"options\":[{\"id\":1,\"name\":\"Sea\",\"voteCount\":3}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the detail page directly for party 32 in group 5, with no list in between.
        GroupPartyDetailActivity.start(host, 32, 5);
        Activity party = open(shadowOf(host).getNextStartedActivity());
        TestServer.waitFor(100, () -> TestServer.shownTexts(party).containsAll(java.util.Arrays.asList("Solo vote", "Sea")));
    }

    /** A party shown as the first page of a group's tab pager, as the group's page shows it, opens there. */
    @Test
    public void aPartyAsTheFirstPageOfATabPagerOpens() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        GroupPartyFragment party = GroupPartyFragment.newInstance(5, 1, 31);
        pager.setAdapter(new IpAndTagListPagerAdapter(host.getSupportFragmentManager(),
                new ArrayList<BaseFragment>(Collections.singletonList(party))));

        // ViewPager fills its pages when it is measured, so an exact 1080 by 1920 measure is what
        // adds the first fragment that isAdded then confirms.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));

        assertTrue(party.isAdded());
    }
}
