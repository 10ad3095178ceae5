/*
 * Builds a LocalMaterialData from JSON that holds only a video path. startWithLocal records an
 * intent for ContainerActivity, and the test builds that activity from the intent and finds the
 * PublishVideoFragment among its fragments. It calls onPreview directly, then follows the intent
 * recorded on the container into PreviewVideoActivity. That activity is built with a fake media
 * source, so the test can check the hidden buttons and that the activity stays open.
 */
package com.solrino.video.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.unitydata.LocalMaterialData;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.video.PreviewVideoActivity;
import com.solrino.person.PersonTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The publish screen of a local video opens, and its preview plays the file with the sharing buttons hidden. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoFragmentTest {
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
    public void opensAndPreviewsTheLocalVideo() {
        Application app = RuntimeEnvironment.getApplication();
        // Gson fills only videoPath; every other field keeps its Java default.
        LocalMaterialData local = new Gson().fromJson("{\"videoPath\":\"/sdcard/dub.mp4\"}", LocalMaterialData.class);
        // Starts nothing by itself under Robolectric: the intent it records is read back on the
        // next line.
        PublishVideoFragment.startWithLocal(0, app, local);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, so the hosted fragment has a
        // view by the time it is looked up.
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();

        PublishVideoFragment fragment = null;
        // The loop keeps the last PublishVideoFragment it finds; if there is none, fragment stays
        // null and the assertion below fails.
        for (Fragment f : container.getSupportFragmentManager().getFragments()) {
            if (f instanceof PublishVideoFragment) {
                fragment = (PublishVideoFragment) f;
            }
        }
        assertNotNull(fragment);
        assertNotNull(fragment.getView().findViewById(R.id.tv_publish));

        // Calls the preview handler directly with 0 and null instead of clicking. The path checked
        // below must therefore come from the local data passed to startWithLocal.
        fragment.onPreview(0, null);
        Intent preview = shadowOf(container).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/sdcard/dub.mp4", preview.getStringExtra("videoUrl"));
        // Every media source now reports a 1000 ms duration and a preparation delay of 0. This is
        // set before the preview activity is built, so its player finds media info for
        // "/sdcard/dub.mp4".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PreviewVideoActivity activity = Robolectric.buildActivity(PreviewVideoActivity.class, preview).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_topic_video_like).getVisibility());
        // The preview activity is still open after setup with the local file.
        assertTrue(!activity.isFinishing());
    }
}
