/*
 * Immutable event holding one flag set at construction: true while a login is running, false once
 * it has ended.
 */
package com.solrino.kilanovel.user.login.event;

/** Posted on the event bus while a login runs (loading) and when it ends. */
public class LoginStateEvent {

    private final boolean loading;

    public LoginStateEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
