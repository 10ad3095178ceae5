/*
 * Fetches the drama tag groups on each call and shows them. It shows the empty state instead when
 * there are none or the request fails.
 */
package com.solrino.room.drama;

import com.solrino.base.bean.data.DataPiaDramaTagsList;
import com.solrino.base.bean.response.ResponseDataPiaDramaTags;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

public class DramaTagsPresenter extends BasePresenter<DramaTagsView> {
    public void requestTags() {
        NetworkManager.getInstance().queryPiaDramaTags("Android_PiaDramaFragment", new ResponseCallback() {
            @Override
            public void completed(Object data_) {
                onTagsResult((ResponseDataPiaDramaTags) data_);
            }

            public void onTagsResult(ResponseDataPiaDramaTags response) {
                // A null response is dropped without any UI change, unlike a failure, which shows
                // the empty state.
                if (getUI() == null || getUI().isDestoryed() || response == null) {
                    return;
                }

                DataPiaDramaTagsList tags = response.getData();
                // Tags are shown only when the type list has at least one entry.
                if (tags != null && tags.getType() != null && tags.getType().size() > 0) {
                    getUI().showTags(tags);
                } else {
                    getUI().showEmpty();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showEmpty();
            }
        });
    }
}
