/*
 * Runs the real launcher path under Robolectric. It resolves the manifest's launch intent, builds
 * that activity, confirms its privacy dialog, then checks the next intent and sometimes builds
 * that screen. Every test points NetworkManager at a MockWebServer and logs out first, so login
 * state comes only from the test itself. The server returns one fixed area code list and a bare
 * success header for every other path. Tests share the application, so delayed work from one start
 * can outlive its test, and the music test waits for that before starting.
 */
package com.solrino.kilanovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.solrino.base.network.NetworkManager;
import com.solrino.kilanovel.app.UxinLiveApplication;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.LoginActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.music.db.MusicContract;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts the app as a launcher tap does: the application and the launcher activity the manifest
 * names, the user agreeing to the privacy terms and granting storage, then the screen the splash
 * goes on to. The backend is a local server that answers every request with an empty success.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The dispatcher sees every request. Only the area code path gets data: one letter group,
        // C, holding two countries, which the search test filters.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/user/get/areaCode")) {
                    return new MockResponse().setBody("{\"baseHeader\":{\"code\":200},\"data\":{\"data\":[{\"letter\":\"C\","
                            + "\"areaCodeRespList\":[{\"name\":\"China\",\"code\":86},{\"name\":\"Chile\",\"code\":56}]}]}}");
                }
                return new MockResponse().setBody("{\"baseHeader\":{\"code\":200}}");
            }
        });
        server.start();
        // The base URL is set before any screen is built, so every request this test makes goes to
        // the local server.
        NetworkManager.setBaseUrl(server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
        // Storage is granted up front so the default path does not stop at a permission request.
        // The music test takes the grant away again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Logging out clears any account a previous test saved, so only
        // withSavedLoginDataTheSplashOpensTheHome starts with login data.
        LoginInfoManager.getInstance().logout();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void withoutLoginDataTheSplashOpensTheLoginScreen() throws Exception {
        assertTrue(app instanceof UxinLiveApplication);
        Activity splash = startLauncher();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started no screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash must also be finishing itself after starting the next screen.
        assertTrue(splash.isFinishing());

        // The started screen is built from the intent's class name rather than a fixed class, so
        // the printout below shows whichever screen the splash chose.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The printed texts are output only and are not asserted.
        System.out.println("The app shows " + screen.getClass().getSimpleName() + ":");
        printTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void aSearchWithMatchesAfterOneWithoutShowsNoNoResultText() throws Exception {
        // The started login screen is built, and its area code view then starts the area code
        // list.
        Activity login = TestServer.open(shadowOf(startLauncher()).getNextStartedActivity());
        login.findViewById(R.id.tv_area_code).performClick();
        Activity areaCodes = TestServer.open(shadowOf(login).getNextStartedActivity());
        TestServer.waitFor(100, () -> TestServer.shownTexts(areaCodes).contains("Chile"));
        EditText search = areaCodes.findViewById(R.id.et_search_input);
        // Zzz matches no country, so the no-results text appears. Ch then matches both countries
        // and must hide that text.
        search.setText("Zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestServer.shownTexts(areaCodes).contains("No results"));

        search.setText("Ch");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper lets the second search's result replace the no-results state
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = TestServer.shownTexts(areaCodes);
        assertTrue(texts.toString(), texts.contains("Chile") && !texts.contains("No results"));
    }

    @Test
    public void withSavedLoginDataTheSplashOpensTheHome() throws Exception {
        DataLogin login = new Gson().fromJson(
                "{\"id\":7,\"uid\":7,\"nickname\":\"Reader\",\"isNewUser\":0,\"txSign\":\"s\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        // Saving an account before the launch makes the splash go to MainActivity instead of the
        // login screen.
        LoginInfoManager.getInstance().setAccount(account);

        Activity splash = startLauncher();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash started no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantingStorageOnTheFirstStartListsTheDefaultMusicOnce() throws Exception {
        // Storage is denied at this first start, so the splash asks through its permission
        // fragment. Granting storage and then answering that fragment stands in for the user
        // allowing it.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A start lists the default music from the media 2 s after it begins; let earlier tests' starts end.
        Thread.sleep(2500);
        // The device's media provider is replaced with OneSong, so exactly one song can be listed.
        Robolectric.setupContentProvider(OneSong.class, MediaStore.AUTHORITY);
        FragmentActivity splash = (FragmentActivity) startLauncher();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The fragment is found by its tag and handed two results of 0, which is
        // PERMISSION_GRANTED. The shadow grant just above makes later permission checks agree with
        // those results.
        splash.getSupportFragmentManager().findFragmentByTag("permission_request_fragment")
                .onRequestPermissionsResult(0x5e, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0});
        // After the first row appears, a further second gives any repeated listing time to add
        // rows. A count of exactly 1 shows the song was listed once.
        TestServer.waitFor(100, () -> musicRows() > 0);
        Thread.sleep(1000);
        assertEquals(1, musicRows());
    }

    /** The device's media, holding one song. */
    public static class OneSong extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.TITLE});
            songs.addRow(new Object[]{"/music/tune.mp3", "Band", 1000L, "Tune"});
            return songs;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Counts the rows in the app's music table. try-with-resources closes the cursor, and a null
     * cursor would throw here.
     */
    private int musicRows() {
        try (Cursor rows = app.getContentResolver().query(MusicContract.CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    /** The launcher activity, built as the system starts it, with the privacy terms agreed to. */
    private Activity startLauncher() throws Exception {
        // The launch intent comes from the package manager, so the test follows whatever activity
        // the manifest names as launcher rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // The privacy dialog must be the latest dialog once the splash is set up. Clicking its
        // confirm button is the user agreeing.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("no privacy dialog", privacy);
        privacy.findViewById(R.id.tv_common_dialog_confirm).performClick();
        // Two simulated seconds on the main looper let the delayed work that follows the
        // agreement, such as starting the next screen, run before the caller reads the started
        // intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /**
     * Walks the view tree depth first and prints each shown TextView's text and hint. A hidden
     * view ends the walk for its whole subtree, since isShown is also false for all of its
     * children.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText());
            }
            if (!TextUtils.isEmpty(text.getHint())) {
                System.out.println("  " + view.getClass().getSimpleName() + " (hint): " + text.getHint());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
