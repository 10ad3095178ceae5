/*
 * Fetches party list pages for the shared list presenter: each request sends type 1, the inherited
 * pageIndex and 20 items per page, tagged with the fragment's TAG, then passes success to
 * handleResponse and failure to onRequestFailed.
 */
package com.solrino.kilanovel.subtabparty;

import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.ippage.party.IpPartyListPresenter;

public class PartyPresenter extends IpPartyListPresenter {

    @Override
    protected void requestParties() {
        NetworkManager.getInstance().requestPartyList(1, pageIndex, 20, PartyFragment.TAG, new ResponseCallback<ResponseParty>() {
            @Override
            public void completed(ResponseParty t) {
                handleResponse(t);
            }

            @Override
            public void failure(Throwable throwable) {
                onRequestFailed();
            }
        });
    }
}
