/*
 * Extends TestServer with the set-up the group tests share and with short forms of its helpers.
 * start runs the server, then signs in and puts do-nothing proxies of the other modules into the
 * ServiceHub that signIn returns, so pages that call those modules find something there. start
 * must run before a test opens any page, and stop ends the server.
 */
package com.solrino.group;

import com.solrino.base.app.GroupModule;
import com.solrino.base.app.ImModule;
import com.solrino.base.app.PersonModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;
import com.solrino.base.app.VideoModule;
import com.solrino.testsupport.TestServer;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * The local server (see TestServer) answering the group requests by path, and a signed-in user
 * (uid 1) with the other modules stood in by do-nothing services (their strings empty).
 */
public class GroupTestSupport extends TestServer {
    @Override
    public void start() throws IOException {
        super.start();
        // The pairs after the first argument make getUid return 1 and isLogin return true.
        ServiceHub hub = signIn("", "getUid", 1L, "isLogin", true);
        hub.setShareService(stub(ShareService.class));
        hub.setVideoModule(stub(VideoModule.class));
        // The group module is replaced by a stub too, so a test that needs the real one must fetch
        // it before start.
        hub.setGroupModule(stub(GroupModule.class));
        hub.setImModule(stub(ImModule.class));
        hub.setPersonModule(stub(PersonModule.class));
    }

    /** Answers requests whose path starts with path with success ("ok") and the given data. */
    @Override
    public void answer(String path, String dataJson) {
        // dataJson is placed unchanged as the data member beside a 200 header, so it must be valid
        // JSON on its own.
        answerBody(path, "{\"baseHeader\":{\"code\":200,\"msg\":\"ok\"},\"data\":" + dataJson + "}");
    }

    /** The first path asked for that starts with prefix, or null. */
    public String asked(String prefix) {
        return firstAsked(prefix);
    }

    /** Runs the main looper (tasks due within 100 ms each turn) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        TestServer.waitFor(100, condition);
    }

    /** An interface whose listed methods return the given values, the others zero, false, "" or null. */
    public static <T> T stub(Class<T> type, Object... nameValuePairs) {
        // The pairs alternate a method name and its return value, as in the signIn call in start.
        return proxy(type, null, "", nameValuePairs);
    }
}
