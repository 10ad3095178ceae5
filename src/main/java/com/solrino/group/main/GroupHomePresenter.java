/*
 * Drives the group home screen: one request fills the header with ads, search words and up to ten
 * classifications, and a paged request fills the feed, with results pushed to the GroupHomeView.
 * refresh resets paging and the snapshot id and bumps a generation counter before firing both
 * requests, while loadMore only reissues the feed request for the current page. Feed callbacks
 * compare their captured generation with the current one, so a response started before a refresh
 * is dropped.
 */
package com.solrino.group.main;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataHomeGroup;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.response.ResponseHomeGroup;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.data.DataGroupFeedFlow;
import com.solrino.group.network.data.DataGroupFind;
import com.solrino.base.bean.response.ResponseGroupFeedFlow;

import java.util.HashMap;
import java.util.List;

public class GroupHomePresenter extends BasePresenter<GroupHomeView> {
    private final static String LOG_TAG = "NewHomeGroupPresenter";
    private final static int MAX_CLASSIFICATIONS = 10;

    private static final String STREAM_TAG = "groupStream";
    /**
     * Returned by each feed response and sent with the next page request; refresh clears it to an
     * empty string.
     */
    private String snapshotId;
    /**
     * Page 1 means the next feed response replaces the list; any later page is appended.
     */
    protected int pageNo = 1;
    protected int pageSize = 4;
    private boolean forceRefresh;
    private int feedGeneration;

    public GroupHomePresenter(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void refresh() {
        pageNo = 1;
        snapshotId = "";
        // Must happen before loadFeedFlow captures the generation, otherwise the new request would
        // share a value with the stale ones.
        feedGeneration++;
        loadGroupHead();
        loadFeedFlow();
    }

    public void loadMore() {
        loadFeedFlow();
    }

    public void loadGroupHead() {
        NetworkManager.getInstance().requestGroupHead(new ResponseCallback<ResponseHomeGroup>() {
            @Override
            public void completed(ResponseHomeGroup resp) {
                onGroupHeadLoaded(resp);
            }

            public void onGroupHeadLoaded(ResponseHomeGroup resp) {
                if (!isActivityExist()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                DataHomeGroup responseData = resp.getData();
                if (responseData == null) {
                    return;
                }

                List<DataHomeGroupList> classifications = responseData.getClassificationList();
                // Keeps at most ten entries: a list of 14 is cut to its first 10 through subList,
                // a view over the original list.
                if (classifications.size() > MAX_CLASSIFICATIONS) {
                    classifications = classifications.subList(0, MAX_CLASSIFICATIONS);
                }

                getUI().showHeader(responseData.getAdvInfoList(), responseData.getSearchText(), classifications, responseData.getMoreClassification());
            }

            @Override
            public void failure(Throwable e) {
                // Header failures are only logged; the view is not notified.
                Logger.e(LOG_TAG, "queryGroupHeadList failure " + e.getMessage());
            }
        }, forceRefresh);
    }

    public void loadFeedFlow() {
        // Captured per request so the callback can tell whether a refresh happened meanwhile.
        final int generation = feedGeneration;
        GroupApi.getInstance().queryFeedFlow(pageNo, pageSize, snapshotId, forceRefresh, new ResponseCallback<ResponseGroupFeedFlow>() {
            @Override
            public void completed(ResponseGroupFeedFlow result) {
                onFeedFlowLoaded(result);
            }

            public void onFeedFlowLoaded(ResponseGroupFeedFlow resp) {
                if (!isActivityExist()) {
                    return;
                }
                if (generation != feedGeneration) {
                    return;
                }
                if (resp == null) {
                    return;
                }

                // Stops the loading indicator before the data check, so a response with null data
                // still ends loading; a null response returns earlier without it.
                getUI().finishLoading();

                DataGroupFeedFlow data = resp.getData();
                if (data == null) {
                    return;
                }

                snapshotId = data.getSnapshotId();
                List<DataGroupFind> groupList = data.getDynamic();
                // pageNo is still the page that was requested here: 1 right after refresh replaces
                // the list, 2 appends.
                if (pageNo == 1) {
                    getUI().showFeeds(groupList);
                } else {
                    getUI().appendFeeds(groupList);
                }

                // Advanced only after a usable response, so a failed page is requested again by
                // the next loadMore.
                pageNo += 1;
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }

                // Failures do not check the generation, so any failed request ends loading.
                getUI().finishLoading();
                Logger.e(LOG_TAG, "queryGroupFeedList failure " + e.getMessage());
            }

        });
    }

    /**
     * Reports a statistics event under statisticsKey, adding a "from" entry only when fromPage is
     * non-empty.
     */
    public void openPage(Context context, String statisticsKey, String fromPage) {
        if (TextUtils.isEmpty(fromPage)) {
            StatisticsUtils.onEvent(context, statisticsKey);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", fromPage);
            StatisticsUtils.onEventWithMap(context, statisticsKey, map);
        }
    }

}
