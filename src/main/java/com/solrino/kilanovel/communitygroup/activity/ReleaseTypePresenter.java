/*
 * Asks the server for the kinds of works a party can allow and passes the list to the view. The
 * view gets null when the answer has no data or the request fails, so it handles both through one
 * path.
 */
package com.solrino.kilanovel.communitygroup.activity;

import com.solrino.base.bean.data.DataPartyReleaseTypeList;
import com.solrino.base.bean.response.ResponsePartyReleaseTypeList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * Fetches the kinds of works a party may let its members publish.
 */
public class ReleaseTypePresenter extends BasePresenter<ReleaseTypeView> {

    public void requestReleaseTypes() {
        NetworkManager.getInstance().getPartyReleaseTypes(getUI().getPageName(),
                new ResponseCallback<ResponsePartyReleaseTypeList>() {
                    @Override
                    public void completed(ResponsePartyReleaseTypeList response) {
                        // An answer arriving after the activity is gone is dropped, since its view
                        // can no longer be used.
                        if (!isActivityExist()) {
                            return;
                        }
                        DataPartyReleaseTypeList data = response == null ? null : response.getData();
                        getUI().setReleaseTypes(data == null ? null : data.getRelease());
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().setReleaseTypes(null);
                        }
                    }
                });
    }
}
