/*
 * Fetches the game list for one IP, page by page, and hands the result to the inherited
 * handleResponse or handleError of PartyGamePresenter.
 */
package com.solrino.kilanovel.ippage.game;

import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.subtabparty.game.PartyGamePresenter;

public class IpPartyGamePresenter extends PartyGamePresenter {
    private long ipId;

    public IpPartyGamePresenter(long ipId) {
        this.ipId = ipId;
    }

    @Override
    protected void requestGames() {

        // Passes 2 as the first argument where the party list presenter passes 1, with a fixed
        // page size of 20 and the inherited pageIndex.
        NetworkManager.getInstance().queryIpPartyList(2,
                ipId,
                IPagePartyGameFragment.TAG2, pageIndex, 20, new ResponseCallback() {

                    @Override
                    public void completed(Object responseEntity) {
                        handleResponse((ResponseParty) responseEntity);
                    }

                    @Override
                    public void failure(Throwable cause) {
                        handleError();
                    }
                });
    }

}
