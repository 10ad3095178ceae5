/*
 * Fetches the novel's store and passes it to the view through showStore. A failed request is
 * ignored. A response that arrives after the activity is gone, is unsuccessful or has no data
 * shows nothing, so the screen keeps its current state.
 */
package com.solrino.novel.write.story.condition;

import com.solrino.base.bean.data.DataNovelStore;
import com.solrino.base.bean.response.ResponseNovelStore;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

class NovelGoodsConditionPresenter extends BasePresenter<GoodsStoreView> {

    public void loadStore(long novelId) {

        NovelRequestManager.getInstance().getNovelStore(getUI().getPageName(), novelId, 0, new ResponseCallback<ResponseNovelStore>() {
            @Override
            public void failure(Throwable e) {

            }

            @Override
            public void completed(ResponseNovelStore storeInfo) {
                onStoreResponse(storeInfo);
            }

            public void onStoreResponse(ResponseNovelStore storeInfo) {
                // Stops the response from updating views after the host activity has gone away.
                if (!isActivityExist()) {
                    return;
                }

                if (storeInfo != null && storeInfo.isSuccess()) {
                    DataNovelStore data = storeInfo.getData();
                    if (null != data) {
                        getUI().showStore(data);
                    }
                }
            }
        });

    }
}
