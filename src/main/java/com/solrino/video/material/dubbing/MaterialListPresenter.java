/*
 * Loads a topic's materials page by page and pushes the accumulated list to the view. setTopicId
 * must be given a positive id before any request goes out. refresh resets to page one and clears
 * the list, while loadData fetches the next page. Each successful reply appends to dataList,
 * advances page and updates the has-more and empty-view states.
 */
package com.solrino.video.material.dubbing;

import android.util.Log;

import com.solrino.base.bean.data.DataMaterialDetail;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.response.ResponseMaterialList;

import java.util.ArrayList;
import java.util.List;

public class MaterialListPresenter extends BasePresenter<MaterialListView> {
    /**
     * Next page to request, one-based; only a non-empty reply advances it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Holds every item loaded since the last refresh; the view receives this whole list, not just
     * the latest page.
     */
    private List<DataMaterialDetail> dataList = new ArrayList<>();
    private long topicId;

    public void setTopicId (long topicId) {
        this.topicId = topicId;
    }

    public void refresh() {
        Log.i("db", "getNewData");
        page = 1;
        dataList.clear();
        loadData();
    }

    public void loadData() {
        // topicId defaults to zero, so nothing is requested until setTopicId stores a positive id.
        if (topicId > 0) {
            VideoApi.getInstance().getMaterialList(topicId, page, pageSize, "Android_MaterialListFragment",
                    new ResponseCallback() {
                        @Override
                        public void completed(Object result) {
                            handleResponse((ResponseMaterialList) result);
                        }

                        public void handleResponse(ResponseMaterialList response) {
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }
                            getUI().hideProgress();
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                Log.i("db", "getNewData completed");
                                List<DataMaterialDetail> data = response.getData().getData();
                                // Example: page 1 returns 20 items, so dataList holds 20 and page
                                // becomes 2. If page 2 then returns none, hasMore turns false and
                                // page stays 2. A null list changes neither value.
                                if (data != null) {
                                    if (data.size() > 0) {
                                        dataList.addAll(data);
                                        getUI().setHasMore(true);
                                        page++;
                                    } else {
                                        getUI().setHasMore(false);
                                    }
                                }
                                getUI().showData(dataList);

                                if (dataList.size() > 0) {
                                    getUI().showEmptyView(false);
                                } else {
                                    getUI().showEmptyView(true);
                                }
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            Log.i("db", "failure MaterialListPresenter");
                            // A response arriving after detach is ignored, as on the success
                            // path.
                            if (getUI() == null || getUI().isDetached()) {
                                return;
                            }
                            // Page and dataList are left as they were, so the next loadData asks
                            // for the same page again.
                            getUI().hideProgress();
                        }
                    });
        }
    }

}
