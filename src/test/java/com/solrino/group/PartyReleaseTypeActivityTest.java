/*
 * Runs PartyReleaseTypeActivity against the local server. The kinds are answered from
 * /party/release/type, the allowed list is passed through start, and the page is built from the
 * intent that start produced. The test waits until the adapter holds both kinds and checks that
 * only the kind with id 2 is selected. It then presses the title bar's right button and reads the
 * result the page set.
 */
package com.solrino.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.kilanovel.communitygroup.activity.PartyReleaseTypeActivity;
import com.solrino.kilanovel.communitygroup.activity.ReleaseTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of works a party allows: the page fetches the kinds the server offers, ticks those the
 * party already allows, and hands back the ticked ones on "complete".
 */
@RunWith(RobolectricTestRunner.class)
public class PartyReleaseTypeActivityTest {
    private final GroupTestSupport support = new GroupTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void ticksTheAllowedKindsAndReturnsThem() throws Exception {
        support.answer("/party/release/type", "{\"release\":[{\"id\":1,\"name\":\"Video\"},{\"id\":2,\"name\":\"Picture\"}]}");
        ArrayList<DataPartyInfo.ReleaseType> allowed = new ArrayList<>();
        // A separate object from the one the server sends, so the tick has to come from matching
        // the two, here on id 2.
        allowed.add(new Gson().fromJson("{\"id\":2,\"name\":\"Picture\"}", DataPartyInfo.ReleaseType.class));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PartyReleaseTypeActivity.start(host, 5, allowed);
        // start only records an intent on the host; the page is built from that intent so it
        // receives the allowed list.
        Intent intent = shadowOf(host).getNextStartedActivity();
        PartyReleaseTypeActivity activity = Robolectric.buildActivity(PartyReleaseTypeActivity.class, intent).setup().get();
        final ReleaseTypeAdapter adapter = (ReleaseTypeAdapter) ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter();
        // The kinds load asynchronously; two entries means the server's answer has been applied.
        GroupTestSupport.waitFor(() -> adapter.getDataList().size() == 2);

        // Of the two kinds served, only the one already allowed is selected.
        assertEquals(1, adapter.getSelectedList().size());
        assertEquals(2, adapter.getSelectedList().get(0).getId());

        // The right title-bar button is the "complete" action that sets the result.
        activity.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<DataPartyInfo.ReleaseType> back = (List<DataPartyInfo.ReleaseType>) shadowOf(activity).getResultIntent()
                .getSerializableExtra(PartyReleaseTypeActivity.RELEASE_TYPE_LIST_KEY);
        // Only the ticked kind comes back, not every kind served.
        assertEquals(1, back.size());
        assertEquals(2, back.get(0).getId());
    }
}
