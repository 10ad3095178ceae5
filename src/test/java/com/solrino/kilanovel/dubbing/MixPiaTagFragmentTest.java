/*
 * Publishes a finished dub through the tag page against two local servers, one for the app's API
 * and one for storage. Each test opens the page as the mixing step would, picks the "Harbor" tag
 * through the tag search page, fills the description and taps publish. The first test checks the
 * create request's form body and that the page closes. The second checks that a failed upload step
 * closes the progress dialog with a toast and keeps the page. Both servers start before and stop
 * after every test, after a saved login for user 7 is written.
 */
package com.solrino.kilanovel.dubbing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.solrino.base.ContainerActivity;
import com.solrino.kilanovel.R;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.StorageServer;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

import okhttp3.mockwebserver.RecordedRequest;

/** A finished dub is published from its tag page with the tag the user picked in the tag search, once even when picked twice. */
@RunWith(RobolectricTestRunner.class)
public class MixPiaTagFragmentTest {
    private final TestServer api = new TestServer();
    private final StorageServer storage = new StorageServer();

    @Before
    public void setUp() throws Exception {
        api.start();
        storage.start();
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
        storage.stop();
    }

    @Test
    public void aDubIsPublishedWithTheTagPickedInTheSearch() throws Exception {
        api.answer("/tag/search", "[{\"id\":42,\"name\":\"Harbor\"}]");
        // The upload token answer supplies credentials, a bucket and a path, so the upload step
        // can go on to creating the content.
        api.answer("/upload/token", "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucketName\":\"bkt\",\"filePath\":\"pia\"}");
        api.answer("/keyword/check", "{\"haveSensitiveWords\":false}");
        api.answer("/theme/content/create", "{\"id\":3}");
        Bundle args = new Bundle();
        args.putString("ResUnZipFilePath", new File(RuntimeEnvironment.getApplication().getCacheDir(), "material").getAbsolutePath());
        Activity page = openPage(args);

        // The same tag is picked twice; the body check below proves it is still sent only once.
        for (int pick = 0; pick < 2; pick++) {
            pickHarbor(page);
        }
        assertTrue(TestServer.shownTexts(page).contains("Harbor"));

        ((EditText) page.findViewById(R.id.video_des_et)).setText("My harbor dub");
        page.findViewById(R.id.tv_publish).performClick();

        // The create request is made asynchronously after the upload, so the test waits for it
        // before reading the recorded requests.
        TestServer.waitFor(() -> api.firstAsked("/theme/content/create") != null);
        RecordedRequest request;
        // takeRequest returns requests in arrival order, so earlier ones such as the search, token
        // and keyword check are skipped until the create request comes up.
        do {
            request = api.server.takeRequest();
        } while (!request.getPath().startsWith("/theme/content/create"));
        // The body is URL encoded, so it is decoded before the plain text checks; for example
        // "introduce=My+harbor+dub" becomes "introduce=My harbor dub".
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // "tag=42" must appear but "tag=42," must not, so the twice-picked tag is sent with no
        // second id after it.
        assertTrue(body, body.contains("tag=42") && !body.contains("tag=42,") && body.contains("introduce=My harbor dub"));
        // A successful publish ends by finishing the page, which is polled for.
        TestServer.waitFor(page::isFinishing);
    }

    /** The upload answer carries no upload data: the progress dialog closes and the user is told, the page stays. */
    @Test
    public void anUploadAnswerWithoutDataClosesTheProgressAndTellsTheUser() throws Exception {
        // Unlike the first test, no answer is set for /upload/token and no ResUnZipFilePath is
        // passed, so the reply lacks the upload fields.
        api.answer("/tag/search", "[{\"id\":42,\"name\":\"Harbor\"}]");
        api.answer("/keyword/check", "{\"haveSensitiveWords\":false}");
        Activity page = openPage(new Bundle());
        pickHarbor(page);
        ((EditText) page.findViewById(R.id.video_des_et)).setText("My harbor dub");
        page.findViewById(R.id.tv_publish).performClick();

        // The token request and the toast both follow the asynchronous publish step, so they are
        // polled for together.
        TestServer.waitFor(() -> api.firstAsked("/upload/token") != null
                && page.getString(R.string.dubbing_upload_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
    }

    /** Opens the tag page the way MixingPresenter does, for a 2 KB dub of theme 31 and material 5. */
    private static Activity openPage(Bundle args) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "dub.mp4");
        // A real file is written so that the path passed as MergedVideoPath names existing bytes.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        args.putString("MergedVideoPath", video.getAbsolutePath());
        args.putLong("ThemeId", 31);
        args.putLong("MaterialId", 5);
        // The page is launched from the application context, so its intent is taken from the
        // application's shadow.
        ContainerActivity.launch(app, MixPiaTagFragment.class, args);
        return TestServer.open(shadowOf(app).getNextStartedActivity());
    }

    /** Taps "+", searches "Harb" and picks the one tag that the search finds. */
    private static void pickHarbor(Activity page) throws Exception {
        TestServer.withText(page.getWindow().getDecorView(), "+").performClick();
        // The "+" starts the search page for a result; the same intent is used to build that page
        // and to hand the result back.
        Intent search = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity searchPage = TestServer.open(search);
        ((EditText) searchPage.findViewById(R.id.et_search_tag)).setText("Harb");
        ListView list = searchPage.findViewById(R.id.lv_search_tag);
        // The search runs asynchronously after the text changes, so the list is polled until the
        // single match appears.
        TestServer.waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Robolectric does not deliver the search page's result by itself, so its result code and
        // intent are passed to the tag page here.
        shadowOf(page).receiveResult(search, shadowOf(searchPage).getResultCode(), shadowOf(searchPage).getResultIntent());
    }
}
