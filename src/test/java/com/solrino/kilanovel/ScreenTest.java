/*
 * Base for screen tests that run as a signed-in reader against a local TestServer. Before each
 * test it stores an account in the LoginInfoManager singleton, starts the server and builds a bare
 * Activity in from to open screens. After each test it stops the server and logs out, so the
 * shared singleton carries no account into the next test. Subclasses start a screen from from,
 * build it with openNext, and locate views by their text with find and tap.
 */
package com.solrino.kilanovel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.NovelTestSupport;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Screens opened as the app opens them, by a signed-in reader, from a plain activity, against a
 * local server; their shown views found by their text.
 */
public abstract class ScreenTest {
    protected final TestServer server = new TestServer();
    protected Activity from;

    @Before
    public void startServerSignedIn() throws Exception {
        // Signing in runs before the server starts and before any activity is built, so a screen
        // that reads the account while it is created already sees reader 7.
        signIn();
        server.start();
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        LoginInfoManager.getInstance().logout();
    }

    /** Builds the screen that opener started last. */
    public static Activity openNext(Activity opener) throws Exception {
        return TestServer.open(shadowOf(opener).getNextStartedActivity());
    }

    private static void signIn() {
        // The login is parsed from JSON rather than filled by setters; it gives id and uid 7 and
        // the nickname Reader.
        DataLogin login = new Gson().fromJson("{\"id\":7,\"uid\":7,\"nickname\":\"Reader\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
    }

    /** The shown text view whose text is text, or null. */
    public static TextView find(Activity activity, String text) {
        return NovelTestSupport.shownText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing text, or the nearest of its parents that takes taps. */
    public static void tap(Activity activity, String text) {
        NovelTestSupport.tapText(activity.getWindow().getDecorView(), text);
    }
}
