/*
 * Loads the live rooms of one column page by page and hands them to the view. initFromIntent reads
 * the column from the launching intent, shows its info and starts loading page 1 for its category.
 * loadNextPage then advances pageNum and requests the next page with the stored categoryId. Each
 * successful page is appended to the shared liveRoomList, and the whole list so far is shown with
 * the total. A page that comes back empty clears hasMore, after which loadNextPage does nothing.
 */
package com.solrino.kilanovel.tablive.presenter;

import android.content.Intent;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.tablive.ColumnLivesView;

import java.util.ArrayList;
import java.util.List;

public class ColumnLivesPresenter extends BasePresenter<ColumnLivesView> {

    /**
     * Category being paged, stored by each loadLivesPage call and reused by loadNextPage; while it
     * is 0, loadLivesPage requests nothing.
     */
    private long categoryId;
    private int pageNum = 1;
    private boolean hasMore = true;
    /**
     * Stays null unless the intent's paytype is 1, and in that case categoryId also stays 0, so no
     * request ever reaches the append below.
     */
    private List<DataLiveRoomInfo> liveRoomList;

    public void initFromIntent(Intent intent) {
        int payType = intent.getIntExtra("paytype", 0);
        if (payType == 1) {
            liveRoomList = new ArrayList<>();
            DataColumnInfo dataColumnInfo = (DataColumnInfo) intent.getSerializableExtra("data");
            if (dataColumnInfo != null) {
                getUI().showColumnInfo(dataColumnInfo);
                loadLivesPage(dataColumnInfo.getCategoryId());

            }
        }
    }

    private void loadLivesPage(long categoryId) {
        this.categoryId = categoryId;
        if (categoryId > 0) {
            // Captured so failure can tell whether pageNum still refers to this request before
            // rolling it back.
            final int requestedPage = pageNum;
            NetworkManager.getInstance().requestLives(categoryId, pageNum, 50, "Android_PayChannelChooseActivity", new ResponseCallback() {
                @Override
                public void completed(Object response) {
                    onLivesLoaded((ResponseLivesList) response);
                }

                public void onLivesLoaded(ResponseLivesList response) {
                    if (getUI() == null || getUI().isDestoryed()) {
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    DataLives dataLives = response.getData();
                    if (dataLives != null) {
                        // Pages are appended, not replaced, so the view always receives every room
                        // loaded so far together with the server total.
                        liveRoomList.addAll(dataLives.getData());
                        getUI().showLives(liveRoomList, dataLives.getDataTotal());
                        // An empty page ends paging and a non-empty one re-enables it; e.g. pages
                        // of 50 and 12 rooms keep hasMore true until page 3 comes back empty.
                        if (dataLives.getData().size() == 0) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                    } else {
                        getUI().showLoadError();
                    }
                }

                @Override
                public void failure(Throwable error) {
                    // Rolls back only if no later page was requested meanwhile and this was not
                    // page 1; e.g. page 3 fails while pageNum is 3, so pageNum returns to 2 and
                    // the next loadNextPage asks for page 3 again.
                    if (pageNum == requestedPage && requestedPage > 1) {
                        pageNum = requestedPage - 1;
                    }
                    if (getUI() == null || getUI().isDestoryed()) {
                        return;
                    }
                    getUI().showLoadError();
                }
            });
        }

    }

    /**
     * pageNum is advanced before the request and is rolled back if it fails, so a failed page
     * is requested again on the next call. Calls made before a response arrives can request pages in
     * parallel.
     */
    public void loadNextPage() {
        if (!hasMore) {
            return;
        }
        int nextPage = pageNum + 1;
        pageNum = nextPage;
        loadLivesPage(categoryId);
    }
}
