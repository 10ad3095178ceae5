/*
 * Calls the group module registered in ServiceHub and checks the intents it starts from a plain
 * host activity, then builds some of those pages to see that they use the extras. Each call's
 * intent is taken off the host's queue in call order, so a call that starts nothing leaves the
 * queue empty and returns null. The local server answers only what each test scripts.
 */
package com.solrino.group.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.solrino.base.ContainerActivity;
import com.solrino.base.app.GroupModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.group.GroupTestSupport;
import com.solrino.group.R;
import com.solrino.group.comment.CommentActivity;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.group.labelDetail.LabelDetailFlowFragment;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The group module's service, as the app registers it: a group opens its page, and a post opens
 * the page of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupModuleServiceTest {
    private final GroupTestSupport support = new GroupTestSupport();
    private GroupModule groups;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        groups = ServiceHub.getInstance().getGroupModule();
        support.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void aGroupOpensItsPage() throws Exception {
        support.answer("/group/detail", "{\"tagResp\":{\"id\":7,\"name\":\"Cat Lovers\",\"memberNum\":12}}");

        groups.openGroupDetail(host, 7);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), intent.getComponent().getClassName());
        GroupDetailsActivity page = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
        final TextView name = page.findViewById(R.id.tv_group_name);
        GroupTestSupport.waitFor(() -> "Cat Lovers".contentEquals(name.getText()));
        // The id passed to openGroupDetail must reach the detail request as groupId=7.
        assertNotNull(support.asked("/group/detail?groupId=7"));
    }

    @Test
    public void aPostOpensThePageOfItsType() throws Exception {
        // Item type 38 goes to CommentActivity with pageType 10, with the post's realId as rootId
        // and the source subtype passed in carried in the extraData bundle.
        groups.openPost(host, post("{\"itemType\":38,\"realId\":601,\"imgTxtResp\":{\"id\":601,\"uid\":9}}"),
                17014L, 7, false);
        Intent image = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(10, image.getIntExtra("pageType", 0));
        assertEquals(601L, image.getLongExtra("rootId", 0));
        assertEquals(17014L, image.getBundleExtra("extraData").getLong("sourceSubtype"));

        // Item type 12 goes to pageType 3 with the uid from userResp as authorUid. Building that
        // page shows that the introduce text becomes the video title.
        groups.openDynamicDetail(host, post("{\"itemType\":12,\"realId\":501,\"videoResp\":{\"id\":501,"
                + "\"introduce\":\"A cat jumps\",\"userResp\":{\"uid\":9}}}"), 17004L, null, 7, 0, 1, true);
        Intent video = shadowOf(host).getNextStartedActivity();
        assertEquals(3, video.getIntExtra("pageType", 0));
        assertEquals(9L, video.getLongExtra("authorUid", 0));
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, video).setup().get();
        TextView title = page.findViewById(R.id.tv_video_detail_title);
        assertEquals("A cat jumps", title.getText().toString());

        // Item type 103 starts nothing. The result is null because the two earlier intents were
        // already taken off the queue.
        groups.openPost(host, post("{\"itemType\":103}"), 17014L, 7, false);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aLabelsNovelWithoutHonorsShowsNoHonorAfterARefresh() throws Exception {
        // The first page holds one novel with one honor tag. Its name and rank are shown together
        // as one text, which is what the wait keys on.
        support.answer("/category/label/timeline", "{\"data\":[{\"itemType\":8,\"novelResp\":{\"novelId\":1,"
                + "\"title\":\"Old Tales\",\"honerTagResp\":[{\"rank\":3,\"name\":\"New novels\"}]}}]}");
        groups.openLabelPage(host, 3);
        FragmentActivity page = Robolectric.buildActivity(ContainerActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().visible().get();
        GroupTestSupport.waitFor(() -> TestServer.shownTexts(page).contains("New novels rank 3"));

        // The refresh answer holds a novel without honerTagResp, so once the new novel is shown
        // the old honor text must be gone.
        support.answer("/category/label/timeline", "{\"data\":[{\"itemType\":8,\"novelResp\":{\"novelId\":2,"
                + "\"title\":\"Plain Tales\"}}]}");
        ((LabelDetailFlowFragment) page.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        GroupTestSupport.waitFor(() -> TestServer.shownTexts(page).contains("Plain Tales"));

        assertFalse(TestServer.shownTexts(page).toString(), TestServer.shownTexts(page).contains("New novels rank 3"));
    }

    /**
     * Builds a TimelineItemResp from JSON with Gson, so each test sets only the fields it needs
     * and the rest keep their defaults.
     */
    private static TimelineItemResp post(String json) {
        return new Gson().fromJson(json, TimelineItemResp.class);
    }
}
