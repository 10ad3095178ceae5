/*
 * Wraps a retrofit Call and its callback. start calls enqueue and returns the same task, so it can
 * follow the constructor in one chained expression.
 */
package com.solrino.base.network;

import retrofit2.Call;

/**
 * A NetworkCall under the name the group tag manager uses; start sends it.
 */
public class NetworkTask<T> extends NetworkCall<T> {

    public NetworkTask(Call<T> call, ResponseCallback<T> callback) {
        super(call, callback);
    }

    public NetworkTask<T> start() {
        enqueue();
        return this;
    }
}
