/*
 * Fetches the recommended content list for the live guide page and hands its attention and hot
 * lists to the GuideContentView. Any other outcome shows the empty state instead, including a
 * network failure, an unsuccessful response or a missing list. Nothing is shown once the view is
 * detached or destroyed.
 */
package com.solrino.kilanovel.entry.guidefollow;

import com.solrino.base.bean.data.DataRecomdContentList;
import com.solrino.base.bean.response.ResponseRecomdContentList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * @Description 推荐直播Presenter
 */
public class GuideFollowLivePresenter extends BasePresenter<GuideContentView> {
    private static final String TAG = "Android_GuideFollowLiveActivity";

    public void loadLiveRecommend() {
        // No progress indicator is shown here; the view changes only when the callback returns.
        NetworkManager.getInstance().getRecommendContentList(TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object object) {
                        ResponseRecomdContentList response = (ResponseRecomdContentList) object;
                        handleRecommendList(response);
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().showEmptyState();
                        }
                    }

                    // Both lists must be non-null, but an empty list still passes, so
                    // showRecmdContents can receive zero items in either section.
                    public void handleRecommendList(ResponseRecomdContentList response) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            if (response != null && response.isSuccess()) {
                                DataRecomdContentList data = response.getData();
                                if (data != null && data.getAttention() != null
                                        && data.getHot() != null) {
                                    getUI().showRecmdContents(data.getAttention(), data.getHot());
                                } else {
                                    getUI().showEmptyState();
                                }
                            } else {
                                getUI().showEmptyState();
                            }

                        }
                    }
                });
    }
}
