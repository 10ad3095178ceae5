/*
 * Loads one anchor ranking, choosing the endpoint from the tab index and history flag read by
 * loadArguments. The result is delivered to an AnchorRankListView. loadArguments must run before
 * requestRankList, or the defaults (tab 0, not history) apply. Both load handlers stop the loading
 * indicator, copy the entries into one shared list, and pass that same list to the view.
 */
package com.solrino.kilanovel.tabhome.anchorrank;

import android.os.Bundle;

import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataHistoryAnchorRankList;
import com.solrino.base.bean.data.DataSearchAnchorRankList;
import com.solrino.base.bean.response.ResponseHistoryAnchorRank;
import com.solrino.base.bean.response.ResponseSearchAnchorRank;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class AnchorRankPresenter extends BasePresenter<AnchorRankListView> {
    /**
     * Passed as the size of every request; only one request is made, with no further pages.
     */
    private static final int PAGE_SIZE = 50;
    private boolean isHistory;
    private int tabIndex;
    /**
     * One list instance that is refilled on each load and handed to the view on every callback.
     */
    private List<DataAnchorsRank> anchorRanks = new ArrayList<>();

    /**
     * A null bundle changes nothing. A tab value outside 0 to 2 leaves tabIndex at its previous
     * value.
     */
    public void loadArguments(Bundle bundle) {
        if (bundle != null) {
            int type = bundle.getInt("home_anchor_rank_tab_index");

            if (type == 0) {
                tabIndex = 0;
            } else if (type == 1) {
                tabIndex = 1;
            } else if (type == 2) {
                tabIndex = 2;
            }
            // A missing key reads as false, so the current ranking is loaded.
            isHistory = bundle.getBoolean("home_anchor_rank_is_history");
        }
    }

    /**
     * Picks one of six endpoints: hour, day or week, each in a history or current form. Failures
     * only stop the loading indicator. A tabIndex outside 0 to 2 sends no request.
     */
    public void requestRankList() {
            if (isHistory) {
                if (tabIndex == 0) {
                    NetworkManager.getInstance().queryHistoryHourAnchorRank("Android_HomeAnchorRankFragment_history", PAGE_SIZE, new ResponseCallback<ResponseHistoryAnchorRank>() {
                        @Override
                        public void completed(ResponseHistoryAnchorRank data) {
                            onHistoryLoaded(data);
                        }

                        @Override
                        public void failure(Throwable e) {
                            // The view is touched only while its activity still exists.
                            if (isActivityExist()) {
                                getUI().finishLoading();
                            }
                        }
                    });
                } else if (tabIndex == 1) {
                    NetworkManager.getInstance().queryHistoryDayAnchorRank("Android_HomeAnchorRankFragment_history", PAGE_SIZE, new ResponseCallback<ResponseHistoryAnchorRank>() {
                        @Override
                        public void completed(ResponseHistoryAnchorRank data) {
                            onHistoryLoaded(data);
                        }

                        @Override
                        public void failure(Throwable e) {
                            if (isActivityExist()) {
                                getUI().finishLoading();
                            }
                        }
                    });
                } else if (tabIndex == 2) {
                    NetworkManager.getInstance().queryHistoryWeekAnchorRank("Android_HomeAnchorRankFragment_history", PAGE_SIZE, new ResponseCallback<ResponseHistoryAnchorRank>() {
                        @Override
                        public void completed(ResponseHistoryAnchorRank data) {
                            onHistoryLoaded(data);
                        }

                        @Override
                        public void failure(Throwable e) {
                            if (isActivityExist()) {
                                getUI().finishLoading();
                            }
                        }
                    });
                }
            } else {
                if (tabIndex == 0) {
                    NetworkManager.getInstance().queryHourAnchorRank("Android_HomeAnchorRankFragment", PAGE_SIZE, new ResponseCallback<ResponseSearchAnchorRank>() {
                        @Override
                        public void completed(ResponseSearchAnchorRank data) {
                            onSearchLoaded(data);
                        }

                        @Override
                        public void failure(Throwable e) {
                            if (isActivityExist()) {
                                getUI().finishLoading();
                            }
                        }
                    });
                } else if (tabIndex == 1) {
                    NetworkManager.getInstance().queryDayAnchorRank("Android_HomeAnchorRankFragment", PAGE_SIZE, new ResponseCallback<ResponseSearchAnchorRank>() {
                        @Override
                        public void completed(ResponseSearchAnchorRank data) {
                            onSearchLoaded(data);
                        }

                        @Override
                        public void failure(Throwable e) {
                            if (isActivityExist()) {
                                getUI().finishLoading();
                            }
                        }
                    });
                } else if (tabIndex == 2) {
                    NetworkManager.getInstance().queryWeekAnchorRank("Android_HomeAnchorRankFragment", PAGE_SIZE, new ResponseCallback<ResponseSearchAnchorRank>() {
                        @Override
                        public void completed(ResponseSearchAnchorRank data) {
                            onSearchLoaded(data);
                        }

                        @Override
                        public void failure(Throwable e) {
                            if (isActivityExist()) {
                                getUI().finishLoading();
                            }
                        }
                    });
                }
            }
    }

    /**
     * History results replace the shared list only when they contain entries.
     */
    private void onHistoryLoaded(ResponseHistoryAnchorRank resp) {
        if (isActivityExist()) {
            // Loading is finished before the response checks, so failed or empty responses still
            // stop the indicator.
            getUI().finishLoading();
            if (resp == null || !resp.isSuccess()) {
                return;
            }

            DataHistoryAnchorRankList rankList = resp.getData();
            if (rankList == null) {
                return;
            }

            DataHistoryAnchorRankList.DataRankList innerRankList = rankList.getRankList();
            if (innerRankList != null) {
                List<DataAnchorsRank> allList = innerRankList.getData();
                // A null or empty page keeps the previous entries in the list.
                if (allList != null && allList.size() > 0) {
                    anchorRanks.clear();
                    anchorRanks.addAll(allList);
                }
                // The empty view is updated only when the inner rank list exists.
                getUI().showEmptyView(anchorRanks.size() <= 0);
            }

            // Called even when the inner list is null, passing the rank date and whatever the list
            // currently holds.
            getUI().showHistoryRanks(tabIndex, rankList.getRankDate(), anchorRanks);
        }
    }

    /**
     * Unlike the history path, a non-null result replaces the list even when it is empty, which
     * turns the empty view on.
     */
    private void onSearchLoaded(ResponseSearchAnchorRank resp) {
        if (isActivityExist()) {
            getUI().finishLoading();
            if (resp == null || !resp.isSuccess()) {
                return;
            }

            DataSearchAnchorRankList rankList = resp.getData();
            if (rankList == null || rankList.getData() == null) {
                return;
            }

            List<DataAnchorsRank> foundAnchors = rankList.getData();
            anchorRanks.clear();
            anchorRanks.addAll(foundAnchors);
            getUI().showEmptyView(anchorRanks.size() <= 0);
            getUI().showSearchRanks(anchorRanks);
        }
    }

    /**
     * A null item is ignored. Otherwise the host id must parse as a long to open that user's
     * profile.
     */
    public void openProfile(DataAnchorsRank dataAnchorsRank) {
        if (null == dataAnchorsRank) {
            return;
        }

        UserOtherProfileActivity.launch(getContext(), Long.parseLong(dataAnchorsRank.getHostId()));
    }
}
