/*
 * Drives the profile editor in two tests. One sets a login user whose character data carries a
 * single title and reads that title from the titles row. The other opens the birthday wheel, drags
 * the year wheel to its end, confirms, and reads the form body the server receives. A small helper
 * sends a down, move, up sequence to move a wheel. from, openNext and server come from the shared
 * screen base class.
 */
package com.solrino.person.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrino.base.app.ServiceHub;
import com.solrino.kilanovel.ScreenTest;
import com.solrino.library.view.wheelpicker.view.WheelCurvedPicker;
import com.solrino.library.view.wheelpicker.widget.curved.WheelDatePicker;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The profile editor's birthday wheel opens at the server's birthday and sends the date picked;
 * its titles row shows the title tags the user has.
 */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoBirthdayTest extends ScreenTest {

    /**
     * All three events share one time stamp and an x of 10. Down is at y 0 and the move and up are
     * at dy, so a negative dy drags the view upward by that many pixels.
     */
    private static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : dy, 0));
        }
    }

    @Test
    public void aUserWithOneTitleTagSetSeesThatTitle() throws Exception {
        // The login user's character data holds one filled title, Brave, which the titles row must
        // show.
        ServiceHub.getInstance().getLoginService().updateLoginUser(new Gson().fromJson(
                "{\"id\":7,\"uid\":7,\"nickname\":\"Reader\",\"userCharacterResp\":"
                        + "{\"nicknameOne\":{\"id\":3,\"name\":\"Brave\"}}}", DataLogin.class));
        EditUserInfoActivity.startEditUserInfo(from, false);
        Activity page = openNext(from);
        TextView title = page.findViewById(R.id.user_titles).findViewById(R.id.right_tv);
        assertEquals("Brave", title.getText().toString());
    }

    @Test
    public void theWheelOpensAtTheServersBirthdayAndSendsThePickedDate() throws Exception {
        ServiceHub.getInstance().getLoginService().updateLoginUser(new Gson().fromJson(
                "{\"id\":7,\"uid\":7,\"nickname\":\"Reader\",\"birthday\":\"1996-04-12\"}", DataLogin.class));
        EditUserInfoActivity.startEditUserInfo(from, true);
        Activity page = openNext(from);
        page.findViewById(R.id.birthday).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelDatePicker wheel = dialog.findViewById(R.id.wdp_birthday);
        // The wheel opens on the birthday held by the login user.
        assertEquals("1996-04-12", wheel.getDate());

        WheelCurvedPicker years = (WheelCurvedPicker) wheel.getChildAt(0);
        // Dragging 100000 pixels upward carries the year wheel past its end, so it comes to rest
        // on the last year in its data.
        drag(years, -100000);
        // This lets the scroll finish before the year data is read and the pick is confirmed.
        TestServer.settle(100);
        List<String> yearList = years.getData();
        dialog.findViewById(R.id.tv_dialog_time_picker_confirm).performClick();
        RecordedRequest request;
        do {
            // Other requests may arrive first, so requests are taken until one for setUserInfo
            // comes in. Each take waits up to ten seconds.
            request = server.server.takeRequest(10, TimeUnit.SECONDS);
        } while (!request.getPath().startsWith("/user/setUserInfo"));
        // The form body is URL-decoded so that the date can be matched as plain text.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // The month and day stay at 04-12, so only the year moved, to the last entry in the
        // wheel's data.
        assertTrue(body, body.contains("birthday=" + yearList.get(yearList.size() - 1) + "-04-12"));
    }
}
