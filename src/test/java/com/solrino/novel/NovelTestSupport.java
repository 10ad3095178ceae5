/*
 * Extends TestServer with a signed-in reader for the novel screens and two view helpers. start
 * brings the server up, resets the network session and then signs in, so later requests are built
 * against this server with a fresh token. shownText searches the visible views depth first, and
 * tapText climbs from the view it finds to one that takes clicks.
 */
package com.solrino.novel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        // The reset runs before signing in, so no service built for an earlier server or token is
        // reused.
        NetworkSession.reset();
        // The token ends in nanoTime, so each test's token differs from the previous one.
        signIn(null, "getUid", 1L, "getToken", "token-" + System.nanoTime(), "isLogin", true)
                .setShareService(stub(ShareService.class));
    }

    public boolean asked(String pathPrefix) {
        return firstAsked(pathPrefix) != null;
    }

    /** The first shown view under root whose text is text, or null. */
    public static TextView shownText(View root, String text) {
        // A view that is not visible hides its whole subtree, so the search does not descend into
        // it.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole text is compared, so a partial match is not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text, or the nearest of its parents that takes clicks. */
    public static void tapText(View root, String text) {
        View view = shownText(root, text);
        // Climbs through the parents until one has a click listener, so a tap on a label inside a
        // clickable row reaches the row.
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
