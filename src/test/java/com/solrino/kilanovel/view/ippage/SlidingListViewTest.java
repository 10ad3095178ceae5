/*
 * Builds a SlidingListView in code, gives it a LiveLaneAdapter holding one room parsed from JSON,
 * and checks that the room's nickname is on screen once the view is the activity's content.
 */
package com.solrino.kilanovel.view.ippage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.kilanovel.tabhome.adapter.LiveLaneAdapter;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A sliding list given a live lane shows the rooms that are live. */
@RunWith(RobolectricTestRunner.class)
public class SlidingListViewTest {

    @Test
    public void aLiveLaneShowsItsRooms() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingListView list = new SlidingListView(page, null);
        LiveLaneAdapter lane = new LiveLaneAdapter(null, page);
        // One entry with a user and a room; addData takes a list, so the single entry is wrapped
        // by Arrays.asList.
        lane.addData(Arrays.asList(new Gson().fromJson("{\"userResp\":{\"uid\":8,\"nickname\":\"Luna\"},"
                + "\"roomResp\":{\"roomId\":71,\"status\":4}}", DataDynamicFeedFlow.LivingEntity.class)));

        list.setLiveAdapter(page, lane);
        page.setContentView(list);

        assertTrue(TestServer.shownTexts(page).contains("Luna"));
    }
}
