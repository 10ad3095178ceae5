/*
 * Checks the question screen's starting price, its refusal of an empty question, the form body it
 * posts, and that a submit made while signed out still goes through after signing in again. The
 * first test builds the screen from a bare host activity and reads the latest toast. The others
 * use ScreenTest's from activity, openNext and server, and scan the server's requests or recorded
 * paths for the create call.
 */
package com.solrino.room.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solrino.base.AppContextHolder;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.room.R;
import com.solrino.room.core.LiveRoomTest;
import com.solrino.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Asking the host a question: the price starts one step above the highest offer, an empty
 * question is refused before anything is sent, and a question's text is sent as its content.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateNewQuestionActivityTest extends ScreenTest {

    @Before
    public void setUp() {
        // Runs before every test, before any screen is built.
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyQuestionIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The offers are 300 and 200; the price field is expected to start at 400, which is 100
        // above the highest offer.
        CreateNewQuestionActivity.start(host, 7, 4, "Room", 9, "Host", 100,
                new ArrayList<>(Arrays.asList(300, 200)));
        Intent intent = shadowOf(host).getNextStartedActivity();
        CreateNewQuestionActivity activity = Robolectric.buildActivity(CreateNewQuestionActivity.class, intent)
                .setup().get();

        assertEquals("400", ((EditText) activity.findViewById(R.id.et_question_price)).getText().toString());

        activity.findViewById(R.id.tv_submit_question).performClick();
        // Runs the main-thread work posted by the click, so the toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.ask_anchor_empty_content), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void questionTextIsSentAsContent() throws Exception {
        CreateNewQuestionActivity.start(from, 7, 4, "Room", 9, "Host", 100, new ArrayList<>(Arrays.asList(300)));
        Activity activity = openNext(from);
        ((EditText) activity.findViewById(R.id.et_question_content)).setText("Could you read the last page again?");
        activity.findViewById(R.id.tv_submit_question).performClick();

        RecordedRequest request;
        // Takes requests in arrival order and skips the ones the screen sends before the create
        // call; each wait is capped at ten seconds.
        do {
            request = server.server.takeRequest(10, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/room/question/create"));
        // The form body is URL-decoded, so the spaces and the question mark in the text compare as
        // typed.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // endsWith requires content to be the last field of the body; the whole body is used as
        // the failure message.
        assertTrue(body, body.endsWith("&content=Could you read the last page again?"));
    }

    @Test
    public void aQuestionTriedWhileSignedOutIsSentOnceSignedInAgain() throws Exception {
        CreateNewQuestionActivity.start(from, 7, 4, "Room", 9, "Host", 100, new ArrayList<>(Arrays.asList(300)));
        Activity activity = openNext(from);
        ((EditText) activity.findViewById(R.id.et_question_content)).setText("Will you sing?");
        // Signed out after the text is typed, so the first submit happens with no user.
        LoginInfoManager.getInstance().logout();
        activity.findViewById(R.id.tv_submit_question).performClick();
        // Lets the signed-out click finish its main-thread work before signing in again.
        shadowOf(Looper.getMainLooper()).idle();

        LiveRoomTest.signIn(7, "Reader");
        activity.findViewById(R.id.tv_submit_question).performClick();
        // Passes once any create request is recorded; otherwise the test fails after waitFor's ten
        // seconds.
        TestServer.waitFor(() -> server.firstAsked("/room/question/create") != null);
    }
}
