/*
 * Tests NovelEndingSettingActivity, started for an ending through its launch method and built from
 * the captured intent. The first test checks that the confirm button follows the name field: it
 * stays off for blanks and turns on for real text. The second test stubs the storage host and the
 * account on ServiceHub and answers the upload token locally. It feeds the gallery and crop
 * results back to the activity so a cover is uploaded to a MockWebServer, then confirms and reads
 * the ending the activity returns.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.Gson;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.CommonService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.ending.NovelEndingSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * An ending with a cover can be saved only once its name holds more than blanks; a cover uploaded
 * here goes back with its full address.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelEndingSettingActivityTest {
    /**
     * Answers the app's own requests, including /upload/token in the cover test.
     */
    private final NovelTestSupport support = new NovelTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void blankNameKeepsConfirmOff() {
        // The ending already has a cover url but no name, so the name alone decides the confirm
        // button.
        DataNovelEnding ending = new DataNovelEnding();
        ending.setUrl("http://localhost/cover.png");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovelEndingSettingActivity.start(host, 2, 5L, ending, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        NovelEndingSettingActivity activity =
                Robolectric.buildActivity(NovelEndingSettingActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.tv_ending_name);

        // Three spaces count as blank. The looper is idled so that work posted by the text change
        // runs before the check.
        name.setText("   ");
        ShadowLooper.idleMainLooper();
        assertFalse(activity.findViewById(R.id.tv_ending_setting_confirm).isEnabled());

        // Real text in the name turns confirm on, since the ending already has a cover.
        name.setText("Home");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.tv_ending_setting_confirm).isEnabled());
    }

    @Test
    public void anUploadedCoverGoesBackWithItsFullAddress() throws Exception {
        MockWebServer storage = new MockWebServer();
        // The storage server: a path ending in "?uploads" starts an upload and gets upload id U1.
        // A path with partNumber takes a part and answers only an ETag header. Any other path
        // completes the upload.
        storage.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Just enough of a multipart upload: start it, take the part, complete it.
                String path = request.getPath();
                MockResponse answer = new MockResponse().addHeader("Content-Type", "application/xml").addHeader("ETag", "\"E\"");
                if (path.endsWith("?uploads")) {
                    return answer.setBody("<InitiateMultipartUploadResult><UploadId>U1</UploadId></InitiateMultipartUploadResult>");
                }
                return path.contains("partNumber") ? answer : answer.setBody("<CompleteMultipartUploadResult><ETag>\"E\"</ETag></CompleteMultipartUploadResult>");
            }
        });
        storage.start();
        ServiceHub hub = ServiceHub.getInstance();
        // The storage host is pointed at the local server, on whatever port it took.
        hub.setCommonService(NovelTestSupport.stub(CommonService.class, "getHangzhouOssHost", "http://127.0.0.1:" + storage.getPort()));
        // A logged-in account with uid 1, built from JSON into DataLogin.
        hub.setAccountService(NovelTestSupport.stub(AccountService.class, "getUid", 1L, "isLogin", true,
                "getLoginData", new Gson().fromJson("{\"id\":1,\"uid\":1}", DataLogin.class)));
        // Upload credentials and bucket name, as the upload code reads them from the server.
        support.answer("/upload/token", "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucketName\":\"bkt\"}");
        DataNovelEnding ending = new DataNovelEnding();
        // The ending has a name, so only the cover stands between it and confirm.
        ending.setName("Home");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovelEndingSettingActivity.start(host, 2, 5L, ending, 0);
        NovelEndingSettingActivity activity = Robolectric.buildActivity(NovelEndingSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // The cover is taken from the gallery and cropped, as the phone's pickers would answer.
        activity.findViewById(R.id.tv_change_cover).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // A 64 by 36 picture is written as a PNG, to be handed over as the gallery pick.
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        File file = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery's answer is the file's uri, and the activity then starts a crop for it.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The crop is expected to write to the EXTRA_OUTPUT uri the activity passed, so the
        // picture is written to that path.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Confirm turning on means the cropped cover was uploaded and the ending is complete.
        NovelTestSupport.waitFor(100, () -> activity.findViewById(R.id.tv_ending_setting_confirm).isEnabled());
        // The storage server is stopped before confirm, so the address read below must come from
        // the upload that has already finished.
        storage.shutdown();

        activity.findViewById(R.id.tv_ending_setting_confirm).performClick();
        // The ending comes back as a Serializable extra under "DataNovelEnding".
        String url = ((DataNovelEnding) shadowOf(activity).getResultIntent().getSerializableExtra("DataNovelEnding")).getUrl();
        // The returned url must be a full address ending in ".png", not a bare storage key.
        assertTrue(url, url.startsWith("https://img.example/1") && url.endsWith(".png"));
    }
}
