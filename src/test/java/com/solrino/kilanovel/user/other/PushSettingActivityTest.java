package com.solrino.kilanovel.user.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solrino.kilanovel.R;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The new-message push settings, opened as the settings screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    @Test
    public void turningNotificationsOnInSettingsShowsOnOnReturn() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PushSettingActivity.start(host);
        Activity page = TestServer.open(shadowOf(host).getNextStartedActivity());
        assertTrue(TestServer.shownTexts(page).contains("Off"));

        page.findViewById(R.id.rl_push_setting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        // A launch into a new task is answered cancelled at once, before the user changes anything.
        assertEquals(0, settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        shadowOf(notifications).setNotificationsEnabled(true);
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(TestServer.shownTexts(page).toString(), TestServer.shownTexts(page).contains("On"));
    }
}
