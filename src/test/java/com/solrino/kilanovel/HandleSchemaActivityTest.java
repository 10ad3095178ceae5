package com.solrino.kilanovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.solrino.kilanovel.column.ColumnListActivity;
import com.solrino.kilanovel.tablive.act.HandleSchemaActivity;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandleSchemaActivityTest {

    @Before
    public void logIn() {
        DataLogin login = new Gson().fromJson("{\"id\":7,\"uid\":7,\"nickname\":\"Reader\"}", DataLogin.class);
        AccountInfo account = new AccountInfo();
        account.setLoginData(login);
        account.setPassword("token-7");
        LoginInfoManager.getInstance().setAccount(account);
    }

    @After
    public void logOut() {
        LoginInfoManager.getInstance().logout();
    }

    private Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(HandleSchemaActivity.class, intent).create().get();
    }

    @Test
    public void aColumnListLinkOpensTheColumnList() {
        Activity handler = open("kilanovel://finecolumn");

        Intent next = shadowOf(handler).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ColumnListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void aLiveLinkWithoutRoomOpensNothingAndFinishes() {
        Activity handler = open("kilanovel://live");

        assertNull(shadowOf(handler).getNextStartedActivity());
        assertTrue(handler.isFinishing());
    }
}
