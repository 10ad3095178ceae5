/*
 * Behaves exactly like AccountManager. It is an eager singleton with no state, and its getAccount
 * makes the same ServiceHub call each time, so either class may be used.
 */
package com.solrino.base.account;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;

/**
 * The signed-in account, under the name some screens reach it by; see {@link AccountService}.
 */
public final class UxinUserDataManager {

    private static final UxinUserDataManager INSTANCE = new UxinUserDataManager();

    private UxinUserDataManager() {
    }

    public static UxinUserDataManager getInstance() {
        return INSTANCE;
    }

    public AccountService getAccount() {
        return ServiceHub.getInstance().getAccountService();
    }
}
