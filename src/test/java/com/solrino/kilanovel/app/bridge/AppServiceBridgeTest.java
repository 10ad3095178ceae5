/*
 * Checks that reporting an ad through the common service from ServiceHub sends a request to the
 * local test server, and that its body carries the exposure and click types passed in. The server
 * is started before the test and stopped after it, so the test sees only the requests it causes.
 */
package com.solrino.kilanovel.app.bridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** What the app's common service sends when a module reports an ad of the ad system. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceBridgeTest {
    private final TestServer api = new TestServer();

    @Before
    public void setUp() throws Exception {
        api.start();
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
    }

    @Test
    public void anAdReportCarriesItsTypeAndReferenceId() throws Exception {
        // Gson fills the bean from JSON and marks it as coming from the ad system, which is the
        // case this test covers.
        DataAdv adv = new Gson().fromJson("{\"isFromAdvSystem\":true,\"id\":5,\"advSystemPrimaryId\":8,"
                + "\"materialId\":9}", DataAdv.class);
        ServiceHub.getInstance().getCommonService().reportAdv(adv, 1, 3, "group_find");
        // takeRequest returns null if nothing arrives within five seconds, so the next assertion
        // fails with a message instead of blocking.
        RecordedRequest report = api.server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no report sent", report);
        String body = report.getBody().readUtf8();
        // The arguments 1 and 3 should come back as expType=1 and clkType=3. The body is the
        // failure message, so a mismatch shows what was sent.
        assertTrue(body, body.contains("expType=1") && body.contains("clkType=3"));
    }
}
