/*
 * Extends TestServer so that one object both runs the local server and registers the stub services
 * the IM screens read. start must run before answer and before any screen is opened.
 */
package com.solrino.im;

import com.solrino.base.app.ImModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;
import com.solrino.testsupport.TestServer;

import java.io.IOException;

/**
 * The local server (see TestServer) answering by path, and the app services the IM screens ask
 * ServiceHub for (the signed-in user is uid 1; every other answer is empty).
 */
class ImTestSupport extends TestServer {
    @Override
    public void start() throws IOException {
        super.start();
        // The hub that signIn returns is the one that receives the two stubs below.
        ServiceHub hub = signIn(null, "getUid", 1L);
        hub.setImModule(stub(ImModule.class));
        hub.setShareService(stub(ShareService.class));
    }

    /** Answers path (a prefix, as "/x/y") with a success carrying data, or with HTTP 500 for null. */
    @Override
    public void answer(String path, String dataJson) {
        if (dataJson == null) {
            fail(path);
        } else {
            super.answer(path, dataJson);
        }
    }
}
