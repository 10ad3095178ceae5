/*
 * Puts the app into the state of a returning signed-in user. It grants storage and camera
 * permissions on the shadow application, installs an account built from login JSON for the given
 * uid, and marks that uid as authed in shared preferences.
 */
package com.solrino.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.google.gson.Gson;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The login the app keeps between runs, as after a sign-in: a verified user with a bound phone,
 * who let the app use the camera and storage.
 */
public final class SavedLogin {

    private SavedLogin() {
    }

    public static void save(Application app, long uid) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AccountInfo account = new AccountInfo();
        // Both id and uid take the given uid; isHasBind is 1 for the bound phone.
        account.setLoginData(new Gson().fromJson("{\"id\":" + uid + ",\"uid\":" + uid
                + ",\"nickname\":\"Reader\",\"isHasBind\":1}", DataLogin.class));
        // Derived from the uid, e.g. uid 7 gives token-7.
        account.setPassword("token-" + uid);
        LoginInfoManager.getInstance().setAccount(account);
        // The key includes the uid, e.g. is_authed7, so the flag marks only this user as authed.
        SpUtils.put(app, "is_authed" + uid, true);
    }
}
