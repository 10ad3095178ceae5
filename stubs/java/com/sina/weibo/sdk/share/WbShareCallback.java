// Stand-in for the Weibo share SDK: the outcome of a share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
