/*
 * Loads a subject's whole feed in one request, with no paging. On success it adds a footer item
 * carrying the auto-play end text and hands the list to the UI. An empty or missing list turns the
 * refreshing state back on, and a failure completes the refresh.
 */
package com.solrino.kilanovel.tabhome.subject;

import com.solrino.base.bean.data.DataSubjectList;
import com.solrino.base.bean.data.FooterData;
import com.solrino.base.bean.response.ResponseSubjectDetail;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;

import java.util.List;

/**
 * @Description: 专题
 */


public class SubjectPresenter extends FeedPresenter {

    /**
     * Comes from the fragment arguments; it is 0 when none were given.
     */
    private long subjectId;

    public SubjectPresenter(long subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public void loadFirstPage() {
        // Load-more is switched off before the request, because this feed has only one page.
        getUI().setLoadMoreEnabled(false);
        NetworkManager.getInstance().fetchSubjectDetail(getPageName(), subjectId, new ResponseCallback<ResponseSubjectDetail>() {
            @Override
            public void completed(ResponseSubjectDetail rsp) {
                onDetailLoaded(rsp);
            }

            public void onDetailLoaded(ResponseSubjectDetail rsp) {
                // Every UI call is skipped once the view is no longer attached.
                if (isViewAttached()) {
                    // The empty view is shown for every response, before the data is checked.
                    getUI().showEmptyView();
                    DataSubjectList data = rsp.getData();
                    if (data != null) {
                        List<TimelineItemResp> dataList = data.getItemList();
                        if (dataList != null && dataList.size() > 0) {
                            TimelineItemResp footer = new TimelineItemResp();
                            footer.setFooterData(new FooterData(AppManager.getInstance().getContext().getString(R.string.auto_play_to_end)));
                            // The footer is added to the response's own list. For example, 5
                            // sections become 6 items, and the last one shows the end text.
                            dataList.add(footer);
                            getUI().setRefreshing(false);
                            getUI().setTimelineList(dataList);
                        } else {
                            // No items: the refreshing state is turned on instead of handing over
                            // a list.
                            getUI().setRefreshing(true);
                        }
                    } else {
                        getUI().setRefreshing(true);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isViewAttached()) {
                    getUI().showEmptyView();
                    // Ends the refresh; SubjectFragment's onRefreshComplete then retries once if
                    // its adapter is empty.
                    getUI().onRefreshComplete();
                }
            }
        });
    }

    @Override
    public boolean isFirstPage() {
        // Every load counts as the first page; this presenter has no next-page request.
        return true;
    }

}
