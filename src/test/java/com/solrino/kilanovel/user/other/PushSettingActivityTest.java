/*
 * Checks the push settings screen, opened from a bare host activity with
 * PushSettingActivity.start. The first test drives the notification switch through Robolectric's
 * NotificationManager shadow and a result from the system settings screen. The second opens the
 * anchor update list from the settings screen and pages it, so only it starts a local TestServer,
 * and it stops that server in finally.
 */
package com.solrino.kilanovel.user.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.kilanovel.R;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import xrecyclerview.XRecyclerView;

/** The new-message push settings, opened as the settings screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    @Test
    public void turningNotificationsOnInSettingsShowsOnOnReturn() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off before the screen opens, the status row must show Off.
        shadowOf(notifications).setNotificationsEnabled(false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PushSettingActivity.start(host);
        Activity page = TestServer.open(shadowOf(host).getNextStartedActivity());
        assertTrue(TestServer.shownTexts(page).contains("Off"));

        page.findViewById(R.id.rl_push_setting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        // A launch into a new task is answered cancelled at once, before the user changes anything.
        assertEquals(0, settings.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Notifications are turned on before the result comes back, so the screen can only show On
        // if it reads the status again when the result arrives, even a cancelled one.
        shadowOf(notifications).setNotificationsEnabled(true);
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(TestServer.shownTexts(page).toString(), TestServer.shownTexts(page).contains("On"));
    }

    @Test
    public void anUnconfirmedNextPageOfAnchorUpdatesEndsTheLoadMore() throws Exception {
        TestServer server = new TestServer();
        server.start();
        try {
            StringBuilder settings = new StringBuilder();
            // Twenty entries named Anchor0 to Anchor19 with ids 100 to 119; a comma goes before
            // every entry but the first.
            for (int i = 0; i < 20; i++) {
                settings.append(i == 0 ? "" : ",").append("{\"nickname\":\"Anchor").append(i)
                        .append("\",\"switcher\":true,\"anchorId\":").append(100 + i).append("}");
            }
            server.answer("/user/anchor/notification/settings?pageNo=1", "{\"settings\":[" + settings + "]}");
            // The second page is an empty object, the unconfirmed answer the test name refers to.
            server.answerBody("/user/anchor/notification/settings?pageNo=2", "{}");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PushSettingActivity.start(host);
            Activity pushSettings = TestServer.open(shadowOf(host).getNextStartedActivity());
            pushSettings.findViewById(R.id.rl_content_update).performClick();
            Activity page = TestServer.open(shadowOf(pushSettings).getNextStartedActivity());
            TestServer.waitFor(100, () -> TestServer.shownTexts(page).contains("Anchor19"));

            XRecyclerView list = page.findViewById(R.id.swipe_target);
            // Scrolling to the last row and then reporting an idle scroll state by hand is what
            // asks the list to load the next page.
            list.scrollToPosition(list.getLayoutManager().getItemCount() - 1);
            TestServer.settle(100);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            TestServer.waitFor(100, () -> server.count("/user/anchor/notification/settings?pageNo=2") == 1);
            TestServer.settle(100);
            // The test fails if the loading text is still shown after the second page's answer.
            assertFalse(TestServer.shownTexts(page).toString(), TestServer.shownTexts(page).contains("正在加载..."));
        } finally {
            server.stop();
        }
    }
}
