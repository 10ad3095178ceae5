/*
 * Radio-module fixture on top of TestServer. Starting it also signs in a listener through signIn
 * with getUid 1 and isLogin true, and gives the share service a stub. Its helpers pass a fixed 20
 * ms looper step to TestServer's wait and settle methods.
 */
package com.solrino.radio;

import com.solrino.base.app.ShareService;
import com.solrino.testsupport.TestServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The local server (see TestServer) answering the radio screens by path, and a signed-in listener
 * (uid 1) who is not a member.
 */
public class RadioTestSupport extends TestServer {
    @Override
    public void start() throws IOException {
        super.start();
        // Runs after super.start() so the sign-in and share stub are in place before any test
        // opens a screen.
        signIn(null, "getUid", 1L, "isLogin", true).setShareService(stub(ShareService.class));
    }

    public String asked(String pathPrefix) {
        return firstAsked(pathPrefix);
    }

    /** Runs the main looper, its clock moving 20 ms a turn, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        TestServer.waitFor(20, condition);
    }

    /** Runs the main looper, clock moving, for a while, so that answers which should change nothing are in. */
    public static void settle() throws InterruptedException {
        TestServer.settle(20);
    }
}
