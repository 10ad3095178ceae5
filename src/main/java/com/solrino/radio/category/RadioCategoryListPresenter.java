/*
 * Drives one category's paged list of dramas, filtered by four conditions: sort, label, pay type
 * and update. The constructor picks a starting entry in each condition list from the category's
 * default ids. The view reads those lists and the selected indexes, and a refresh or load-more
 * sends a page query through NetworkManager. Refresh resets to page 1, posts the current filters
 * on the bus and advances a sequence number. Each reply keeps the sequence and filter ids it was
 * sent with, and only replies matching the current state reach the view, while isLoading lets one
 * load-more run at a time.
 */
package com.solrino.radio.category;

import com.solrino.base.bean.data.DataRadioCategoryBean;
import com.solrino.base.bean.data.DataRadioCategoryConditionBean;
import com.solrino.base.bean.data.DataRadioCategoryDataList;
import com.solrino.base.bean.response.ResponseRadioCategoryDataList;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.radio.category.model.CategoryItemState;

import java.util.List;

public class RadioCategoryListPresenter extends BasePresenter<RadioCategoryListView> {
    private static final String TAG = "RadioCategoryListPresenter";
    /**
     * Number of items asked for per page; each query requests 20 dramas at page mPageNo.
     */
    private final int PAGE_SIZE = 20;
    /**
     * 1-based page to request next; refresh sets it back to 1 and it advances only after a
     * non-empty page is shown.
     */
    private int mPageNo = 1;
    private long mSourceId;
    private DataRadioCategoryBean mCategory;
    /**
     * Set from sending a query until a current-sequence reply is handled; loadMore does nothing
     * while it is true.
     */
    private boolean isLoading;
    // Advanced by each refresh so replies to queries sent before it can be told apart.
    private int mRefreshSeq;

    // 保存当前tag的id
    private int mCategoryId;
    /**
     * Selected condition ids, set to -1 in the constructor before defaults are applied; a null or
     * empty list leaves its id at -1.
     */
    private int mSortId;
    private int mLabelId;
    private int mPayTypeId;
    private int mUpdateId;

    /**
     * Positions of the selected entries in the four condition lists, set only in
     * setupDefaultSelectTag, so later refreshBy calls do not change them.
     */
    private int mSortIndex;
    private int mLabelIndex;
    private int mPayTypeIndex;
    private int mUpdateIndex;

    /**
     * category may be null; then the category id stays 0, all four ids stay -1 and all four
     * indexes stay 0.
     */
    public RadioCategoryListPresenter(DataRadioCategoryBean category, long sourceId) {
        this.mSortId = -1;
        this.mLabelId = -1;
        this.mPayTypeId = -1;
        this.mUpdateId = -1;
        this.mCategory = category;
        this.mSourceId = sourceId;
        if (category != null) {
            mCategoryId = category.getCategoryId();
        }
        setupDefaultSelectTag();
    }

    /**
     * For each condition list, finds the default id's position and takes that entry's id as the
     * selection. Example: sort ids [3, 5, 8] with default sort id 5 give mSortIndex 1 and mSortId
     * 5, while a default of 6 matches nothing, giving index 0 and mSortId 3.
     */
    private void setupDefaultSelectTag() {
        DataRadioCategoryBean category = mCategory;
        if (category == null) {
            return;
        }

        List<DataRadioCategoryConditionBean> sortTypeList = category.getSortTypeList();
        List<DataRadioCategoryConditionBean> categoryLabelList = category.getCategoryLabelList();
        List<DataRadioCategoryConditionBean> payTypeList = category.getPayTypeList();
        List<DataRadioCategoryConditionBean> updateTypeList = category.getUpdateTypeList();
        mSortIndex = findPositionById(sortTypeList, category.getDefaultSortId());
        mLabelIndex = findPositionById(categoryLabelList, category.getDefaultLabelId());
        mPayTypeIndex = findPositionById(payTypeList, category.getDefaultPayTypeId());
        mUpdateIndex = findPositionById(updateTypeList, category.getDefaultUpdateId());

        if (sortTypeList != null && !sortTypeList.isEmpty()) {
            // The non-empty check keeps get() in range, because findPositionById also returns 0
            // for an empty list.
            DataRadioCategoryConditionBean sort = sortTypeList.get(mSortIndex);
            if (sort != null) {
                mSortId = sort.getId();
            }
        }

        if (categoryLabelList != null && !categoryLabelList.isEmpty()) {
            DataRadioCategoryConditionBean label = categoryLabelList.get(mLabelIndex);
            if (label != null) {
                mLabelId = label.getId();
            }
        }

        if (payTypeList != null && !payTypeList.isEmpty()) {
            DataRadioCategoryConditionBean pay = payTypeList.get(mPayTypeIndex);
            if (pay != null) {
                mPayTypeId = pay.getId();
            }
        }


        if (updateTypeList != null && !updateTypeList.isEmpty()) {
            DataRadioCategoryConditionBean update = updateTypeList.get(mUpdateIndex);
            if (update != null) {
                mUpdateId = update.getId();
            }
        }

        Logger.log(TAG, "setupDefaultSelectTag: mCategoryId = " + mCategoryId
                + ",mSortId = " + mSortId
                + ",mLabelId = " + mLabelId
                + ",mPayTypeId = " + mPayTypeId
                + ",mUpdateId = " + mUpdateId
        );
    }

