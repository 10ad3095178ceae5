/*
 * Makes ACTION_IMAGE_CAPTURE resolvable by registering a made-up camera activity with the package
 * manager. It then starts the picker for a result from a bare activity, with the camera cell shown
 * and multi-select on. TestServer.open turns the recorded intent into the picker activity, and
 * settle() lets it finish loading. The grid is laid out so its one cell exists, and clicking that
 * cell must start the capture intent for a result.
 */
package me.nereo.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.opensource.R;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The image picker as a screen opens it, on a device with a camera app. */
@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorActivityTest {

    @Test
    public void withNoPicturesOnTheDeviceTheCameraCellStartsTheCamera() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Robolectric's package manager resolves no activity for an intent until one is added, so
        // this makes the capture intent resolvable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MultiImageSelector.create().showCamera(true).multi().start(host, 1);
        // start() only records an intent for result on the host; TestServer.open returns the
        // picker activity for it.
        Activity picker = TestServer.open(shadowOf(host).getNextStartedActivityForResult().intent);
        TestServer.settle();
        RecyclerView grid = picker.findViewById(R.id.mis_grid);
        // The raw ints are used as measure specs. Their mode bits are zero, so both are
        // UNSPECIFIED with sizes 1080 and 1920, unlike the EXACTLY specs built in the other tests.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // A count of 1 means the grid holds only the camera cell, since the device has no
        // pictures.
        assertEquals(1, grid.getAdapter().getItemCount());

        grid.getChildAt(0).findViewById(R.id.tv_camera).performClick();

        // null here means the click started no activity for a result.
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        assertNotNull("the camera did not start", started);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
    }
}
