/*
 * Pages through one user's videos, appending each loaded page to one list and showing that whole
 * list after every non-empty result. loadMore requests the page held in pageIndex, and each
 * non-empty page advances it. refresh clears the list and restarts from page 1. removeVideo
 * deletes on the server and then drops the same position locally; load callbacks do nothing once
 * the activity is gone.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.bean.data.DataMyVideoWrapper;
import com.solrino.base.bean.response.ResponseMyVideo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.video.network.VideoApi;

import java.util.ArrayList;
import java.util.List;

public class MeTabVideoPresenter extends BasePresenter<TimelineWorksView> {
    /**
     * Next page to request; it stays unchanged after a failed, empty or data-less load, so a retry
     * asks for the same page.
     */
    private int pageIndex = 0;

    private final int pageSize = 10;
    List<TimelineItemResp> items = new ArrayList<>();

    private void loadVideos(long uid) {
        NetworkManager.getInstance().getUserVideoList(uid, pageIndex, pageSize, "Android_MeTabVideoFragment", new ResponseCallback<ResponseMyVideo>() {
            @Override
            public void completed(ResponseMyVideo response) {
                if (!isActivityExist())
                    return;
                getUI().stopRefresh();
                DataMyVideoWrapper listWrapper = response.getData();
                if (listWrapper != null) {
                    List<TimelineItemResp> datas = listWrapper.getData();
                    if (datas != null) {
                        // An empty page disables load-more but keeps the list and page already
                        // shown.
                        if (datas.size() > 0) {
                            items.addAll(datas);
                            getUI().setTotal(listWrapper.getDataTotal());
                            getUI().showTimelineList(items);
                            getUI().setLoadMoreEnabled(true);
                            pageIndex++;
                        } else {
                            getUI().setLoadMoreEnabled(false);
                        }
                    }

                }
                // Tests the accumulated list rather than this page, so an empty later page after
                // earlier items still passes false.
                if (items.size() > 0) getUI().setLoadMoreFinished(false);
                else getUI().setLoadMoreFinished(true);

            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityExist()) {
                    getUI().stopRefresh();
                    getUI().setLoadMoreEnabled(false);
                }
            }
        });
    }

    public void removeVideo(long videoId, int index) {
        VideoApi.getInstance().deleteVideo(videoId, "Android_MeTabVideoFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if(getUI()==null||getUI().isDestoryed())return;
                getUI().onTimelineDeleted(index);
                // The view is notified first; the local list loses the entry only when the index
                // lies within 0 to size-1.
                if (index >= 0 && index <= items.size() - 1) items.remove(index);

            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    public void loadMore(long uid) {
        loadVideos(uid);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void refresh(long uid) {
        items.clear();
        // Restarting at 1 means only a loadMore made before any refresh uses the initial 0.
        pageIndex = 1;
        loadVideos(uid);
    }


    public boolean isFirstPage() {
        // Example: refresh sets 1, a non-empty first page advances it to 2 so this is true, and
        // the next successful loadMore makes it 3.
        return pageIndex == 2;
    }
}
