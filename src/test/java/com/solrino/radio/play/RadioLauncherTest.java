/*
 * Checks the launcher's server check and the play screen it leads to. The status answered for the
 * check decides whether the play screen is started, and a set id of 0 sends no request. Two more
 * tests bind the play service to one built in the test, open the play screen from the started
 * intent, and examine its details sheet text colours and the play list's clear action after
 * recreation.
 */
package com.solrino.radio.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solrino.radio.R;
import com.solrino.radio.RadioTestSupport;
import com.solrino.radio.play.forground.RadioPlayService;
import com.solrino.radio.play.launch.RadioLauncher;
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

/**
 * Playing a set goes through the server's check: the player opens for that set only when the
 * server allows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioLauncherTest {
    private final RadioTestSupport support = new RadioTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    @Test
    public void allowedSetOpensThePlayer() throws Exception {
        // The test treats this status as allowing play. The limited case answers a different
        // status along with a message.
        support.answer("/radio/drama/check", "{\"status\":11100}");
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Set id 421 and radio id 42 must reach the started intent's extras.
        RadioLauncher.startRadio(host, "test", 421, 42, null);
        final Intent[] started = new Intent[1];
        // The start follows the check response, so the host's started activities are polled. The
        // lambda keeps the intent it finds in the array for the assertions.
        RadioTestSupport.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);

        assertEquals(RadioStreamActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(421, started[0].getLongExtra(RadioStreamActivity.EXTRA_RADIO_SET_ID, 0));
        assertEquals(42, started[0].getLongExtra(RadioStreamActivity.EXTRA_RADIO_ID, 0));
    }

    @Test
    public void limitedSetStaysClosed() throws Exception {
        support.answer("/radio/drama/check", "{\"status\":11101,\"message\":\"members only\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        RadioLauncher.startRadio(host, "test", 431, 43, null);
        // Waiting for the check request and then settling gives the refusal time to be handled
        // before the test asserts that nothing started.
        RadioTestSupport.waitFor(() -> support.asked("/radio/drama/check") != null);
        RadioTestSupport.settle();

        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void missingSetIdAsksNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // A set id of 0 must stop the launcher before any request is made or any screen is
        // started.
        RadioLauncher.startRadio(host, "test", 0, 42, null);
        RadioTestSupport.settle();

        assertNull(support.asked("/radio/drama/check"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void playDetailsSheetTextIsLightOnItsDarkBackground() throws Exception {
        support.answer("/radio/drama/check", "{\"status\":11100}");
        support.answer("/radio/drama/set/detail", "{\"setId\":421,\"radioDramaId\":42,\"cvRespList\":[{\"cvNickname\":\"Ann\"}],"
                + "\"radioDramaResp\":{\"radioDramaId\":42,\"lastSetTitle\":\"2\",\"setRespList\":[{\"setId\":421}]}}");
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the play service is routed to a service built here, so the play screen can
        // bind without the service being started through the system.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioPlayService.class),
                Robolectric.setupService(RadioPlayService.class).onBind(null));
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RadioLauncher.startRadio(host, "test", 421, 42, null);
        final Intent[] started = new Intent[1];
        RadioTestSupport.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        FragmentActivity play = (FragmentActivity) TestServer.open(started[0]);
        RadioTestSupport.settle();

        // The chapter button opens the details sheet tagged tag_radio_details.
        play.findViewById(R.id.iv_radio_chapter).performClick();
        RadioTestSupport.settle();

        View sheet = ((DialogFragment) play.getSupportFragmentManager().findFragmentByTag("tag_radio_details")).requireView();
        // Three texts are checked: the set title, the title in the voice list row, and the row
        // showing the answered name Ann.
        for (View text : new View[] {sheet.findViewById(R.id.tv_set_title), sheet.findViewById(R.id.cv_list).findViewById(R.id.tv_title),
                TestServer.withText(sheet, "Ann")}) {
            // Color.luminance ranges from 0 to 1, so a value above 0.5 means light text.
            assertTrue(Color.luminance(((TextView) text).getCurrentTextColor()) > 0.5f);
        }
    }

    @Test
    public void clearingHistoryInARecreatedPlayListReloadsTheShownHistory() throws Exception {
        support.answer("/radio/drama/check", "{\"status\":11100}");
        support.answer("/radio/drama/set/detail", "{\"setId\":421,\"radioDramaId\":42,"
                + "\"radioDramaResp\":{\"radioDramaId\":42,\"setRespList\":[{\"setId\":421}]}}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioPlayService.class),
                Robolectric.setupService(RadioPlayService.class).onBind(null));
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RadioLauncher.startRadio(host, "test", 421, 42, null);
        final Intent[] started = new Intent[1];
        RadioTestSupport.waitFor(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        ActivityController<RadioStreamActivity> controller =
                Robolectric.buildActivity(RadioStreamActivity.class, started[0]).setup();
        RadioTestSupport.settle();
        // The setting button opens the play list, and the first history request follows.
        controller.get().findViewById(R.id.iv_setting).performClick();
        RadioTestSupport.waitFor(() -> support.count("/user/watch/history/list") == 1);

        FragmentActivity play = controller.recreate().get();
        // A second history request after recreation shows that the play list came back with the
        // new screen.
        RadioTestSupport.waitFor(() -> support.count("/user/watch/history/list") == 2);
        ((DialogFragment) play.getSupportFragmentManager().findFragmentByTag("tag_radio_play_list")).requireView()
                .findViewById(R.id.iv_play_list_clear).performClick();
        // Confirming the clear dialog must lead to a third history request, issued by the restored
        // list.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_dialog_confirm).performClick();

        RadioTestSupport.waitFor(() -> support.count("/user/watch/history/list") == 3);
    }
}
