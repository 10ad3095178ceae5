/*
 * Loads party game pages and pushes them to PartyGameView. pageIndex is the shared state: refresh
 * resets it to 1, loadMore reuses it, and only a non-empty response advances it, so it names the
 * next page to fetch. Responses and errors reach the view only while it exists and is not
 * destroyed.
 */
package com.solrino.kilanovel.subtabparty.game;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataParty;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class PartyGamePresenter extends BasePresenter<PartyGameView> {
    // 游戏列表的 partyType
    protected static final int PARTY_TYPE_GAME = 2;
    public static final int PAGE_SIZE = 20;
    /**
     * Example: refresh asks for page 1; 20 games arrive and it becomes 2; loadMore asks for page
     * 2; an empty page 2 leaves it at 2, so the next loadMore asks for page 2 again.
     */
    protected int pageIndex = 1;

    public void refresh() {
        pageIndex = 1;
        requestGames();
    }

    public void loadMore() {
        requestGames();
    }

    protected void requestGames() {
        NetworkManager.getInstance().requestPartyList(PARTY_TYPE_GAME, pageIndex, PAGE_SIZE, PartyGameFragment.TAG, new ResponseCallback<ResponseParty>() {
            @Override
            public void completed(ResponseParty t) {
                handleResponse(t);
            }

            @Override
            public void failure(Throwable throwable) {
                handleError();
            }
        });
    }

    protected void handleResponse(ResponseParty parties) {
        // Returning here keeps a late response from touching a destroyed view.
        if (!isViewActive()) {
            return;
        }
        getUI().finishLoading();

        DataParty list = parties.getData();
        if (list != null) {
            List<DataAdv> data = list.getGameList();

            if (pageIndex == 1) {
                if (data != null && data.size() > 0) {
                    pageIndex ++;
                    getUI().setEmptyVisible(false);
                    getUI().showGames(data);
                } else {
                    getUI().showGames(null);
                    getUI().setEmptyVisible(true);
                }
            } else {
                if (data != null && data.size() > 0) {
                    pageIndex ++;
                    getUI().appendGames(data);
                }
            }
        } else {
            // No data body: the header message is toasted, and only a first-page request also
            // clears the grid.
            getUI().showToast(parties.getBaseHeader().getMsg());

            if (pageIndex == 1) {
                getUI().showGames(null);
                getUI().setEmptyVisible(true);
            }
        }
    }

    private boolean isViewActive() {
        return getUI() != null && ! getUI().isDestoryed();
    }

    /**
     * A failure just stops loading; items already shown stay, and pageIndex does not change.
     */
    protected void handleError() {
        if (isViewActive()) {
            getUI().finishLoading();
        }
        // The empty state is shown only while the view is active.
        if (pageIndex == 1 && isViewActive()) {
            getUI().setEmptyVisible(true);
        }
    }
}
