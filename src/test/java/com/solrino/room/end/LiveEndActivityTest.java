/*
 * Builds the end page as a viewer sees it. openAsViewer parses DataEndLive from JSON with Gson and
 * lets startAsViewer pack it into an intent. It then builds LiveEndActivity from that intent and
 * idles the main looper so the fragment tagged LiveEndFragment has its view. The two tests check
 * the shown fields and the replay button, first for a free room and then for a paid one.
 */
package com.solrino.room.end;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.room.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The end page, opened from its launch method, shows the ended room that its arguments carry:
 * host name, time and viewers (payers for a paid room), and a replay button that works only once
 * the replay exists.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEndActivityTest {

    @Before
    public void setUp() {
        // The app context holder is given the test application before any page is built.
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private View openAsViewer(String json, boolean showPlayback) {
        DataEndLive data = new Gson().fromJson(json, DataEndLive.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEndActivity.startAsViewer(host, data, showPlayback);
        Intent intent = shadowOf(host).getNextStartedActivity();
        LiveEndActivity activity = Robolectric.buildActivity(LiveEndActivity.class, intent).setup().get();
        // Idling runs pending main-thread work, so the fragment is added and its view exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("LiveEndFragment");
        return fragment.getView();
    }

    @Test
    public void viewerSeesTheEndedRoom() {
        View view = openAsViewer("{\"hasVideoUrl\":true,\"roomResp\":{\"costTime\":\"01:30:00\",\"goldPrice\":0,"
                + "\"watchNumber\":12,\"likeCount\":5,\"userInfo\":{\"uid\":9,\"nickname\":\"Host Nine\"}}}", true);

        assertEquals("Host Nine", ((TextView) view.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("01:30:00", ((TextView) view.findViewById(R.id.tv_live_total_time)).getText().toString());
        // With goldPrice 0, the viewer count shows watchNumber, 12.
        assertEquals("12", ((TextView) view.findViewById(R.id.watcher_count)).getText().toString());
        TextView playback = view.findViewById(R.id.see_play_back_btn);
        assertEquals(View.VISIBLE, playback.getVisibility());
        assertTrue(playback.isEnabled());
    }

    @Test
    public void paidRoomCountsPayersAndReplayWaits() {
        View view = openAsViewer("{\"hasVideoUrl\":false,\"roomResp\":{\"goldPrice\":10,\"payNumber\":3,"
                + "\"watchNumber\":40}}", true);

        // With goldPrice 10, the count shows payNumber 3 rather than watchNumber 40.
        assertEquals("3", ((TextView) view.findViewById(R.id.watcher_count)).getText().toString());
        // hasVideoUrl is false, so the replay button stays disabled even though showPlayback was
        // true.
        assertFalse(view.findViewById(R.id.see_play_back_btn).isEnabled());
    }
}
