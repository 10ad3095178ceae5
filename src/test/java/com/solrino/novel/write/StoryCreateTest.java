/*
 * Runs the whole story-creation flow: open the story list, pick the dialogue kind, fill two roles
 * with names and pictures, then send a first line from the editor. A second mock server stands in
 * for object storage and answers the three steps of a multipart upload. The backend answers give
 * novel id 7, chapter id 12 and role id 3, and the test checks that each request carries ids taken
 * from the answer before it. Requests are drained once and cached in bodies, because taking a
 * recorded request removes it from the server.
 */
package com.solrino.novel.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.CommonService;
import com.solrino.base.app.ServiceHub;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.kilanovel.app.bridge.AppNavigatorImpl;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.NovelTestSupport;
import com.solrino.novel.R;
import com.solrino.novel.write.story.edit.StoryEditActivity;
import com.solrino.novel.write.story.role.StoryRoleManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A user creates a story from the story page: picks its kind, names its leading role and gives it
 * a picture (uploaded to a local storage server), and types the first line; the roles, the new
 * chapter and the line each reach the backend as typed.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryCreateTest {
    private final NovelTestSupport support = new NovelTestSupport();
    private final MockWebServer storage = new MockWebServer();
    /**
     * Holds every backend request read so far as "path body". Draining consumes requests, so later
     * lookups must search this cache. It is synchronized because the list is shared state that
     * lookups read and append to.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        support.start();
        // The dispatcher must be set before start, so the first upload request already gets these
        // answers.
        storage.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Just enough of a multipart upload: start it, take the part, complete it.
                String path = request.getPath();
                // Every answer carries an XML content type and an ETag header, which the part
                // answer returns with no body.
                MockResponse answer = new MockResponse().addHeader("Content-Type", "application/xml").addHeader("ETag", "\"E\"");
                // A path ending in "?uploads" starts the upload and gets upload id U1.
                if (path.endsWith("?uploads")) {
                    return answer.setBody("<InitiateMultipartUploadResult><UploadId>U1</UploadId></InitiateMultipartUploadResult>");
                }
                // A request with a part number is a part upload and gets only the headers. Any
                // other request completes the upload.
                return path.contains("partNumber") ? answer : answer.setBody("<CompleteMultipartUploadResult><ETag>\"E\"</ETag></CompleteMultipartUploadResult>");
            }
        });
        storage.start();
        ServiceHub hub = ServiceHub.getInstance();
        // Returns the storage server's address from the stubbed method, so pictures upload
        // locally.
        hub.setCommonService(NovelTestSupport.stub(CommonService.class, "getHangzhouOssHost", "http://127.0.0.1:" + storage.getPort()));
        DataLogin login = new Gson().fromJson("{\"id\":1,\"uid\":1}", DataLogin.class);
        // Signs in uid 1. The login data is parsed from JSON with id and uid set to 1.
        hub.setAccountService(NovelTestSupport.stub(AccountService.class, "getUid", 1L, "getToken", "token-create",
                "isLogin", true, "getLoginData", login));
        // Upload credentials; their values only need to be present for the upload to start.
        support.answer("/upload/token", "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucketName\":\"bkt\"}");
        // The role answer gives the novel id 7 and Ann role id 3 as leader. The chapter and line
        // requests later reuse these ids.
        support.answer("/novel/role/batch/add", "{\"novelInfo\":{\"novelId\":7},\"roles\":[{\"roleId\":3,\"name\":\"Ann\",\"isLeader\":1}]}");
        // The chapter answer gives chapter id 12, which the line request must carry.
        support.answer("/novel/chapter/create", "{\"chapterId\":12,\"novelId\":7}");
        support.answer("/novel/dialog/insert", "{\"dialogId\":100,\"content\":\"Hello there\",\"roleId\":3,\"contentType\":1,"
                + "\"roleResp\":{\"roleId\":3,\"name\":\"Ann\",\"isLeader\":1}}");
    }

    @After
    public void tearDown() throws Exception {
        // Storage is shut down before the backend server is stopped.
        storage.shutdown();
        support.stop();
    }

    /** Taps a role's picture, takes one from the gallery and crops it, as the phone's pickers would answer. */
    private static void pickPicture(Activity roles, View head) throws Exception {
        head.performClick();
        // The picture tap opens an alert dialog whose list offers the picture sources.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Chooses position 1 in the list. The code after it expects a gallery pick to have been
        // started for a result.
        choices.performItemClick(null, 1, 1);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A real 40x40 PNG is written to the cache directory, because the screen receives a file
        // Uri it can read.
        File file = new File(roles.getCacheDir(), "role.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(roles).getNextStartedActivityForResult();
        // Answers the gallery request with the file's Uri, which is expected to start a crop
        // request next.
        shadowOf(roles).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(roles).getNextStartedActivityForResult();
        // The crop request names its output location in EXTRA_OUTPUT. The test writes the picture
        // there itself before reporting success.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data. The screen finds the picture at the output location it
        // chose.
        shadowOf(roles).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** Types the name of the group's first role and gives it a picture, waiting for its upload. */
    private void nameRole(Activity roles, int groupId, String name, int uploadRequests) throws Exception {
        // The first child of the group's first child is taken as the role's row.
        View role = ((ViewGroup) ((ViewGroup) roles.findViewById(groupId)).getChildAt(0)).getChildAt(0);
        ((EditText) role.findViewById(R.id.iv_role_name)).setText(name);
        pickPicture(roles, role.findViewById(R.id.iv_role_header));
        // One upload takes three storage requests: start, part and complete. The first role waits
        // for 3 and the second for 6, since the count never resets. The wait is polled in 100 ms
        // turns.
        NovelTestSupport.waitFor(100, () -> storage.getRequestCount() >= uploadRequests);
        // Lets the main thread finish handling the upload before the next role is filled.
        NovelTestSupport.settle();
    }

    private String body(String path) throws Exception {
        // Drains every request already recorded, with zero wait, into the cache. Earlier requests
        // stay found even after they are consumed.
        for (RecordedRequest request; (request = support.server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            bodies.add(request.getPath() + " " + request.getBody().readUtf8());
        }
        for (String body : bodies) {
            // Returns the first cached request whose path starts with the given prefix. It returns
            // null when none matched.
            if (body.startsWith(path)) {
                return body;
            }
        }
        return null;
    }

    @Test
    public void theNewStorysRoleChapterAndLineReachTheBackendAsTyped() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the story list through the app navigator, as the app does.
        new AppNavigatorImpl().openStoryCreate(host);
        Activity stories = ScreenTest.openNext(host);
        NovelTestSupport.settle();
        stories.findViewById(R.id.tv_story_create_emptycreate).performClick();
        Activity kind = ScreenTest.openNext(stories);
        // Chooses the dialogue kind before creating, so the create button starts the role manager
        // for a result.
        kind.findViewById(R.id.iv_dialogue).performClick();
        kind.findViewById(R.id.tv_create_novel).performClick();
        ShadowActivity.IntentForResult toRoles = shadowOf(kind).getNextStartedActivityForResult();
        // The role manager is built from the intent the kind screen fired, so it gets the same
        // extras.
        Activity roles = Robolectric.buildActivity(StoryRoleManagerActivity.class, toRoles.intent).setup().get();

        // A new story starts with one empty leading and one empty supporting role: the user fills both.
        nameRole(roles, R.id.ll_storyrole_leadercontent, "Ann", 3);
        nameRole(roles, R.id.ll_storyrole_costarcontent, "Bob", 6);
        // The title bar's right button submits the roles. The screen finishes once the role answer
        // has come back.
        roles.findViewById(R.id.tv_title_bar_right).performClick();
        NovelTestSupport.waitFor(() -> roles.isFinishing());
        Intent toEditor = shadowOf(roles).getNextStartedActivity();
        assertEquals(StoryEditActivity.class.getName(), toEditor.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(StoryEditActivity.class, toEditor).setup().get();
        // Taps the visible text "Ann" in the editor before the line is typed. The line is then
        // expected to carry Ann's role id 3.
        NovelTestSupport.tapText(editor.getWindow().getDecorView(), "Ann");
        EditText line = editor.findViewById(R.id.et_story_edit);
        line.setText("Hello there");
        // Sending through the editor action posts the line to the backend.
        line.onEditorAction(EditorInfo.IME_ACTION_SEND);
        NovelTestSupport.waitFor(() -> support.asked("/novel/dialog/insert"));

        String roleBody = body("/novel/role/batch/add");
        // The role batch is sent with novelId -1, both roles with their leader flags (1 for Ann, 0
        // for Bob), and an uploaded .png picture path.
        assertTrue(roleBody, roleBody.contains("\"novelId\":-1") && roleBody.contains("\"isLeader\":1,\"name\":\"Ann\"")
                && roleBody.contains("\"isLeader\":0,\"name\":\"Bob\"") && roleBody.contains(".png\""));
        // The chapter request uses the novel id 7 from the role answer.
        assertTrue(body("/novel/chapter/create").contains("novelId=7"));
        String lineBody = body("/novel/dialog/insert");
        // The line request carries chapter id 12 from the chapter answer and role id 3 from the
        // role answer.
        assertTrue(lineBody, lineBody.contains("\"chapterId\":12") && lineBody.contains("\"content\":\"Hello there\"")
                && lineBody.contains("\"roleId\":3"));
    }
}
