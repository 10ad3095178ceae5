/*
 * Types an address into the shared input screen opened from the shipping address page and taps
 * save. The test checks that the first request recorded is a describe-add request whose JSON body
 * holds the address and uid 7. Afterwards the input screen must finish.
 */
package com.solrino.person.edit.address;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.solrino.kilanovel.ScreenTest;
import com.solrino.person.R;
import com.solrino.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** An address typed on the shipping address page is saved in the user's character on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest extends ScreenTest {

    @Test
    public void theTypedAddressReachesTheServer() throws Exception {
        // Opens the address page through its start method and builds it from the fired intent.
        EditAddressActivity.start(from);
        Activity page = openNext(from);
        page.findViewById(R.id.address).performClick();
        // The address row starts the input screen for a result; the test builds that screen from
        // the captured intent.
        Activity input = TestServer.open(shadowOf(page).getNextStartedActivityForResult().intent);
        ((EditText) input.findViewById(R.id.et_common_input)).setText("12 Oak Road");
        // The save control is found by its visible text, not by id.
        TestServer.withText(input.getWindow().getDecorView(), input.getString(R.string.common_input_save)).performClick();

        // Takes the first recorded request, waiting up to 10 s. A null result means nothing was
        // sent at all.
        RecordedRequest request = server.server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("nothing reached the server", request);
        String body = request.getBody().readUtf8();
        // The request must be a describe-add whose JSON carries the typed address and uid 7.
        assertTrue(body, request.getPath().startsWith("/user/describe/add")
                && body.contains("\"receivingAddr\":\"12 Oak Road\"") && body.contains("\"uid\":7"));
        // The input screen finishes only after the save, so the test waits for that as well.
        TestServer.waitFor(input::isFinishing);
    }
}
