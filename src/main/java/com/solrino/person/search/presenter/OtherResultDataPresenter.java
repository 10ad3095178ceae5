/*
 * The presenter for one non-combined result tab takes its loading and paging from
 * SearchListPresenter, built with the tab type. It adds group joining: it sends the join request
 * with the current UI's page name, and on success it marks the DataGroup in the row as joined and
 * refreshes only that row. A failed join changes nothing on screen.
 */
package com.solrino.person.search.presenter;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataSearchResult;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.person.com.SearchListPresenter;
import com.solrino.person.search.adapter.GroupAdapter;
import com.solrino.person.search.contract.SearchResultView;

/**
 * The results of one tab other than the combined one (users, rooms, groups, radio, novels).
 */
public class OtherResultDataPresenter extends SearchListPresenter<SearchResultView> {

    public OtherResultDataPresenter(int type) {
        super(type);
    }

    /**
     * Joins the group and marks the row at position joined once the server agrees.
     */
    public void joinGroup(long groupId, int type, final int position, final GroupAdapter adapter) {
        // Without a UI there is no page name for the request, so nothing is sent.
        if (getUI() == null) {
            return;
        }
        NetworkManager.getInstance().joinGroup(getUI().getPageName(), groupId, type,
                new ResponseCallback<ResponseJoinGroupMsgData>() {
                    @Override
                    public void completed(ResponseJoinGroupMsgData response) {
                        // The screen may have been destroyed while the request was in flight;
                        // updating its adapter then is skipped.
                        if (getUI() == null || getUI().isDestoryed() || adapter == null) {
                            return;
                        }
                        // The row is looked up by the position given when the join was requested,
                        // and the group is the result's tag response. A row that is not a group is
                        // left untouched.
                        DataSearchResult item = adapter.getItem(position);
                        DataGroup group = item != null ? item.getTagResp() : null;
                        if (group != null) {
                            group.setJoinGroup(true);
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
