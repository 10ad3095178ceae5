/*
 * Reaches the video module only through ServiceHub, the way app code calls it. The first test
 * passes a timeline item and a scene to openVideo, checks that the started intent names
 * BlackFeedActivityForSingle, builds that activity and waits for its list to fill. It then lays
 * the list out and reads the title and author of the first row. The second test sets an
 * AppNavigatorImpl as the framework service, publishes one picked image and checks that the
 * started intent names PublishImageActivity.
 */
package com.solrino.video.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.kilanovel.app.bridge.AppNavigatorImpl;
import com.solrino.kilanovel.community.imagetext.PublishImageActivity;
import com.solrino.person.PersonTestSupport;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video module's service, as the app registers it, opens a video first in the black feed and
 * hands pictures picked in a group to the picture-post page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoModuleServiceTest {
    private final PersonTestSupport support = new PersonTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void aVideoOpensInTheBlackFeed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The item's introduce "A cat jumps" and author nickname "Author Nine" are the texts the
        // first feed row must show.
        TimelineItemResp video = new Gson().fromJson("{\"itemType\":12,\"videoResp\":{\"id\":501,"
                + "\"introduce\":\"A cat jumps\",\"userResp\":{\"uid\":9,\"nickname\":\"Author Nine\"}}}",
                TimelineItemResp.class);

        // Page 1 and scene 37 go in through the scene builder. The test checks only which activity
        // starts and what it shows, not how those values are used.
        ServiceHub.getInstance().getVideoModule().openVideo(host, video,
                DataLocalBlackScene.Builder.with().setPageNo(1).setScene(37).build());

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BlackFeedActivityForSingle.class.getName(), intent.getComponent().getClassName());
        BlackFeedActivityForSingle feed = Robolectric.buildActivity(BlackFeedActivityForSingle.class, intent)
                .setup().get();
        final RecyclerView list = feed.findViewById(R.id.swipe_target);
        // The feed's adapter may be unset at first and is filled later, so the wait checks for
        // null before it counts items.
        PersonTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Without measure and layout no view holder is bound, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("A cat jumps", ((TextView) item.findViewById(R.id.tv_video_feed_title)).getText().toString());
        assertEquals("Author Nine",
                ((TextView) item.findViewById(R.id.tv_video_feed_author_nickname)).getText().toString());
    }

    @Test
    public void picturesPickedInAGroupOpenThePicturePostPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image("/sdcard/cat.png", 40, 30));
        // The navigator is set on ServiceHub before publishImages is called.
        ServiceHub.getInstance().setFrameworkService(new AppNavigatorImpl());

        ServiceHub.getInstance().getVideoModule().publishImages(host, images);

        // Only the target class of the intent is checked, not the image it carries.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PublishImageActivity.class.getName(), intent.getComponent().getClassName());
    }
}
