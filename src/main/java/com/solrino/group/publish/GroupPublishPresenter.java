/*
 * The presenter for the publish dialog: it asks GroupApi to create a party for a group and, on
 * success, calls onCreatePartySuccess if the activity still exists.
 */
package com.solrino.group.publish;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

class GroupPublishPresenter extends BasePresenter<GroupPublishView> {
    public void sendPartyRequest(int groupId) {
        GroupApi.getInstance().createParty(getUI().getPageName(), groupId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                // The response may arrive after the activity is gone, so the view callback is
                // skipped then.
                if(!isActivityExist()) {
                    return;
                }
                getUI().onCreatePartySuccess();
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }
}
