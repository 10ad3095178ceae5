package com.solrino.group.groupdetail;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

/**
 * 关注批量参团群聊用户.
 */

public class GroupBatchAttentionPresenter extends BasePresenter<GroupBatchAttentionView> {


    public void requestFollow(final String uids) {
        GroupApi.getInstance().followUsers(getUI().getPageName(), uids, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                handleResponse((ResponseNoData) result);
            }

            public void handleResponse(ResponseNoData response) {
                // A response that arrives after the page has gone is dropped, so the view is never
                // touched once it is gone.
                if (!isActivityExist()) {
                    return;
                }
                // A null or unsuccessful response reports false, so the fragment always gets
                // a signal.
                getUI().onFollowResult(response != null && response.isSuccess(), uids);
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                // A transport failure reports false. It carries the same uids that were sent.
                getUI().onFollowResult(false, uids);
            }
        });
    }
}
