/*
 * Fills the create-group form started from MyGroupActivity and first checks that create sends
 * nothing while no cover is set. The cover then goes through the gallery and crop steps, each
 * answered with receiveResult instead of a real app. The form uploads it to the storage host, and
 * the /group/create body must name that upload's key as coverPic. The test ends when the dialog
 * saying the group awaits review is showing.
 */
package com.solrino.kilanovel.communitygroup.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.solrino.kilanovel.R;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.StorageServer;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The create-group form: the cover is picked from the gallery, cropped and uploaded to the storage
 * host, and the group goes to the server only once cover, name and introduction are all given; the
 * user is told it awaits review.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {
    private final TestServer api = new TestServer();
    private final StorageServer storage = new StorageServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        storage.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // bucketName bkt sets the path prefix under which the cover reaches the storage host, used
        // below to cut out the key.
        api.answer("/upload/token", "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucketName\":\"bkt\"}");
        api.answer("/group/create", "{\"content\":\"ok\",\"groupResp\":{\"id\":9}}");
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
        storage.stop();
    }

    @Test
    public void createsTheGroupFromItsFormWithTheUploadedCover() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small 32x18 PNG is enough to serve as both the gallery pick and the crop output.
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyGroupActivity host = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        CreateGroupActivity.start(host);
        Activity form = Robolectric.buildActivity(CreateGroupActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        ((EditText) form.findViewById(R.id.et_group_title)).setText("Cat Lovers");
        ((EditText) form.findViewById(R.id.et_group_des)).setText("All about cats");
        form.findViewById(R.id.btn_create_group).performClick();
        // With name and introduction given but no cover, the tap must send no create request.
        assertNull("no cover yet", api.firstAsked("/group/create"));

        form.findViewById(R.id.ll_add_cover).performClick();
        // Item 1 of the list dialog is the choice that starts the gallery intent read next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        // The gallery result carries the picture's file Uri; the form answers it by starting a
        // crop for a result.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop runs here, so the picture is copied to the output path the form named. The file
        // therefore exists when the crop result arrives.
        java.nio.file.Files.copy(picture.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Create is tapped again only after the change-cover label shows, meaning the form took
        // the cropped cover.
        TestServer.waitFor(() -> form.findViewById(R.id.tv_create_group_change_cover).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.btn_create_group).performClick();

        TestServer.waitFor(() -> api.firstAsked("/group/create") != null);
        RecordedRequest request;
        do {
            request = api.server.takeRequest();
        } while (!request.getPath().startsWith("/group/create"));
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertEquals(1, storage.uploaded.size());
        // An uploaded entry starts with its request path; "/bkt/cover-key.jpg ..." gives the key
        // "cover-key.jpg", which the create body must carry as coverPic.
        String coverKey = storage.uploaded.get(0).split(" ")[0].substring("/bkt/".length());
        assertTrue(body, body.contains("name=Cat Lovers") && body.contains("introduce=All about cats")
                && body.contains("coverPic=" + coverKey) && body.contains("uid=7"));
        final String notice = form.getString(R.string.create_group_need_manual_check);
        // The notice may show after the request, so the test waits for a showing dialog that holds
        // that text.
        TestServer.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && TestServer.withText(dialog.getWindow().getDecorView(), notice) != null;
        });
    }
}
