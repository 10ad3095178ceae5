/*
 * Loads the group introduction detail through GroupApi and passes the result to the attached
 * IntroduceView, skipping all UI work once the view is gone or destroyed. Success and failure both
 * call onHostReady first; success then shows the detail, or the empty state when no detail came
 * back.
 */
package com.solrino.group.groupdetail.introduce;

import com.solrino.base.bean.data.DataInfoIpDetail;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

public class GroupIntroducePresenter extends BasePresenter<IntroduceView> {

    public void loadIpDetail(String mSourcePage, long mTagId) {
        GroupApi.getInstance().requestIpDetail(mSourcePage, mTagId, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                // The response object is cast directly to ResponseIpDetail.
                onDetailLoaded((ResponseIpDetail) data);
            }

            public void onDetailLoaded(ResponseIpDetail data) {
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().onHostReady();

                DataInfoIpDetail dataInfoIpDetail = data.getData();
                if (dataInfoIpDetail != null) {
                    getUI().showDetail(dataInfoIpDetail);
                } else {
                    getUI().showEmpty();
                }
            }

            @Override
            public void failure(Throwable e) {
                // Failure only signals readiness; no empty state is shown.
                if(getUI() == null || getUI().isDestoryed()){
                    return;
                }
                getUI().onHostReady();
            }
        });
    }
}
