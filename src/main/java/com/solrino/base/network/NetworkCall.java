/*
 * Wraps one Retrofit call together with its ResponseCallback. enqueue starts the call with this
 * object as Retrofit's callback; onResponse and onFailure post their result to the main looper,
 * where executing is cleared and delivery is skipped if the call was cancelled in the meantime.
 * deliver turns HTTP errors into ServerException and unsuccessful BaseResponse headers into
 * ResponseException, unless the callback claims the error code itself.
 */
package com.solrino.base.network;

import android.os.Handler;
import android.os.Looper;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.network.error.ErrorCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One request in flight: sends the call and hands its answer to the callback on the main thread.
 * A cancelled call answers nothing; a null callback drops the answer.
 */
public class NetworkCall<T> implements Callback<T> {
    private final Call<T> call;
    private final ResponseCallback<T> callback;
    /**
     * Volatile because enqueue and cancel may run on the caller's thread while the posted runnable
     * clears it on the main thread.
     */
    private volatile boolean executing;

    public NetworkCall(Call<T> call, ResponseCallback<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    /**
     * executing is set before the call is queued, so isExecuting is already true when enqueue
     * returns.
     */
    public NetworkCall<T> enqueue() {
        executing = true;
        call.enqueue(this);
        return this;
    }

    public boolean isExecuting() {
        return executing;
    }

    public void cancel() {
        // Cleared at once, without waiting for Retrofit to report the cancelled call.
        executing = false;
        call.cancel();
    }

    @Override
    public void onResponse(Call<T> c, final Response<T> response) {
        post(new Runnable() {
            @Override
            public void run() {
                deliver(response);
            }
        });
    }

    @Override
    public void onFailure(Call<T> c, final Throwable t) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Every transport failure reaches the callback as a NetworkException wrapping
                    // Retrofit's throwable.
                    callback.failure(new NetworkException(t));
                }
            }
        });
    }

    /**
     * The cancel check runs on the main thread just before delivery, so a cancel made after the
     * response arrived but before this runnable runs still suppresses the answer.
     */
    private void post(final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Cleared whether or not the answer is then delivered.
                executing = false;
                if (!call.isCanceled()) {
                    answer.run();
                }
            }
        });
    }

    private void deliver(Response<T> response) {
        if (callback == null) {
            return;
        }
        // Set even for HTTP errors, so a failure handler can read the status and message.
        callback.httpCode = response.code();
        callback.httpMessage = response.message();
        // Any status outside 200 to 299 becomes a ServerException carrying that code and message.
        if (!response.isSuccessful()) {
            callback.failure(new ServerException(response.code(), response.message()));
            return;
        }
        // Headers are recorded only for successful responses.
        callback.headers = response.headers();
        T body = response.body();
        // A null body fails instanceof and reaches completed as null.
        if (body instanceof BaseResponse) {
            BaseResponse<?> base = (BaseResponse<?>) body;
            BaseHeader header = base.getBaseHeader();
            // When isDealErrorCode returns true, no error is shown and the unsuccessful body still
            // goes to completed; returning false shows the error and fails the callback instead.
            if (header != null && !base.isSuccess() && !callback.isDealErrorCode(header.getCode(), header.getMsg())) {
                ErrorCodes.showError(header.getCode(), header.getMsg());
                callback.failure(new ResponseException(header.getCode(), header.getMsg()));
                return;
            }
        }
        callback.completed(body);
    }
}
