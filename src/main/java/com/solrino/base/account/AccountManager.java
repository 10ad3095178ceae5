/*
 * An eager singleton with no state of its own: each getAccount call asks ServiceHub again, so
 * nothing is cached here.
 */
package com.solrino.base.account;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;

/** The account of the user logged in. */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public AccountService getAccount() {
        return ServiceHub.getInstance().getAccountService();
    }
}
