/*
 * Loads the column list page by page, and the banner list, from NetworkManager and pushes the
 * results to a ColumnPageView. Column pages build up in columnList: reloadColumns resets pageIndex
 * to 1, loadColumnList requests the current page, and handleColumnResponse clears the list on page
 * 1, appends the page and advances pageIndex only when the page was non-empty. The cursor from
 * each response is kept and sent with the next request.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataColumnAdvsList;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataColumnInfoList;
import com.solrino.base.bean.response.ResponseColumnAvdsList;
import com.solrino.base.bean.response.ResponseColumnInfoList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnPresenter extends BasePresenter<ColumnPageView> {

    public static final int PAGE_SIZE = 20;
    /**
     * 1-based index of the next page to request; it grows only when a non-empty page arrives.
     */
    private int pageIndex = 1;
    /**
     * Overwritten from each successful response's data and sent on the next query, so each later
     * request depends on the previous answer.
     */
    private long cursor = 1;
    private long offset = 0;

    private ArrayList<String> mCategoryList = new ArrayList<>();
    /**
     * All pages loaded so far in arrival order; the whole list, not just the new page, goes to
     * showColumns.
     */
    private ArrayList<DataColumnInfo> columnList = new ArrayList<>();

    public void loadColumnList(String umengTag) {
        NetworkManager.getInstance().queryColumnList(cursor, pageIndex, PAGE_SIZE, umengTag, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleColumnResponse((ResponseColumnInfoList) object);
            }

            @Override
            public void failure(Throwable throwable) {
                // On network failure a live view gets the error state and then the list it already
                // had, so earlier pages stay visible.
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().showError();
                    getUI().showColumns(columnList);
                }
            }
        });
    }

    private void handleColumnResponse(ResponseColumnInfoList object) {
        // Null or unsuccessful responses, and a missing or destroyed view, end here with no view
        // update.
        if (object == null || !object.isSuccess() || getUI() == null || getUI().isDestoryed()) {
            return;
        }
        DataColumnInfoList data = object.getData();
        List<DataColumnInfo> columnInfoList = null;
        if (data != null) {
            cursor = data.getCursor();
            columnInfoList = data.getData();
        }
        getUI().showError();

        if (columnInfoList != null) {
            // Example: after a reload pageIndex is 1, so a page of 20 replaces the old rows and
            // pageIndex becomes 2; if the next page is empty, load-more is switched off and
            // pageIndex stays 2. A null page list skips this block and the current list is shown
            // again.
            if (pageIndex == 1) {
                columnList.clear();
            }

            if (columnInfoList.size() == 0) {
                getUI().setLoadMoreEnabled(false);
            } else {
                pageIndex++;
            }
            columnList.addAll(columnInfoList);
        }
        getUI().showColumns(columnList);
    }

    /**
     * 从第一页重新加载栏目
     */
    public void reloadColumns(String umengTag) {
        // pageIndex must be reset before loadColumnList reads it; columnList is not cleared here,
        // so the old rows stay on screen until the first page arrives.
        pageIndex = 1;
        getUI().setLoadMoreEnabled(true);
        loadColumnList(umengTag);
    }

    public void jumpToRoom(long roomId, String umengTag) {
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(), umengTag, roomId, 11007L);
    }
    public void loadBanners() {
        NetworkManager.getInstance().queryColumnBanners("Android_ColumnListActivity", new ResponseCallback() {
            @Override
            public void completed(Object object) {
                handleBannerResponse((ResponseColumnAvdsList) object);
            }

            @Override
            public void failure(Throwable throwable) {
                // Any failure still sends an empty list to an attached view, so the banner area is
                // always given something to show.
                if (getUI() != null) {
                    getUI().showBanners(new ArrayList<DataAdv>());
                }
            }
        });
    }

    private void handleBannerResponse(ResponseColumnAvdsList object) {
        // As in the column path, nothing is shown once the view is gone.
        if (getUI() == null) {
            return;
        }
        if (object == null || !object.isSuccess() || getUI().isDestoryed()) {
            getUI().showBanners(new ArrayList<DataAdv>());
            return;
        }
        DataColumnAdvsList data = object.getData();

        // A successful response with null data sends nothing to the view, unlike the failure
        // paths, which send an empty list.
        if (data != null) {
            ArrayList<DataAdv> dataAdvs = data.getData();
            getUI().showBanners(dataAdvs);
        }
    }

    public void onBannerClick(DataAdv adv) {
        if (adv == null) {
            return;
        }
        // The click is logged before the jump, and the advert's encoded link is passed to
        // SchemeJumpUtil unchanged.
        StatisticsUtils.onEvent(getContext(), "click_catagorylist_banner");
        String url = adv.getEncodelink();
        SchemeJumpUtil.openUrl(getContext(), url);
    }
}
