package com.solrino.kilanovel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.solrino.base.network.NetworkManager;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** The home opened with a saved login shows its four bottom tabs, on the tab it was asked for. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"baseHeader\":{\"code\":200}}");
            }
        });
        server.start();
        NetworkManager.setBaseUrl(server.url("/").toString());
        DataLogin login = new Gson().fromJson(
                "{\"id\":7,\"uid\":7,\"nickname\":\"Reader\",\"isNewUser\":0,\"txSign\":\"s\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void launchTabOnlyOpensTheHomeOnThatTab() {
        MainActivity.launchTabOnly(RuntimeEnvironment.getApplication(), MainActivity.TAB_MESSAGE);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup tabs = home.findViewById(R.id.ll_main_tabs);
        assertEquals(4, tabs.getChildCount());
        assertEquals(MainActivity.TAB_MESSAGE, home.getCurrentTab());
        assertTrue(tabs.getChildAt(MainActivity.TAB_MESSAGE).isSelected());

        tabs.getChildAt(MainActivity.TAB_FIND).performClick();
        assertEquals(MainActivity.TAB_FIND, home.getCurrentTab());
    }
}
