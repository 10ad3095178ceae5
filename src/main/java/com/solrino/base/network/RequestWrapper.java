/*
 * execute just calls the inherited enqueue and returns the same wrapper, so it can be chained
 * right after construction.
 */
package com.solrino.base.network;

import retrofit2.Call;

/**
 * A NetworkCall under the name the novel request manager uses; execute sends it.
 */
public class RequestWrapper<T> extends NetworkCall<T> {

    public RequestWrapper(Call<T> call, ResponseCallback<T> callback) {
        super(call, callback);
    }

    public RequestWrapper<T> execute() {
        enqueue();
        return this;
    }
}
