/*
 * Sends the PK start, end and cancel requests through NetworkManager, tagging each with the view's
 * page name. Each successful reply becomes a view update: start shows matching, end cancels
 * matching, and cancel returns the view to the ready-to-start state. Every result handler first
 * checks that the attached view still exists and is not destroyed.
 */
package com.solrino.room.pk;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

public class PkPresenter extends BasePresenter<PkMatchView> {

    /**
     * 发起pk
     */
    public void requestPkStart() {
        // getUI() is read before the request is sent, so this must only be called while a view is
        // attached.
        NetworkManager.getInstance().requestPkStart(
                getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        handleStartResult(data);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    /**
     * A null reply, or a view that is gone or destroyed, leaves the screen unchanged; otherwise
     * the view switches to its matching state.
     */
    private void handleStartResult(ResponseNoData data) {
        if (getUI() == null || getUI().isDestoryed() || data == null) {
            return;
        }
        getUI().showMatching();
    }

    /**
     * 关闭pk
     */
    public void requestPkEnd() {
        NetworkManager.getInstance().requestPkEnd(
                getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        handleEndResult(data);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    private void handleEndResult(ResponseNoData data) {
        if (getUI() == null || getUI().isDestoryed() || data == null) {
            return;
        }
        getUI().cancelMatching();
    }

    /**
     * 取消pk
     */
    public void requestPkCancel(long roomId) {
        // Unlike start and end, cancel also names the room by its id.
        NetworkManager.getInstance().requestPkCancel(
                roomId, getUI().getPageName(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        handleCancelResult(data);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    private void handleCancelResult(ResponseNoData data) {
        if (getUI() == null || getUI().isDestoryed() || data == null) {
            return;
        }
        getUI().onPkStartReady();
    }

}
