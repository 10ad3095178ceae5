/*
 * Keeps the play history loaded so far in historyList, filled page by page from the server.
 * refresh asks for page 1, loadMore asks for the page after pageNo, and each answer sends a copy
 * of the whole list to the view. Deleting an entry and clearing all change historyList only after
 * the server agrees, which keeps positions in step with the rows shown. playRoom and playNovel
 * open an entry through the app's service hub.
 */
package com.solrino.kilanovel.tabme.playhistory;

import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataPlayHistoryList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's play history a page at a time, opens its entries and deletes them.
 */
public class PlayHistoryPresenter extends BasePresenter<PlayHistoryView> {

    private static final int PAGE_SIZE = 20;
    /**
     * Every row on screen, in the order loaded; positions in the view index into this list.
     */
    private final List<TimelineItemResp> historyList = new ArrayList<>();
    /**
     * The last page that returned rows; loadMore asks for the page after it.
     */
    private int pageNo = 1;

    public void refresh() {
        requestPage(1);
    }

    public void loadMore() {
        requestPage(pageNo + 1);
    }

    public boolean isFirstPage() {
        // Follows the last page that returned rows: once pages 1 and 2 have loaded, this is false.
        return pageNo == 1;
    }

    private void requestPage(final int page) {
        if (getUI() == null) {
            return;
        }
        NetworkManager.getInstance().getPlayHistory(null, page, PAGE_SIZE, PlayHistoryActivity.TAG,
                new ResponseCallback<ResponsePlayHistory>() {
                    @Override
                    public void completed(ResponsePlayHistory response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().stopLoading();
                        DataPlayHistoryList data = response != null ? response.getData() : null;
                        List<TimelineItemResp> pageData = data != null ? data.getPageData() : null;
                        // The old rows are dropped only when page 1's answer arrives, so they stay
                        // on screen while a refresh is running.
                        if (page == 1) {
                            historyList.clear();
                        }
                        // An empty page neither adds rows nor moves pageNo, so the next loadMore
                        // asks for the same page again.
                        if (pageData != null && pageData.size() > 0) {
                            historyList.addAll(pageData);
                            pageNo = page;
                        }
                        getUI().enableLoadMore(pageData != null && pageData.size() >= PAGE_SIZE);
                        // A copy is sent, so a list held by the view is not changed by later
                        // pages.
                        getUI().showHistory(new ArrayList<>(historyList));
                        getUI().showEmptyView(historyList.isEmpty());
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().stopLoading();
                        // After a failed later page, the rows already shown stay; the empty view
                        // appears only when nothing has loaded.
                        if (historyList.isEmpty()) {
                            getUI().showEmptyView(true);
                        }
                    }
                });
    }

    public void playRoom(DataLiveRoomInfo roomInfo) {
        // Both a room and a context from the base presenter are needed; without either, the tap
        // does nothing.
        if (roomInfo != null && getContext() != null) {
            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(), PlayHistoryActivity.TAG,
                    roomInfo.getRoomId(), 18005L);
        }
    }

    public void playNovel(DataNovelDetailWithUserInfo novel) {
        if (novel != null && getContext() != null) {
            ServiceHub.getInstance().getFrameworkService().openNovelDetail(getContext(), PlayHistoryActivity.TAG, novel);
        }
    }

    public void clearAll() {
        NetworkManager.getInstance().clearHistory(PlayHistoryActivity.TAG, null, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // Cleared only after the server confirms; a failed clear leaves both the list and
                // the screen as they were.
                historyList.clear();
                getUI().clearHistory();
                getUI().showEmptyView(true);
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    /** The item type is the history's biz type; position is the row to take out once deleted. */
    public void deleteHistory(long resId, int itemType, final int position) {
        NetworkManager.getInstance().deletePlayHistory(resId, itemType, PlayHistoryActivity.TAG,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // The bounds check means a position outside the list, such as -1, does not
                        // throw. The view is told to remove that position either way.
                        if (position >= 0 && position < historyList.size()) {
                            historyList.remove(position);
                        }
                        getUI().removeItem(position);
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
