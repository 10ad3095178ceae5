/*
 * Drives the group page against the local test server that GroupTestSupport starts before each
 * test and stops after it. Each test scripts answers per path, opens the page from the intent its
 * launch method starts, and waits on a visible effect. It then checks the views and the requests
 * that were made. The tests cover the header, the join button, the posts and about tabs,
 * pull-to-refresh and a failed detail request.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group page, opened by its launch method, asks the server for the group and shows its name;
 * a failed request leaves the empty view instead of a half-filled page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest {
    private final GroupTestSupport support = new GroupTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /**
     * Goes through the launch method rather than building the intent by hand. The test then fails
     * if launch stops targeting GroupDetailsActivity, and the page is built with exactly the
     * extras launch puts in.
     */
    private GroupDetailsActivity open(int groupId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupDetailsActivity.launch(host, groupId);
        // getNextStartedActivity takes the newest intent off the host's queue of started intents.
        // It returns null if launch started nothing, and getComponent would then throw.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGroupTheServerSent() throws Exception {
        support.answer("/group/detail", "{\"tagResp\":{\"id\":7,\"name\":\"Cat Lovers\",\"memberNum\":12,"
                + "\"friendTitle\":\"cats\"}}");

        final GroupDetailsActivity activity = open(7);
        final TextView name = activity.findViewById(R.id.tv_group_name);
        // The group name appearing is the signal that the detail answer has been applied, so the
        // assertions below read a filled page rather than the initial one.
        GroupTestSupport.waitFor(() -> "Cat Lovers".contentEquals(name.getText()));

        String path = support.asked("/group/detail");
        // The id given to open must reach the detail request as a query parameter.
        assertTrue(path, path.contains("groupId=7"));
        assertEquals("Cat Lovers", ((TextView) activity.findViewById(R.id.tv_title_group)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void joinedGroupStaysJoined() throws Exception {
        support.answer("/group/detail", "{\"tagResp\":{\"id\":7,\"name\":\"Cat Lovers\",\"isJoin\":0}}");
        final GroupDetailsActivity activity = open(7);
        final TextView name = activity.findViewById(R.id.tv_group_name);
        GroupTestSupport.waitFor(() -> "Cat Lovers".contentEquals(name.getText()));

        activity.findViewById(R.id.join_btn).performClick();
        // The first click must send exactly one member change. The wait ends as soon as the server
        // has seen it.
        GroupTestSupport.waitFor(() -> support.count("/group/member/change") == 1);
        // A short settle between the clicks lets the first change finish before the second click
        // is judged.
        GroupTestSupport.settle(100);
        activity.findViewById(R.id.join_btn).performClick();
        GroupTestSupport.settle();

        // The second click must not send another change but show a dialog instead, so the count
        // stays at 1.
        assertEquals(1, support.count("/group/member/change"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePostsTabShowsEachPostWithItsAuthor() throws Exception {
        // The single entry in introduceRespList is the only tab the page gets, and its timeline is
        // answered on the next line.
        support.answer("/group/detail", "{\"tagResp\":{\"id\":7,\"name\":\"Cat Lovers\"},"
                + "\"introduceRespList\":[{\"type\":50,\"name\":\"Posts\"}]}");
        // The two posts put the author in different places. The first nests userResp inside
        // imgTxtResp, the second puts it beside imgTxtResp, and both authors must be shown.
        support.answer("/group/dynamic/timeline", "{\"dynamic\":[{\"itemType\":38,\"imgTxtResp\":{\"id\":32,"
                + "\"title\":\"Haunted house\",\"userResp\":{\"id\":8,\"uid\":8,\"nickname\":\"Mia\"}}},"
                + "{\"itemType\":38,\"userResp\":{\"id\":9,\"uid\":9,\"nickname\":\"Leo\"},"
                + "\"imgTxtResp\":{\"id\":33,\"title\":\"Old mill\"}}]}");
        final GroupDetailsActivity activity = open(7);
        final View root = activity.getWindow().getDecorView();
        GroupTestSupport.waitFor(() -> TestServer.withText(root, "Haunted house") != null);

        // findViewById returns the first matching view in the tree, which here is the author name
        // in the first post's row.
        assertEquals("Mia", ((TextView) activity.findViewById(R.id.tv_name_dynamic)).getText().toString());
        assertTrue(TestServer.withText(root, "Leo") != null);
    }

    @Test
    public void redrawingTheAboutTabKeepsOneCellPerFanAndTheTotal() throws Exception {
        support.answer("/group/detail", "{\"tagResp\":{\"id\":7,\"name\":\"Cat Lovers\",\"groupType\":1},"
                + "\"introduceRespList\":[{\"type\":49,\"name\":\"About\"}]}");
        // The about tab's fan section is fed from this answer: two members and a memberCount of 2.
        support.answer("/ip/page/query", "{\"fansGroupInfoResp\":{\"fansGroupResp\":{\"anchorId\":5,\"memberCount\":2},"
                + "\"memberList\":[{\"id\":8,\"uid\":8},{\"id\":9,\"uid\":9}]}}");
        final GroupDetailsActivity activity = open(7);
        GroupTestSupport.waitFor(() -> activity.findViewById(R.id.guard_group_member) != null
                && ((RecyclerView) activity.findViewById(R.id.guard_group_member)).getAdapter() != null);

        ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter().notifyDataSetChanged();
        GroupTestSupport.settle();

        // Two member cells plus one cell for the total give 3. A redraw that appended the two
        // members again would give 5, so the count shows the grid was rebuilt rather than added
        // to.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.guard_group_member)).getAdapter().getItemCount());
    }

    @Test
    public void failedRequestShowsTheEmptyView() throws Exception {
        // The detail path is scripted to fail, so no header data ever arrives.
        support.fail("/group/detail");

        final GroupDetailsActivity activity = open(8);
        final View empty = activity.findViewById(R.id.empty_view);
        GroupTestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The content root is hidden and the name is still empty, which shows no part of a
        // half-filled page is displayed.
        assertEquals(View.GONE, activity.findViewById(R.id.root).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
    }

    @Test
    public void pullToRefreshOnAOneTabGroupReloadsThatTab() throws Exception {
        support.answer("/group/detail", "{\"tagResp\":{\"id\":7,\"name\":\"Cat Lovers\"},"
                + "\"introduceRespList\":[{\"type\":50,\"name\":\"Posts\"}]}");
        support.answer("/group/dynamic/timeline", "{\"dynamic\":[{\"itemType\":38,\"imgTxtResp\":{\"id\":32,"
                + "\"title\":\"Haunted house\",\"userResp\":{\"id\":8,\"uid\":8,\"nickname\":\"Mia\"}}}]}");
        final GroupDetailsActivity activity = open(7);
        final View root = activity.getWindow().getDecorView();
        GroupTestSupport.waitFor(() -> TestServer.withText(root, "Haunted house") != null);
        // Counting only after the first load is shown makes the check below independent of how
        // many timeline requests opening the page made.
        final int loads = support.count("/group/dynamic/timeline");

        // onRefresh is called directly in place of a pull gesture. With a single tab it must
        // reload that tab, which is exactly one more timeline request.
        activity.onRefresh();

        GroupTestSupport.waitFor(() -> support.count("/group/dynamic/timeline") == loads + 1);
    }
}
