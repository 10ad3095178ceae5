/*
 * Drives the publish flows end to end under Robolectric. A stub media provider feeds the picker, a
 * local API server answers the app's calls, and a storage server receives the uploaded files. Each
 * test opens the real pages through the intents Robolectric records and taps the views a user
 * would tap. It then finds the request the app posted and checks its decoded body and how many
 * files were stored. setUp must run first: it signs in user 7, answers the upload-token,
 * joined-groups and sensitive-word calls, and registers the provider.
 */
package com.solrino.kilanovel.community.imagetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.MyGroupActivity;
import com.solrino.kilanovel.tabhome.publish.PublishHelper;
import com.solrino.base.publish.PublishTagManager;
import com.solrino.base.publish.PublishTaskManager;
import com.solrino.kilanovel.tabhome.AudioPublishActivity;
import com.solrino.library.view.TitleBar;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * A signed-in user posts from the publish panel: pictures picked in the album, or a video picked
 * in the publish page's picker, are uploaded to the storage host and posted with what was typed;
 * a failed upload keeps the page and tells the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
    /**
     * API server whose canned answers the app reads. Its recorded requests are what the tests
     * inspect.
     */
    private final TestServer api = new TestServer();
    /**
     * Storage host for the files. The tests count its uploaded collection after each post, and the
     * failure test calls fail() on it first.
     */
    private final StorageServer storage = new StorageServer();
    private Application app;

    /** The device's media as the picker reads it: rows of (path, name, size) or (path, duration). */
    public static class Media extends ContentProvider {
        /**
         * The provider rows are static because Robolectric creates the provider instance itself,
         * so tests can reach it only through these fields. They start empty, and each test that
         * opens a picker sets the rows it needs.
         */
        static Object[][] images = new Object[0][];
        static Object[][] videos = new Object[0][];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so every row must have as
            // many values as the picker asks for; addRow throws on a row of a different length.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI that contains "video" gets the video rows, and every other query gets the
            // image rows.
            for (Object[] row : uri.toString().contains("video") ? videos : images) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        api.start();
        storage.start();
        app = RuntimeEnvironment.getApplication();
        // Saves a login for user 7. The upload paths the tests expect, "dyn/7_", start with the
        // token's filePath followed by this id.
        SavedLogin.save(app, 7);
        // Credentials the app fetches before it stores a file. The filePath "dyn" is the prefix
        // the assertions later look for in the posted url.
        api.answer("/upload/token", "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucketName\":\"bkt\",\"filePath\":\"dyn\"}");
        // The user's joined groups. Group 5 here is the "tags":"5" that the picture post is
        // checked for.
        api.answer("/group/join/list", "{\"groupList\":[{\"id\":5,\"name\":\"Cat Lovers\"}]}");
        api.answer("/keyword/check", "{\"haveSensitiveWords\":false}");
        // Sends media store queries to the Media stub above instead of the device's media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
        storage.stop();
    }

    /**
     * Writes a file into the app's cache. When picture is true it is a 40 by 30 PNG, and the
     * picture post is checked for width 40. Otherwise it is 2048 zero bytes, the size=2048 the
     * video and audio posts are checked for.
     */
    private File file(String name, boolean picture) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (picture) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[2048]);
            }
        }
        return file;
    }

    /** The picker opened by the intent, with its grid laid out once the media are read. */
    private static RecyclerView openPicker(Intent pick) throws Exception {
        // The picker fills its grid only after it reads the media, so the count is waited for
        // first. Measuring and laying out at 1080 by 1920 then creates the first cell, so
        // getChildAt(0) is not null when a test taps it.
        Activity picker = TestServer.open(pick);
        RecyclerView grid = picker.findViewById(R.id.mis_grid);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private String bodyOf(String path) throws Exception {
        // Waits until the path has been requested, then drains requests in arrival order until one
        // matches. Requests before the match are discarded, so a later call sees only newer ones.
        TestServer.waitFor(() -> api.firstAsked(path) != null);
        RecordedRequest request;
        do {
            request = api.server.takeRequest();
        } while (!request.getPath().startsWith(path));
        // Form bodies are URL-decoded so typed values such as "A walk by the sea" can be matched
        // as written.
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    /** The publish page opened by the intent, with the description typed and publish tapped. */
    private Activity publishPictures(Intent open, String text) throws Exception {
        // setup takes the page through create, start and resume, and settle lets its startup work
        // finish before the text is typed.
        Activity page = Robolectric.buildActivity(PublishImageActivity.class, open).setup().get();
        TestServer.settle();
        ((EditText) page.findViewById(R.id.et_img_des)).setText(text);
        page.findViewById(R.id.tv_publish).performClick();
        return page;
    }

    @Test
    public void picturesPickedFromThePublishPanelArePostedWithTheirText() throws Exception {
        // Answer to the picture post. The page is expected to finish once it arrives.
        api.answer("/imgtxt/add", "{\"data\":[{\"itemType\":9}]}");
        File picture = file("cat.png", true);
        Media.images = new Object[][]{{picture.getAbsolutePath(), "cat.png", picture.length()}};
        MyGroupActivity host = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        // Opens the publish panel from a group page, as the app does.
        PublishHelper.openPublish(host);
        TestServer.settle();
        Fragment panel = host.getSupportFragmentManager().findFragmentByTag("PublishProductPresenter");
        panel.getView().findViewById(R.id.create_img_text_layout).performClick();
        // The album entry is found by its text in the dialog the picture-and-text button opens.
        TestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.group_picker_album)).performClick();
        // The picker is started for result. Its intent is kept so that receiveResult can match the
        // result to that request.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        RecyclerView grid = openPicker(pick);
        // Tapping the first cell's select frame marks the picture, and commit sets the picker's
        // result.
        grid.getChildAt(0).findViewById(R.id.fl_select_status_frame).performClick();
        Activity picker = (Activity) grid.getContext();
        picker.findViewById(R.id.mis_commit).performClick();
        // Delivers the picker's result to the host, as the system would when the picker closes.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // After the result, the host starts the publish page with the chosen picture, and that
        // page is opened from the recorded intent.
        Activity page = publishPictures(shadowOf(host).getNextStartedActivity(), "My cat today");

        String body = bodyOf("/imgtxt/add");
        // Expects the typed text, group 5 from the joined list, an upload path under dyn/7_, and
        // the PNG's width of 40.
        assertTrue(body, body.contains("\"introduce\":\"My cat today\"") && body.contains("\"tags\":\"5\"")
                && body.contains("\"url\":\"dyn/7_") && body.contains("\"width\":40"));
        // Exactly one file is stored for the one picture.
        assertEquals(1, storage.uploaded.size());
        TestServer.waitFor(page::isFinishing);
    }

    @Test
    public void aVideoPickedOnThePublishPageIsPostedWithItsTitleAndDescription() throws Exception {
        api.answer("/small/video/add", "{\"data\":[{\"itemType\":1}]}");
        File video = file("clip.mp4", false);
        // One video row of (path, duration) with a duration of 10000.
        Media.videos = new Object[][]{{video.getAbsolutePath(), 10000L}};
        PublishImageActivity.start(app, true);
        Activity imagePage = Robolectric.buildActivity(PublishImageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The page opened with true starts the picker for result at once, and that request is read
        // back here.
        Intent pick = shadowOf(imagePage).getNextStartedActivityForResult().intent;
        RecyclerView grid = openPicker(pick);
        // Tapping a video starts the video page and sets the picker's result. The picture page
        // receives that result and is expected to close.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        Activity picker = (Activity) grid.getContext();
        Intent videoPage = shadowOf(picker).getNextStartedActivity();
        // Passes back the code and intent the picker set, whatever they are.
        shadowOf(imagePage).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue("the picture page closes for the video's", imagePage.isFinishing());

        Activity page = TestServer.open(videoPage);
        ((EditText) page.findViewById(R.id.et_video_title)).setText("Sunset");
        ((EditText) page.findViewById(R.id.video_des_et)).setText("A walk by the sea");
        page.findViewById(R.id.tv_publish).performClick();
        // A confirm dialog may appear after publish is tapped. If one with the confirm text is
        // shown it is accepted; otherwise publishing goes on without it.
        View mobileData = TestServer.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.msg_sure));
        if (mobileData != null) {
            mobileData.performClick();
        }

        String body = bodyOf("/small/video/add");
        // Expects the upload path, the 2048-byte size, both typed fields, and fromWhere=2.
        assertTrue(body, body.contains("url=dyn/7_") && body.contains("size=2048") && body.contains("title=Sunset")
                && body.contains("introduce=A walk by the sea") && body.contains("fromWhere=2"));
        assertEquals(1, storage.uploaded.size());
        TestServer.waitFor(page::isFinishing);
    }

    @Test
    public void anAudioPostIsUploadedToTheAudioStorageHost() throws Exception {
        api.answer("/audio/add", "{\"data\":[{\"itemType\":37}]}");
        File audio = file("voice.mp3", false);
        // The group is chosen before the audio page opens, since this flow has no picker or panel.
        PublishTagManager.getInstance().setGroupInfo(5, "Cat Lovers", 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AudioPublishActivity.start(host, audio.getAbsolutePath(), 12);
        // The page is built from the intent that AudioPublishActivity.start recorded on the host.
        Activity page = Robolectric.buildActivity(AudioPublishActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ((TitleBar) page.findViewById(R.id.tb_audio_publish_bar)).rightTextView.performClick();

        // The title bar's right text is what publishes here. The body should carry a url
        // containing the .mp3 name and size=2048.
        String body = bodyOf("/audio/add");
        assertTrue(body, body.contains("url=") && body.contains(".mp3") && body.contains("size=2048"));
        assertEquals(1, storage.uploaded.size());
        // The post ends on the main looper; the next test's post starts only once this one has.
        TestServer.waitFor(() -> PublishTaskManager.getInstance().getTaskCount() == 0);
    }

    @Test
    public void aFailedUploadKeepsThePageAndTellsTheUser() throws Exception {
        // Every upload now fails, so the post request should never be sent.
        storage.fail();
        File picture = file("cat.png", true);
        // The picture list is built directly, so the page opens without going through the picker.
        java.util.ArrayList<me.nereo.multi_image_selector.bean.Image> images = new java.util.ArrayList<>();
        images.add(new me.nereo.multi_image_selector.bean.Image(picture.getAbsolutePath(), "cat.png"));
        PublishImageActivity.start(app, images);

        Activity page = publishPictures(shadowOf(app).getNextStartedActivity(), "My cat today");

        // Waits for the retry toast. ShadowToast keeps the text of the latest toast shown.
        TestServer.waitFor(() -> app.getString(R.string.publish_failed_retry).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // No picture post was requested after the failed upload.
        assertEquals(null, api.firstAsked("/imgtxt/add"));
    }

    /** A publish page recreated, as after a rotation, keeps what was typed and does not open the picker again. */
    @Test
    public void aRecreatedPublishPageKeepsItsTextAndOpensNoPickerAgain() throws Exception {
        // Opened with true, the page starts the picker on launch.
        PublishImageActivity.start(app, true);
        ActivityController<PublishImageActivity> page = Robolectric.buildActivity(PublishImageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The launch and the picker it opened.
        while (shadowOf(page.get()).getNextStartedActivityForResult() != null) {
        }
        ((EditText) page.get().findViewById(R.id.et_img_des)).setText("My cat today");

        // Earlier starts were drained before typing, so any start found after this rebuild must
        // come from the recreated page.
        page.recreate();
        TestServer.settle();

        assertEquals("My cat today", ((EditText) page.get().findViewById(R.id.et_img_des)).getText().toString());
        // Null means the recreated page started nothing for result.
        assertNull(shadowOf(page.get()).getNextStartedActivityForResult());
    }

    /** A group's panel closed while its party request runs: the answer opens no page. */
    @Test
    public void aGroupPanelClosedBeforeThePartyAnswerOpensNothing() throws Exception {
        MyGroupActivity host = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        // The group JSON marks the user as leader of group 5.
        PublishHelper.startPublish(host, new Gson().fromJson("{\"id\":5,\"name\":\"Cat Lovers\",\"isLeader\":1}", DataGroup.class));
        TestServer.settle();
        DialogFragment panel = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("PublishProductPresenter");
        // The party entry asks for confirmation in a dialog, and confirming sends the check
        // request.
        panel.getView().findViewById(R.id.create_party_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_confirm).performClick();
        panel.dismiss();
        // Runs the dismissal now, so the panel is gone before the answer can arrive.
        host.getSupportFragmentManager().executePendingTransactions();

        // Once the check has been asked, settle lets its answer be handled before the test checks
        // for started pages.
        TestServer.waitFor(() -> api.firstAsked("/party/create/check") != null);
        TestServer.settle();
        // No page was started by the late answer.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
