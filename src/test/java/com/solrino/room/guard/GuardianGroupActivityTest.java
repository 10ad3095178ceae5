package com.solrino.room.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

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

    private final RadioTestSupport support = new RadioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void showsTheHostsGroup() throws Exception {
        support.answer("/fans/group/homepage/query", "{\"fansGroupResp\":{\"id\":5,\"joinTime\":\"Guarding for 3 days\","
                + "\"userResp\":{\"uid\":9,\"nickname\":\"Host Nine\"}}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GuardianGroupActivity.startWithUid(host, 9, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final GuardianGroupActivity activity = Robolectric.buildActivity(GuardianGroupActivity.class, intent)
                .setup().get();

        final TextView name = activity.findViewById(R.id.anchor_name);
        RadioTestSupport.waitFor(() -> "Host Nine".contentEquals(name.getText()));
        assertNotNull(support.asked("/fans/group/homepage/query?uid=9"));
        assertEquals("Guarding for 3 days",
                ((TextView) activity.findViewById(R.id.tv_guard_member_tips)).getText().toString());
    }
}
