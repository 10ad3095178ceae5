/*
 * Compile-time limits quoted in messages when the server refuses a recommend or stick request.
 */
package com.solrino.base.constant;

/** Limits the server holds to, shown in its refusals. */
public final class ServerCode {

    /** Most posts a group may recommend. */
    public static final int RECOMMEND_LIMIT = 10;

    /** Most posts a group may stick to its top. */
    public static final int TOP_LIMIT = 3;

    private ServerCode() {
    }
}
