package com.solrino.novel;

import com.solrino.base.app.ShareService;
import com.solrino.base.network.NetworkSession;
import com.solrino.testsupport.TestServer;

import java.io.IOException;

/**
 * The local server (see TestServer) answering the novel screens by path, and a signed-in reader
 * (uid 1, with a token of its own for each test, so the novel request manager builds its service
 * against this server).
 */
public class NovelTestSupport extends TestServer {
    @Override
    public void start() throws IOException {
        super.start();
        NetworkSession.reset();
        signIn(null, "getUid", 1L, "getToken", "token-" + System.nanoTime(), "isLogin", true)
                .setShareService(stub(ShareService.class));
    }

    public boolean asked(String pathPrefix) {
        return firstAsked(pathPrefix) != null;
    }
}
