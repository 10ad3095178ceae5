/*
 * Builds the home activity against a local test server with a signed-in account, then checks its
 * hot novel list, its bottom tabs, and the me and message tab pages. setUp puts a login for user 7
 * into the LoginInfoManager singleton before any activity is built. The tab constants double as
 * child indexes of the bottom tab row.
 */
package com.solrino.kilanovel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.message.MessageCenterParentFragment;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.page.PersonalHostFragment;
import com.solrino.testsupport.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home opened with a saved login shows its four bottom tabs, on the tab it was asked for; the
 * me tab shows the signed-in user as the backend sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The login is parsed from JSON in the backend's shape, then wrapped in an account set on
        // the singleton.
        DataLogin login = new Gson().fromJson(
                "{\"id\":7,\"uid\":7,\"nickname\":\"Reader\",\"isNewUser\":0,\"txSign\":\"s\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theHomeOpensOnTheHotPageListingTheServersNovels() throws Exception {
        // The user info query is answered in every test, always with at least an empty
        // userCharacterResp.
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":7,\"userCharacterResp\":{}}}");
        server.answer("/novel/hot/list", "{\"novels\":[{\"novelId\":5,\"title\":\"Moon Tide\",\"displayTitle\":true}]}");
        // Built without an intent, the home opens on its default page, whose hot list must show
        // the answered novel.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestServer.waitFor(100, () -> TestServer.shownTexts(home).contains("Moon Tide"));
    }

    @Test
    public void launchTabOnlyOpensTheHomeOnThatTabAndTheMeTabShowsTheUser() throws Exception {
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":7,\"nickname\":\"Reader Seven\","
                + "\"userCharacterResp\":{},\"statisticInfo\":{\"concernNumber\":12,\"followerNumber\":345}}}");
        // launchTabOnly fires an intent from the application context; it must target MainActivity,
        // and the home built from it carries the requested tab.
        MainActivity.launchTabOnly(RuntimeEnvironment.getApplication(), MainActivity.TAB_MESSAGE);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Lets pending asynchronous work finish before the tab row is inspected.
        TestServer.settle();

        ViewGroup tabs = home.findViewById(R.id.ll_main_tabs);
        assertEquals(4, tabs.getChildCount());
        // The tab in the intent becomes the current tab, and its button is selected.
        assertEquals(MainActivity.TAB_MESSAGE, home.getCurrentTab());
        assertTrue(tabs.getChildAt(MainActivity.TAB_MESSAGE).isSelected());

        // Clicking a tab button switches the current tab right away, with no wait.
        tabs.getChildAt(MainActivity.TAB_FIND).performClick();
        assertEquals(MainActivity.TAB_FIND, home.getCurrentTab());

        tabs.getChildAt(MainActivity.TAB_ME).performClick();
        assertEquals(MainActivity.TAB_ME, home.getCurrentTab());
        // The me tab's page is found by its fragment type, so the checks below read only that
        // page's texts.
        final View shown = pageView(home, PersonalHostFragment.class);
        TestServer.waitFor(() -> TestServer.shownTexts(shown).contains("Reader Seven"));
        List<String> texts = TestServer.shownTexts(shown);
        // 12 and 345 come from concernNumber and followerNumber in statisticInfo.
        assertTrue(texts.toString(), texts.contains("12") && texts.contains("345"));
    }

    @Test
    public void theMessagesTabShowsOnlyItsOwnHeaderAboveTheSessions() throws Exception {
        server.answer("/personal/homepage/queryUserInfo", "{\"userResp\":{\"uid\":7,\"userCharacterResp\":{}}}");
        MainActivity.launchTabOnly(RuntimeEnvironment.getApplication(), MainActivity.TAB_MESSAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TestServer.settle();

        View tab = pageView(home, MessageCenterParentFragment.class);
        // The message page shows its own more button while the inner title and the inner more
        // button are gone.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.more_iv).getVisibility());
        View innerTitle = tab.findViewById(R.id.tv_title);
        assertEquals(View.GONE, innerTitle.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.iv_more).getVisibility());
        // The inner title's parent collapses to zero height, so no blank header space is left
        // above the sessions.
        assertEquals(0, ((View) innerTitle.getParent()).getHeight());
    }

    /** The view of the home's tab page of the given type. */
    private static View pageView(MainActivity home, Class<? extends Fragment> type) {
        View view = null;
        // Goes through every fragment the home holds; when several match, the last one wins.
        // Returns null when none matches or when the matching fragment has no view yet.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                view = page.getView();
            }
        }
        return view;
    }
}
