/*
 * Adds a tag's live room list for tag 66 to a bare FragmentActivity under a saved login. It feeds
 * the list one room from the timeline and checks the query, the room's title, and that tapping the
 * room starts the live streaming activity. The login is saved before the server starts and logged
 * out after it stops, so no test leaves a user behind.
 */
package com.solrino.kilanovel.tabhome.topicdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tag's live rooms: the rooms the server sends, and a tap entering the room. */
@RunWith(RobolectricTestRunner.class)
public class LivingRoomTagDetailsFragmentTest {

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        LoginInfoManager.getInstance().logout();
    }

    @Test
    public void showsTheTagsRoomsAndATapEntersOne() throws Exception {
        // One room item (itemType 1) with status 4. As the only item, it must show at position 0.
        server.answer("/tag/timeline", "{\"data\":[{\"itemType\":1,\"roomResp\":{\"roomId\":71,\"id\":71,"
                + "\"title\":\"Night Talk\",\"status\":4,\"watchNumber\":30}}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LivingRoomTagDetailsFragment.newInstance(0, 66)).commitNow();
        // The list is found through the host by its swipe_target id, since the fragment was added
        // without a reference kept.
        final RecyclerView list = host.findViewById(R.id.swipe_target);

        // A view holder at position 0 means the reply has been bound, not just requested.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

        assertTrue(server.firstAsked("/tag/timeline").contains("tagId=66"));
        assertEquals("Night Talk", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_room_title)).getText().toString());
        // The tap starts the room synchronously, so the intent is read right after it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LiveStreamingActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
