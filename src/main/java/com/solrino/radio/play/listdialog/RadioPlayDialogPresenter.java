/*
 * Holds the dialog's drama id, drama-set id and source, which are read once from the fragment
 * arguments, and runs the clear-history request. On a successful response it calls refreshHistory
 * on the view, but only while the activity still exists, so the history page reloads.
 */
package com.solrino.radio.play.listdialog;

import android.os.Bundle;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

public class RadioPlayDialogPresenter extends BasePresenter<RadioPlayDialogView> {
    /**
     * All three stay 0 until loadArguments runs; a null bundle or a missing key also leaves them
     * at 0.
     */
    private long dramaId = 0;
    private int comeFrom;
    private long dramaSetId = 0;

    public void loadArguments(Bundle bundle) {
        if (null == bundle) {
            return;
        }
        dramaId = bundle.getLong(RadioPlayDialogListFragment.RADIO_DRAMA_ID_KEY, 0);
        dramaSetId = bundle.getLong(RadioPlayDialogListFragment.RADIO_DRAMA_SET_ID_KEY, 0);
        comeFrom = bundle.getInt(RadioPlayDialogListFragment.COME_FROM_KEY, 0);
    }

    /**
     * typeIds is passed through as given, together with the view's page name.
     */
    public void clearHistory(String typeIds) {
        NetworkManager.getInstance().clearHistory(
                getUI().getPageName(),
                typeIds,
                new ResponseCallback() {
                    @Override
                    public void completed(Object result) {
                        onClearResponse((ResponseNoData) result);
                    }

                    @Override
                    public void failure(Throwable e) {

                    }

                    public void onClearResponse(ResponseNoData data) {
                        // A response that arrives after the screen is gone, or that has no body,
                        // is dropped; only a successful one reaches the view.
                        if (!RadioPlayDialogPresenter.this.isActivityExist() || data == null) {
                            return;
                        }
                        if (data.isSuccess()) {
                            RadioPlayDialogPresenter.this.getUI().refreshHistory();
                        }
                    }
                }
        );
    }

    public long getDramaId() {
        return dramaId;
    }

    public long getDramaSetId() {
        return dramaSetId;
    }


    public int getComeFrom() {
        return comeFrom;
    }


}
