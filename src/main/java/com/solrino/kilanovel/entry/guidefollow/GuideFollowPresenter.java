/*
 * Loads the recommended-to-follow list. It opens a waiting dialog, requests the list, and on
 * return dismisses the dialog and shows either the accounts or the empty state. Both the success
 * and failure paths touch the view only while it is still attached and not destroyed, so a closed
 * screen is left alone.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.base.bean.data.DataRecomdAttentionList;
import com.solrino.base.bean.response.ResponseRecomdAttentionList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * @Description 推荐内容Presenter
 */
public class GuideFollowPresenter extends BasePresenter<GuideAttentionView> {
    private static final String TAG = "Android_GuideFollowActivity";

    /**
     * method desc：加载推荐关注列表
     */
    public void loadAttentionList() {
        // Called without a null check, so loadAttentionList needs an attached view.
        getUI().showWaitingDialog();
        NetworkManager.getInstance().getRecommendAttentionList(TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        ResponseRecomdAttentionList response =
                                (ResponseRecomdAttentionList) object;
                        handleAttentionList(response);
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().showEmptyState();
                        }
                    }

                    public void handleAttentionList(ResponseRecomdAttentionList response) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().dismissWaitingDialogIfShowing();
                            if (response != null && response.isSuccess()) {
                                DataRecomdAttentionList data = response.getData();
                                // A non-null but empty list is still passed to showAttentions.
                                // Only a missing wrapper or list, or an unsuccessful response,
                                // leads to the empty state.
                                if (data == null || data.getData() == null) {
                                    getUI().showEmptyState();
                                } else {
                                    getUI().showAttentions(data.getData());
                                }
                            } else {
                                getUI().showEmptyState();
                            }
                        }
                    }
                });
    }
}
