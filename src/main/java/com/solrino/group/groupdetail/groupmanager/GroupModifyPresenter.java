/*
 * Sends a group edit through GroupApi and tells GroupModifyView when it succeeds.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

public class GroupModifyPresenter extends BasePresenter<GroupModifyView> {

    public void modifyGroup(String pageName, long groupId, EditDataGroup param) {
        // A null edit request returns before any request is made.
        if (param == null) {
            return;
        }
        GroupApi.getInstance().modifyGroup(false, pageName, groupId, param, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData p) {
                // onModifyResult is only ever called with true. An unsuccessful response, a
                // network failure or a closed activity produces no view call.
                if (p.isSuccess() && isActivityExist()) {
                    getUI().onModifyResult(true);
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }
}
