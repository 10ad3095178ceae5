/*
 * Opens GroupMiddleActivity through its launch method against one answer for group 5: leader Mia,
 * a pinned line and one post by Leo. The test checks that every text is shown and that the page
 * asked for groupId=5. It then opens the post's card, which starts CommentActivity. Last, it taps
 * join, which sends the member change, finishes the page and starts GroupDetailsActivity.
 */
package com.solrino.kilanovel.communitygroup.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrino.dynamic.card.DynamicCardView;
import com.solrino.group.comment.CommentActivity;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.kilanovel.R;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * A group's middle page shows what the server sends about the group, opens a recommended post,
 * and joins the group, going on to the group's page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMiddleActivityTest {
    private final TestServer api = new TestServer();

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void showsTheGroupOpensAPostAndJoins() throws Exception {
        // The server starts inside the test; tearDown stops it either way.
        api.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        api.answer("/group/middle/page", "{\"groupResp\":{\"id\":5,\"name\":\"Cat Lovers\",\"groupDesc\":"
                + "\"All about cats\",\"groupLeaderUserResp\":{\"id\":8,\"uid\":8,\"nickname\":\"Mia\"}},"
                + "\"dynamicTop\":[{\"desc\":\"Be kind to cats\"}],\"dynamic\":[{\"itemType\":38,\"imgTxtResp\":"
                + "{\"id\":41,\"title\":\"Beach day\",\"userResp\":{\"id\":9,\"uid\":9,\"nickname\":\"Leo\"}}}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupMiddleActivity.launch(host, 5, "test", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(GroupMiddleActivity.class, intent).setup().get();
        TestServer.waitFor(100, () -> TestServer.shownTexts(page).containsAll(Arrays.asList(
                "Cat Lovers", "Mia", "All about cats", "Be kind to cats", "Beach day", "Leo")));
        // firstAsked matches by prefix but returns the whole path, query included.
        assertEquals("/group/middle/page?groupId=5", api.firstAsked("/group/middle"));

        View card = TestServer.withText(page.getWindow().getDecorView(), "Beach day");
        // The climb goes from the title text up to the DynamicCardView, whose click opens the
        // post.
        while (!(card instanceof DynamicCardView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.tv_join_group_header).performClick();
        // Finishing follows the join, so the join request must already be recorded when it is read
        // below.
        TestServer.waitFor(100, page::isFinishing);
        RecordedRequest join;
        do {
            join = api.server.takeRequest();
        } while (!join.getPath().startsWith("/group/member/change"));
        // The body is compared raw, not decoded: group 5 and type 0.
        assertEquals("groupId=5&type=0", join.getBody().readUtf8());
        assertEquals(GroupDetailsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
