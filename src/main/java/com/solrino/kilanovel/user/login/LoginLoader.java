package com.solrino.kilanovel.user.login;

/**
 * Loader interface used by the login flow.
 */

public interface LoginLoader {
    /** Load login options. */
    void loadLoginOptions();
}
