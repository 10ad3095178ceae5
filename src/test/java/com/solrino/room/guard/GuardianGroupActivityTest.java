/*
 * Drives the guard group screen through its two launch methods against a stubbed group page
 * answer, then checks what it shows and what it asks for. Each test registers the answer before
 * launching, because the screen fetches as soon as it is set up. The intent the launch helper
 * starts is taken from a plain host activity and replayed into a real GuardianGroupActivity, so
 * the screen sees exactly the extras the helper wrote.
 */
package com.solrino.room.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.radio.RadioTestSupport;
import com.solrino.room.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host's guard group, opened by uid, fetches the group's home page and shows its host and the
 * join tip.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardianGroupActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own run of it.
     */
    private final RadioTestSupport support = new RadioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    /** Answers the group page with answer and opens it for host 9, as the room does, joining if join. */
    private GuardianGroupActivity open(String answer, boolean join) {
        // Registered before the launch so that the first fetch the screen makes finds this answer.
        support.answer("/fans/group/homepage/query", answer);
        // A bare activity stands in as the room: the launch helpers need an Activity, and its
        // shadow captures the started intent instead of starting anything.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (join) {
            GuardianGroupActivity.startWithUidAndJoin(host, 9, 1, true);
        } else {
            GuardianGroupActivity.startWithUid(host, 9, 1);
        }
        // Building from the captured intent runs the screen's full setup with the extras the
        // helper put there.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GuardianGroupActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheHostsGroup() throws Exception {
        // The group has id 5 and its host is uid 9; the joinTime text is expected to appear
        // unchanged in the tips view.
        GuardianGroupActivity activity = open("{\"fansGroupResp\":{\"id\":5,\"joinTime\":\"Guarding for 3 days\","
                + "\"userResp\":{\"uid\":9,\"nickname\":\"Host Nine\"}}}", false);

        final TextView name = activity.findViewById(R.id.anchor_name);
        // The name arrives asynchronously, so the looper is run until it shows before the request
        // and the tips are checked.
        RadioTestSupport.waitFor(() -> "Host Nine".contentEquals(name.getText()));
        // Shows that the uid 9 given to startWithUid reaches the query string.
        assertNotNull(support.asked("/fans/group/homepage/query?uid=9"));
        assertEquals("Guarding for 3 days",
                ((TextView) activity.findViewById(R.id.tv_guard_member_tips)).getText().toString());
    }

    @Test
    public void showsMembersWhenTheAnswerHasNoGroup() throws Exception {
        // The answer has no fansGroupResp at all, only a member list of one.
        GuardianGroupActivity activity = open("{\"memberList\":[{\"uid\":7,\"nickname\":\"Member Seven\"}]}", false);

        final RecyclerView members = activity.findViewById(R.id.guard_group_member);
        // the member and the trailing extra cell
        RadioTestSupport.waitFor(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, members.getVisibility());
    }

    @Test
    public void autoJoinAsksThePriceOfTheLoadedGroup() throws Exception {
        // Launched with join set, so the screen must go on to ask for the price of group 5 once
        // the group is loaded.
        open("{\"fansGroupResp\":{\"id\":5,\"userResp\":{\"uid\":9,\"nickname\":\"Host Nine\"}}}", true);

        RadioTestSupport.waitFor(() -> support.asked("/tip/price/get") != null);
        // Everything from the first '&' on is cut off, so only the first parameter, contentId, is
        // compared and any further parameters can change freely.
        assertEquals("/tip/price/get?contentId=5",
                support.asked("/tip/price/get").replaceAll("&.*", ""));
    }
}
