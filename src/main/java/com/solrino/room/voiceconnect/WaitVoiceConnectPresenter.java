/*
 * Sends a cancel request for an invitation and then closes the waiting dialog whether the request
 * succeeded or failed, so the host is never left waiting on a lost response.
 */
package com.solrino.room.voiceconnect;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/** Withdraws a voice connect invitation, by the host or when its time ran out. */
public class WaitVoiceConnectPresenter extends BasePresenter<WaitConnectView> {

    private static final String PAGE = "Android_WaitVoiceConnectFragment";

    /** Cancels the invitation pkId; byUser is false when it timed out. */
    public void cancelVoiceConnect(long pkId, boolean byUser) {
        // The response is not examined; any answer ends the wait.
        NetworkManager.getInstance().requestPkCancel(pkId, PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                close();
            }

            @Override
            public void failure(Throwable throwable) {
                close();
            }
        });
    }

    private void close() {
        if (getUI() != null && !getUI().isDestoryed()) {
            getUI().closeWaitDialog();
        }
    }
}
