/*
 * Supplies the identity and the per-request values that the IM connection needs, including the
 * shared IConstants; each implementer decides where every value comes from.
 */
package com.solrino.imsdk.core.refactor.services;

import android.content.Context;

/**
 * Who the IM connection signs in as, and the values its requests carry.
 */
public interface IAuthProvider {

    long getUid();

    String getGdid();

    String getAccessToken();

    Context context();

    int getLanguage();

    IConstants getConstant();

    String getAuthorization();

    String getAccess_token_type();

    String getRequestId();
}
