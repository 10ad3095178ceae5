/*
 * A singleton that looks up services in ServiceHub on each call instead of holding them. Several
 * getters are aliases that return the same AccountService, so session, user info, user manager and
 * url config are one object. The card provider comes from the person module and the stat reporter
 * from the common service.
 */
package com.solrino.base.config;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.CommonService;
import com.solrino.base.app.PersonModule;
import com.solrino.base.app.ServiceHub;

/**
 * The signed-in user, the server's addresses that came with the login, and the profile cards,
 * as the person module reaches them: the services registered in {@link ServiceHub}.
 */
public final class ServerUrlConfig {

    private static final ServerUrlConfig INSTANCE = new ServerUrlConfig();

    private ServerUrlConfig() {
    }

    public static ServerUrlConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Each call goes to ServiceHub, so a service registered or replaced later is seen at once.
     */
    public AccountService getUserSession() {
        return ServiceHub.getInstance().getAccountService();
    }

    public AccountService getSession() {
        return getUserSession();
    }

    public AccountService getUserInfo() {
        return getUserSession();
    }

    public AccountService getUserManager() {
        return getUserSession();
    }

    /** The addresses (avatar and picture prefixes) of the server the user signed in to. */
    public AccountService getCurrentConfig() {
        return getUserSession();
    }

    public AccountService getUrlConfig() {
        return getUserSession();
    }

    public PersonModule getCardProvider() {
        return ServiceHub.getInstance().getPersonModule();
    }
    /** Where errors and sent gifts are reported. */
    public CommonService getStatReporter() {
        return ServiceHub.getInstance().getCommonService();
    }
}
