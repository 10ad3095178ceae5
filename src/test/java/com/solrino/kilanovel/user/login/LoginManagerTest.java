/*
 * Checks login state across LoginInfoManager, LoginManager and LoginSession in one fixed sequence,
 * because all three read the same stored account. It logs out first, so the test starts without an
 * account whatever earlier tests stored. It then stores an account, reads it back through both
 * readers, and logs out again.
 */
package com.solrino.kilanovel.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.kilanovel.user.login.session.LoginSession;
import com.solrino.live.network.entity.data.DataLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's screens ask LoginManager and LoginSession who is logged in; both read the account the
 * login stored, through the account service the application registers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void theStoredAccountIsTheLoggedInUserUntilLogout() {
        // Logging out first clears any account another test left, so isLogin is false and getUid
        // reads 0.
        LoginInfoManager.getInstance().logout();
        assertFalse(LoginManager.getInstance().isLogin());
        assertEquals(0, LoginManager.getInstance().getUid());

        AccountInfo account = new AccountInfo();
        // id and uid are both 42, and both getCurrentUid and LoginSession's getUid are expected to
        // return 42.
        account.setLoginData(new Gson().fromJson("{\"id\":42,\"uid\":42,\"nickname\":\"Reader\"}", DataLogin.class));
        account.setPassword("token-42");
        // From this call on, both readers must see the new account, with no separate step to
        // refresh them.
        LoginInfoManager.getInstance().setAccount(account);

        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(42, LoginManager.getInstance().getCurrentUid());
        assertEquals("Reader", LoginManager.getInstance().getNickname());
        assertEquals(42, LoginSession.getInstance().getUid());
        assertEquals("Reader", LoginSession.getInstance().getUserInfo().getDataLogin().getNickname());

        // Logging out again leaves no account behind for the tests that follow.
        LoginInfoManager.getInstance().logout();
        assertFalse(LoginManager.getInstance().isLogin());
    }
}
