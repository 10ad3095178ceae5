/*
 * Opens the live feed in a container activity and taps the first room's cover. It checks that the
 * streaming activity starts after the room is looked up by its id. The server, the starting
 * activity and openNext come from ScreenTest.
 */
package com.solrino.kilanovel.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.ContainerActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Watching lives", opened from the follow feed's live row: a tap on a room's cover enters it. */
@RunWith(RobolectricTestRunner.class)
public class KilaLiveFeedFragmentTest extends ScreenTest {

    @Test
    public void tappingARoomEntersIt() throws Exception {
        // The feed's room sits under the key roomResq, with the host under userResp; the second
        // answer serves the lookup the tap makes.
        server.answer("/room/timeline/recommend/get", "{\"data\":[{\"dataType\":1,\"roomResq\":{\"roomId\":71,"
                + "\"id\":71,\"title\":\"Night Talk\",\"status\":4},\"userResp\":{\"uid\":9,\"nickname\":\"Host\"}}]}");
        server.answer("/room/queryById", "{\"roomId\":71,\"id\":71,\"title\":\"Night Talk\",\"status\":4}");
        ContainerActivity.startFragment(from, KilaLiveFeedFragment.class, null);
        final Activity page = openNext(from);
        final RecyclerView list = page.findViewById(R.id.swipe_target);
        // The first row's view holder exists only after the feed answer is bound, so it is polled
        // for.
        TestServer.waitFor(20, () -> list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        // The room opens after an asynchronous lookup, so the started activity is peeked at until
        // present before being taken.
        TestServer.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent room = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveStreamingActivity.class.getName(), room.getComponent().getClassName());
        // The lookup carries the tapped row's room id 71 and no other parameter.
        assertEquals("/room/queryById?roomId=71", server.firstAsked("/room/queryById"));
    }
}