    /**
     * Returns the index of the first non-null entry whose id equals id, or 0 when the list is null
     * or empty, id is -1 or nothing matches, so 0 also means falling back to the first entry.
     */
    private int findPositionById(List<DataRadioCategoryConditionBean> list, int id) {
        if (list == null || list.isEmpty() || id == -1) {
            return 0;
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            DataRadioCategoryConditionBean condition = list.get(i);
            if (condition == null) {
                continue;
            }
            int conditionId = condition.getId();
            if (conditionId == id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The four list getters and getStyle read straight from the category and return null, or 0 for
     * the style, when there is no category.
     */
    public List<DataRadioCategoryConditionBean> getSortTypeList() {
        DataRadioCategoryBean category = mCategory;
        if (category != null) {
            return category.getSortTypeList();
        }

        return null;
    }
    public List<DataRadioCategoryConditionBean> getCategoryLabelList() {
        DataRadioCategoryBean category = mCategory;
        if (category != null) {
            return category.getCategoryLabelList();
        }

        return null;
    }
    public List<DataRadioCategoryConditionBean> getPayTypeList() {
        DataRadioCategoryBean category = mCategory;
        if (category != null) {
            return category.getPayTypeList();
        }

        return null;
    }
    public List<DataRadioCategoryConditionBean> getUpdateTypeList() {
        DataRadioCategoryBean category = mCategory;
        if (category != null) {
            return category.getUpdateTypeList();
        }

        return null;
    }
    public int getStyle() {
        DataRadioCategoryBean category = mCategory;
        if (category != null) {
            return category.getStyle();
        }

        return 0;
    }

    /**
     * Indexes the view can use to mark its initial selections; they reflect the defaults, not
     * later refreshBy choices.
     */
    public int getSortIndex() {
        return mSortIndex;
    }
    public int getLabelIndex() {
        return mLabelIndex;
    }
    public int getPayTypeIndex() {
        return mPayTypeIndex;
    }
    public int getUpdateIndex() {
        return mUpdateIndex;
    }

    /**
     * Each refreshBy method stores one new condition id and reloads from page 1 with the other
     * three ids unchanged.
     */
    public void refreshBySortId(int sortId) {
        Logger.log(TAG, "refreshBySortId: sortId = " + sortId);
        mSortId = sortId;
        refresh();
    }

    public void refreshByLabelId(int labelId) {
        Logger.log(TAG, "refreshByLabelId: labelId = " + labelId);
        mLabelId = labelId;
        refresh();
    }

    public void refreshByPayTypeId(int payTypeId) {
        Logger.log(TAG, "refreshByPayTypeId: payTypeId = " + payTypeId);
        mPayTypeId = payTypeId;
        refresh();
    }

    public void refreshByUpdateId(int updateId) {
        Logger.log(TAG, "refreshByUpdateId: updateId = " + updateId);
        mUpdateId = updateId;
        refresh();
    }

    /**
     * Restarts at page 1 and disables load-more until the reply is handled. The posted state lets
     * bus listeners remember this category's filters for the source id. Refresh runs even while
     * another load is pending; a reply to a query sent before it is dropped.
     */
    public void refresh() {
        // Incrementing first turns every reply still in flight into a stale one, including the
        // reply to a pending load-more.
        mRefreshSeq++;
        mPageNo = 1;
        isLoading = true;
        getUI().setLoadMoreEnabled(false);
        BusProvider.getInstance().post(new CategoryItemState(mSourceId, mCategoryId, mSortId, mLabelId, mPayTypeId, mUpdateId));
        queryCategoryData(true, mCategoryId, mSortId, mLabelId, mPayTypeId, mUpdateId);
    }
    /**
     * Skipped while any query is pending, so one page is requested at a time. It uses the current
     * mPageNo and leaves the sequence alone, so a refresh made after it makes its reply stale.
     */
    public void loadMore() {
        if (isLoading) {
            return;
        }

        isLoading = true;
        queryCategoryData(false, mCategoryId, mSortId, mLabelId, mPayTypeId, mUpdateId);
    }

    private void queryCategoryData(boolean isRefresh, int categoryId, int sortId, int labelId, int payTypeId, int updateId) {
        Logger.log(TAG, "queryCategoryData: mPageNo = " + mPageNo + ",isRefresh = " + isRefresh
                + ", categoryId = " + categoryId
                + ",sortId = " + sortId
                + ",labelId = " + labelId
                + ",payTypeId = " + payTypeId
                + ",updateId = " + updateId
        );

        // -1 means the condition is not set and is sent as null
        Integer sort = sortId == -1 ? null : sortId;
        Integer label = labelId == -1 ? null : labelId;
        Integer payType = payTypeId == -1 ? null : payTypeId;
        Integer update = updateId == -1 ? null : updateId;
        // Sequence captured at send time; both callbacks compare it to mRefreshSeq and drop the
        // reply if a refresh happened since, leaving isLoading for the newer query to clear.
        final int seq = mRefreshSeq;
        NetworkManager.getInstance().getRadioCategoryDataList(getUI().getPageName(), PAGE_SIZE, mPageNo, categoryId, sort, label, payType, update, new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResponse((ResponseRadioCategoryDataList) response);
            }

            public void handleResponse(ResponseRadioCategoryDataList data) {
                // Returns early if the activity is gone or the reply is stale; a null or
                // unsuccessful response is handled as a failure.
                if (!isActivityExist() || seq != mRefreshSeq) {
                    return;
                }
                isLoading = false;
                if (data != null && data.isSuccess()) {
                    handleCategoryData(isRefresh, data.getData(), sortId, labelId, payTypeId, updateId);
                } else {
                    onQueryFailed(isRefresh, sortId, labelId, payTypeId, updateId);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (!isActivityExist() || seq != mRefreshSeq) {
                    return;
                }
                isLoading = false;
                onQueryFailed(isRefresh, sortId, labelId, payTypeId, updateId);
            }
        });
    }

    /**
     * Applies one page. A missing or empty drama list clears the list on refresh and turns
     * load-more off; otherwise the list is replaced on refresh or extended, and mPageNo advances.
     * Example: a refresh shows page 1 and sets mPageNo to 2, so the next loadMore asks for page 2.
     */
    private void handleCategoryData(boolean isRefresh, DataRadioCategoryDataList data, int sortId, int labelId, int payTypeId, int updateId) {
        // Drops a reply whose filter ids differ from the current ones, so results for a replaced
        // selection never reach the view.
        if (sortId != this.mSortId
                || labelId != this.mLabelId
                || payTypeId != this.mPayTypeId
                || updateId != this.mUpdateId) {
            Logger.log(TAG, String.format("tag is change，ignore! [sortId = %s, labelId = %s, payTypeId = %s, updateId = %s] -> [mSortId = %s, mLabelId = %s, mPayTypeId = %s, mUpdateId = %s]",
                    sortId, labelId, payTypeId, updateId,
                    mSortId, mLabelId, mPayTypeId, mUpdateId));
            return;
        }

        getUI().hideLoading();
        if (data == null
                || data.getRadioDramaRespList() == null
                || data.getRadioDramaRespList().isEmpty()) {
            if (isRefresh) {
                getUI().resetDramaList();
            }
            getUI().setLoadMoreEnabled(false);
            return;
        }
        getUI().setLoadMoreEnabled(true);

        if (isRefresh) {
            getUI().setDramas(data.getRadioDramaRespList());
        } else {
            getUI().appendDramas(data.getRadioDramaRespList());
        }
        mPageNo ++;
    }

    /**
     * A failure re-enables load-more and a failed refresh clears the list; mPageNo is left as it
     * was, so a later loadMore asks for the same page again.
     */
    private void onQueryFailed(boolean isRefresh, int sortId, int labelId, int payTypeId, int updateId) {
        if (sortId != this.mSortId
                || labelId != this.mLabelId
                || payTypeId != this.mPayTypeId
                || updateId != this.mUpdateId) {
            Logger.log(TAG, String.format("tag is change，ignore! [sortId = %s, labelId = %s, payTypeId = %s, updateId = %s] -> [mSortId = %s, mLabelId = %s, mPayTypeId = %s, mUpdateId = %s]",
                    sortId, labelId, payTypeId, updateId,
                    mSortId, mLabelId, mPayTypeId, mUpdateId));
            return;
        }
        getUI().hideLoading();
        getUI().setLoadMoreEnabled(true);
        if (isRefresh) {
            getUI().resetDramaList();
        }
    }
}
