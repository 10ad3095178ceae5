package com.solrino.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.person.PersonTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The black feed of one scene, opened by its launch method, shows the videos the server lists after its own. */
@RunWith(RobolectricTestRunner.class)
public class BlackFeedActivityForSingleTest {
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
    public void showsTheScenesVideosAfterItsOwn() throws Exception {
        support.answer("/small/video/black/feed", "{\"data\":[{\"videoResp\":{\"id\":9,\"introduce\":\"Night Train\","
                + "\"userResp\":{\"uid\":2,\"nickname\":\"Mira\"}}}]}");
        Application app = RuntimeEnvironment.getApplication();
        BlackFeedActivityForSingle.startLocal(app, 0,
                DataLocalBlackScene.Builder.with().setScene(3).setVideoId(7).build());
        Intent intent = shadowOf(app).getNextStartedActivity();
        BlackFeedActivityForSingle activity = Robolectric.buildActivity(BlackFeedActivityForSingle.class, intent)
                .setup().get();

        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        PersonTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertNotNull(support.asked("/small/video/black/feed?scene=3&videoId=7&pageNo=1&pageSize=10"));
        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Night Train", ((TextView) item.findViewById(R.id.tv_video_feed_title)).getText().toString());
        assertEquals("Mira", ((TextView) item.findViewById(R.id.tv_video_feed_author_nickname)).getText().toString());
    }
}
