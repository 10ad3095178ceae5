/*
 * Drives NetworkManager.requestPkStart against a local MockWebServer and checks each way a request
 * can end: a parsed success, an HTTP error status, and a server that cannot be reached. setUp
 * points the manager at the server's root URL before every test. Each test then fires the request
 * with the shared callback and spins the Robolectric main looper until the callback reports. The
 * callback stores whichever of response or error arrives and raises done, which awaitAnswer polls,
 * and the test checks that only the expected one of the two was set.
 */
package com.solrino.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrino.base.bean.response.ResponseNoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private MockWebServer server;
    /**
     * Filled only by the callback; once done is true, exactly one of answer and error is expected
     * to be non-null.
     */
    private ResponseNoData answer;
    private Throwable error;
    private boolean done;

    /**
     * Both branches raise done, so awaitAnswer stops on success and on failure alike.
     */
    private final ResponseCallback<ResponseNoData> callback = new ResponseCallback<ResponseNoData>() {
        @Override
        public void completed(ResponseNoData response) {
            answer = response;
            done = true;
        }

        @Override
        public void failure(Throwable e) {
            error = e;
            done = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set anew for each test, so the manager's requests reach this test's server and the path
        // checked below is relative to its root.
        NetworkManager.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the callback has been answered. */
    private void awaitAnswer() throws InterruptedException {
        // Each turn idles the main looper so that callbacks queued on it run, then sleeps 10 ms so
        // the request can make progress; after 10 seconds the assertion fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer", done);
    }

    @Test
    public void successAnswersTheParsedResponseWithThePageHeader() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"baseHeader\":{\"code\":200,\"msg\":\"ok\"}}"));

        NetworkManager.getInstance().requestPkStart("Android_RoomFragment", callback);
        awaitAnswer();

        // takeRequest waits up to 5 seconds for the request the server recorded, so its path and
        // request-page header can be checked after the answer has come.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/room/pk/match/apply", request.getPath());
        assertEquals("Android_RoomFragment", request.getHeader("request-page"));
        assertNull(error);
        assertTrue(answer.isSuccess());
        assertEquals("ok", answer.getBaseHeader().getMsg());
    }

    @Test
    public void serverErrorAnswersFailureWithTheStatus() throws Exception {
        // A bare 500 status with no body.
        server.enqueue(new MockResponse().setResponseCode(500));

        NetworkManager.getInstance().requestPkStart("Android_RoomFragment", callback);
        awaitAnswer();

        assertNull(answer);
        assertTrue(error instanceof ServerException);
        // The HTTP status is carried as the ServerException's code.
        assertEquals(500, ((ServerException) error).getCode());
    }

    @Test
    public void networkFailureAnswersFailure() throws Exception {
        // With the server already shut down the connection fails, and that must be reported as a
        // NetworkException, not as a ServerException.
        server.shutdown();

        NetworkManager.getInstance().requestPkStart("Android_RoomFragment", callback);
        awaitAnswer();

        assertNull(answer);
        assertTrue(error instanceof NetworkException);
    }
}
