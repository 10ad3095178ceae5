/*
 * Runs a local answering server for the person screens and signs in uid 1 as soon as it starts. It
 * also offers shorter path lookups and a waiting helper with a fixed 100 ms step.
 */
package com.solrino.person;

import com.solrino.testsupport.TestServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The local server (see TestServer) answering the person screens by path, and a signed-in user
 * (uid 1).
 */
public class PersonTestSupport extends TestServer {
    @Override
    public void start() throws IOException {
        super.start();
        // The sign-in comes after the server starts, so the stubbed login is in place before any
        // screen opens.
        signIn(null, "getUid", 1L, "isLogin", true);
    }

    public String asked(String pathPrefix) {
        // Returns the first request that matched the path prefix, as returned by firstAsked.
        return firstAsked(pathPrefix);
    }

    /** Runs the main looper, delayed tasks included (100 ms a turn), until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        TestServer.waitFor(100, condition);
    }
}
