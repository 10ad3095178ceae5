/*
 * Opens the complete-info form the way the login screen does, with a saved login in place, and
 * checks the birthday row against its picker dialog. A local TestServer runs around each test.
 */
package com.solrino.kilanovel.user.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.solrino.kilanovel.R;
import com.solrino.testsupport.SavedLogin;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The form a new user fills in after signing in, opened as the login screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class CompleteUserInfoActivityTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // A saved login, with 7 as its argument, is written before any screen opens.
        SavedLogin.save(RuntimeEnvironment.getApplication(), 7);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void confirmingTheBirthdayPickerAsShownFillsTheBirthday() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CompleteUserInfoActivity.launch(host, "Android_Test");
        Activity page = TestServer.open(shadowOf(host).getNextStartedActivity());

        page.findViewById(R.id.rl_user_birthday).performClick();
        // Confirming at once, without turning the picker, takes the date the dialog shows by
        // default, which the assertion below pins as 1999-01-01.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_time_picker_confirm).performClick();
        TestServer.settle();

        assertEquals("1999-01-01", ((TextView) page.findViewById(R.id.tv_input_birthday)).getText().toString());
    }
}
