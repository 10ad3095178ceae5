package com.solrino.kilanovel.communitygroup.online;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
    private static final String USERS = "{\"userRespList\":[{\"id\":8,\"uid\":8,\"nickname\":\"Mia\"}]}";
    private final TestServer api = new TestServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        api.answer("/group/online/list", "{\"memberOnlineNum\":6,\"friendTitle\":\"members online\","
                + "\"onlineRespList\":[{\"type\":1,\"onlineUserNum\":2},{\"type\":3,\"onlineUserNum\":4},"
                + "{\"type\":4,\"onlineUserNum\":3}],\"onlineUserRespList\":" + USERS + "}");
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    private static List<String> texts(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return TestServer.shownTexts(root);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The panel opened by its launch method, and the row of the given title tapped. */
    private Activity openRow(String title) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineActivity.launchMainFragment(host, 5, true, false, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final Activity panel = Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();
        TestServer.waitFor(100, () -> texts(panel).containsAll(Arrays.asList(
                "6 members online", "Chatting", "Watching videos", "Reading", "4")));
        assertTrue(api.firstAsked("/group/online/list").contains("groupId=5"));

        ((View) withText(panel.getWindow().getDecorView(), title).getParent()).performClick();
        return panel;
    }

    /** The list of the opened row has the strip of who is online under its refresh header. */
    private static void assertOnlineStripAdded(Activity panel) throws Exception {
        List<androidx.fragment.app.Fragment> shown = ((OnlineActivity) panel).getSupportFragmentManager().getFragments();
        XRecyclerView list = shown.get(shown.size() - 1).getView().findViewById(R.id.swipe_target);
        TestServer.waitFor(100, () -> list.getAllHeaderCount() == 2);
    }

    @Test
    public void theVideoRowOpensTheVideosMembersWatch() throws Exception {
        api.answer("/tag/timeline", "{\"data\":[{\"itemType\":12,\"videoResp\":{\"id\":81,\"introduce\":"
                + "\"First dance\",\"playCount\":5}}],\"onlineUserResp\":" + USERS + "}");
        final Activity panel = openRow("Watching videos");

        TestServer.waitFor(100, () -> texts(panel).contains("First dance"));
        String asked = api.firstAsked("/tag/timeline");
        assertTrue(asked, asked.contains("tagId=5") && asked.contains("isDisplayOnline=1"));
        assertOnlineStripAdded(panel);
    }

    @Test
    public void theNovelRowOpensTheNovelsMembersReadWithWhoIsOnline() throws Exception {
        api.answer("/tag/timeline", "{\"data\":[{\"itemType\":8,\"novelResp\":{\"novelId\":9,\"title\":"
                + "\"Moon diary\",\"displayTitle\":true,\"novelType\":1}}],\"onlineUserResp\":" + USERS + "}");
        final Activity panel = openRow("Reading");

        TestServer.waitFor(100, () -> texts(panel).contains("Moon diary"));
        String asked = api.firstAsked("/tag/timeline");
        assertTrue(asked, asked.contains("tagId=5") && asked.contains("isDisplayOnline=1"));
        assertOnlineStripAdded(panel);
    }
}
