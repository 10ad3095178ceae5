/*
 * Requests a play session for a drama in a room and tells the DramaSessionView whether it
 * succeeded and which session id it got. Results are dropped once the view is gone or destroyed.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

public class DramaSessionPresenter extends BasePresenter<DramaSessionView> {
    public void requestSession(long roomId, long dramaId) {
        NetworkManager.getInstance().requestPiaSession(PiaDramaListFragment.TAG, roomId, dramaId, new ResponseCallback() {
            @Override
            public void completed(Object data_) {
                onSessionResponse((ResponseDataPiaSession) data_);
            }

            public void onSessionResponse(ResponseDataPiaSession response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                // A null or unsuccessful response reports failure with id 0. A successful one
                // without data still reports success, with id 0.
                if (response == null || !response.isSuccess()) {
                    getUI().onSessionResult(false, 0);
                } else {
                    long sessionId = 0;
                    if (response.getData() != null) {
                        sessionId = response.getData().getPiaSessionId();
                    }
                    getUI().onSessionResult(true, sessionId);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // A network failure is reported the same way as a rejected response.
                getUI().onSessionResult(false, 0);
            }
        });
    }
}
