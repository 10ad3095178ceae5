package com.solrino.kilanovel.user.login;

import com.solrino.base.bean.data.DataAreaCodeList;
import com.solrino.base.bean.response.ResponseAreaCodeList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

public class AreaCodeListPresenter extends BasePresenter<AreaCodeView> {


    /**
     * 加载区号列表数据
     */
    public void loadAreaCodes() {
        // getUI() is dereferenced immediately, so call only while the view is attached.
        NetworkManager.getInstance().getAreaCodeList(getUI().getPageName(), new ResponseCallback() {

            @Override
            public void completed(final Object responseData) {
                handleResponse((ResponseAreaCodeList) responseData);
            }

            private void handleResponse(ResponseAreaCodeList response) {
                // Drops the result once the screen is gone so the view is not touched.
                if (!isActivityExist()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    DataAreaCodeList areaCodeList = response.getData();
                    if (areaCodeList != null) {
                        // The inner list is passed as is; it may be empty or null, and the empty
                        // state is not shown for it.
                        getUI().showAreaCodes(areaCodeList.getData());
                    } else {
                        getUI().showEmptyState(true);
                    }
                } else {
                    // Any unsuccessful or null response is shown as empty, the same as a network
                    // failure.
                    getUI().showEmptyState(true);
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().showEmptyState(true);
                }
            }
        });
    }
}
