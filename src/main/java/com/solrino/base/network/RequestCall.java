/*
 * Overrides enqueue only to narrow its return type, so a chained call keeps the RequestCall type;
 * the sending itself is NetworkCall's.
 */
package com.solrino.base.network;

import retrofit2.Call;

/**
 * A NetworkCall under the name the analytics repository uses.
 */
public class RequestCall<T> extends NetworkCall<T> {

    public RequestCall(Call<T> call, ResponseCallback<T> callback) {
        super(call, callback);
    }

    @Override
    public RequestCall<T> enqueue() {
        super.enqueue();
        return this;
    }
}
