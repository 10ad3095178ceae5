/*
 * Walks the double photo flow from the studio to the result. The studio lists one template and the
 * group page one follower; completing starts the photo delegate, which starts the result page with
 * the composed photo's path. The server answers the template, followers, the fan's current model
 * and the template's resource, whose URL points back at the server. A custom dispatcher serves an
 * in-memory zip for any /files/ path. The composed photo is read from disk and must have the
 * template's 20 by 10 size and the scene's red.
 */
package com.solrino.kilanovel.tabme.makeface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.photo.PhotoActivityDelegate;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The photo studio: a double photo's template picked, a fan picked to stand beside the user, and
 * the photo composed on the template's scene.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoStudioTest {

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
    public void aPhotoIsComposedOnThePickedTemplatesScene() throws Exception {
        // One template group of resource type 31 with one template, resource 801, sized 20 by 10.
        // The result photo must come out at this size.
        server.answer("/pendant/pic/template/agg/list", "{\"data\":[{\"resourceFileType\":31,\"pendantRespList\":"
                + "[{\"id\":61,\"resId\":801,\"resourceFileType\":31,\"width\":20,\"height\":10}]}]}");
        // The single follower, uid 9, is the fan picked. The final check expects the current model
        // request to carry uid=9.
        server.answer("/userrelation/getfollowers", "{\"listData\":[{\"user\":{\"uid\":9,\"nickname\":\"Fan Nine\"}}]}");
        // The fan's model; the user's own model is passed to the studio directly below.
        server.answer("/user/kface/curr/get", "{\"id\":15,\"protocol\":\"{\\\"sex\\\":2,\\\"components\\\":{}}\"}");
        server.answer("/pendant/resource/batch/get", "{\"data\":[]}");
        // The resource's file is a URL under /files/ on the test server, the prefix the dispatcher
        // below answers with the zip.
        server.answer("/pendant/resource/get", "{\"id\":801,\"name\":\"scene\",\"androidFileName\":\""
                + server.server.url("/files/scene.zip") + "\"}");
        final byte[] scene = redSceneZip();
        // Keeps the current dispatcher so every path outside /files/ still gets its canned reply.
        final okhttp3.mockwebserver.Dispatcher answers = server.server.getDispatcher();
        server.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) throws InterruptedException {
                // The zip bytes go in a Buffer, so the body carries the binary content unchanged.
                return request.getPath().startsWith("/files/") ? new MockResponse().setBody(new Buffer().write(scene))
                        : answers.dispatch(request);
            }
        });
        DataSingleVirtualModel model = new Gson().fromJson(
                "{\"id\":5,\"protocol\":\"{\\\"sex\\\":1,\\\"components\\\":{}}\"}", DataSingleVirtualModel.class);
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoStudioActivity.start(portal, model);
        // Robolectric does not start activities on its own. Each step reads the intent from the
        // previous activity's shadow and builds the next activity from it.
        PhotoStudioActivity studio = Robolectric.buildActivity(PhotoStudioActivity.class,
                shadowOf(portal).getNextStartedActivity()).setup().get();
        final RecyclerView doubles = studio.findViewById(R.id.rv_double_photo);
        // Waits for the template list to bind before tapping its first item.
        TestServer.waitFor(() -> doubles.findViewHolderForAdapterPosition(0) != null);

        doubles.findViewHolderForAdapterPosition(0).itemView.performClick();
        PhotoGroupActivity group = Robolectric.buildActivity(PhotoGroupActivity.class,
                shadowOf(studio).getNextStartedActivity()).setup().get();
        final RecyclerView fans = group.findViewById(R.id.swipe_target);
        // Waits for the follower list to bind before picking the fan.
        TestServer.waitFor(100, () -> fans.findViewHolderForAdapterPosition(0) != null);
        fans.findViewHolderForAdapterPosition(0).itemView.performClick();
        group.findViewById(R.id.tv_complete).performClick();
        // The delegate is not started synchronously by the completion tap, so the test waits for
        // its intent.
        TestServer.waitFor(() -> shadowOf(group).peekNextStartedActivity() != null);
        final PhotoActivityDelegate delegate = Robolectric.buildActivity(PhotoActivityDelegate.class,
                shadowOf(group).getNextStartedActivity()).setup().get();
        // The delegate starts the result page only after the resource is fetched and the photo
        // composed, so this wait is the longest step.
        TestServer.waitFor(100, () -> shadowOf(delegate).peekNextStartedActivity() != null);

        Intent result = shadowOf(delegate).getNextStartedActivity();
        assertEquals(PhotoGroupResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(server.firstAsked("/user/kface/curr/get").contains("uid=9"));
        // The photo's path comes as the photo_path extra of the result page's intent.
        BufferedImage photo = ImageIO.read(new File(result.getStringExtra("photo_path")));
        assertEquals(20, photo.getWidth());
        assertEquals(10, photo.getHeight());
        // The point (15, 5) lies inside the 20 by 10 picture. 0xFFFF0000 is the opaque red that
        // redSceneZip paints.
        assertEquals(0xFFFF0000, photo.getRGB(15, 5));
    }

    /** The template's resource: a folder with its scene, a red picture of 20 by 10. */
    private static byte[] redSceneZip() throws Exception {
        // The red picture is made with Android's Bitmap under Robolectric and written as PNG, so
        // it can be read back as an image after composing.
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the stream, which writes the zip's central directory before
        // the bytes are taken.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The picture goes in a scene folder as scene.png, the folder the method's comment
            // describes.
            out.putNextEntry(new ZipEntry("scene/scene.png"));
            out.write(png.toByteArray());
            out.closeEntry();
        }
        return zip.toByteArray();
    }
}
