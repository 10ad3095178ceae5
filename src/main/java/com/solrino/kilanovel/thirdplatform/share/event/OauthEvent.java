/*
 * An immutable outcome of a platform sign-in, posted on the event bus instead of being returned.
 * type gives the outcome; tokenInfo and error may each be null, as when SsoAuthorizer.authorize
 * posts type 2 with both null.
 */
package com.solrino.kilanovel.thirdplatform.share.event;

import com.solrino.kilanovel.thirdplatform.share.model.OauthTokenInfo;

/** The end of a platform sign-in: 0 with a token, 2 a failure, 3 cancelled by the user. */
public class OauthEvent {

    private final int type;
    private final OauthTokenInfo tokenInfo;
    private final Throwable error;

    public OauthEvent(int type, OauthTokenInfo tokenInfo, Throwable error) {
        this.type = type;
        this.tokenInfo = tokenInfo;
        this.error = error;
    }

    public int getType() {
        return type;
    }

    public OauthTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public Throwable getError() {
        return error;
    }
}
