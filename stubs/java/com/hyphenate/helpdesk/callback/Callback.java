// Stand-in for the Hyphenate customer-service SDK: the result of a sign-in, sign-up or sign-out.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
