/*
 * Loads a user's column list page by page for a ColumnListView and keeps every loaded item in
 * mDataInfoList. readArguments has to run first, because the mUId and mIsMySelf values it sets
 * decide which request loadData sends. Both request callbacks lead to handleColumnResponse or
 * handleLoadFailure, which update the page counter and push the whole list to the view. refresh
 * starts again from page 1 and turns load-more back on before loading.
 */
package com.solrino.kilanovel.column;

import android.os.Bundle;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataColumnInfoList;
import com.solrino.base.bean.response.ResponseColumnInfoList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class ColumnListPresenter extends BasePresenter<ColumnListView> {

    /**
     * Page size for the own-columns request; the other-user request in loadData passes 50 instead.
     */
    public static final int MYOTHERCOLUMNS_PAGE_SIZE = 20;
    /**
     * 1-based page to ask for next; it moves on only after a non-empty page, and refresh sets it
     * back to 1.
     */
    private int mPage = 1;
    private long mPageCursor = 0L;
    private ArrayList<String> mTitleList = new ArrayList<>();
    private ArrayList<DataColumnInfo> mDataInfoList = new ArrayList<>();
    private long mUId;
    private boolean mIsMySelf;

    public void loadData() {
        if (mIsMySelf) {
            NetworkManager.getInstance().getMyColumns(mPage, MYOTHERCOLUMNS_PAGE_SIZE,
                    "Android_MyOtherColumnActivity",
                    new ResponseCallback() {
                @Override
                public void completed(Object responseObj) {
                    handleColumnResponse((ResponseColumnInfoList) responseObj);
                }

                @Override
                public void failure(Throwable throwable) {
                    handleLoadFailure();
                }
            });
        } else {
            NetworkManager.getInstance().getUserColumns(mUId, mPage, 50,
                    "Android_MyOtherColumnActivity",
                    new ResponseCallback() {
                @Override
                public void completed(Object responseObj) {
                    handleColumnResponse((ResponseColumnInfoList) responseObj);
                }

                @Override
                public void failure(Throwable throwable) {
                    handleLoadFailure();
                }
            });
        }
    }

    /**
     * 解析专栏返回数据
     */
    private void handleColumnResponse(ResponseColumnInfoList response) {
        // A null or unsuccessful response stops here without touching the view, so the refresh and
        // load-more indicators are not stopped in that case.
        if (null == response) {
            return;
        }
        if (response.isSuccess()) {
            if (getUI() == null || getUI().isDestoryed()) {
                return;
            }
            DataColumnInfoList dataColumnInfoList = response.getData();
            List<DataColumnInfo> dataList = null;
            if (dataColumnInfoList != null) {
                dataList = dataColumnInfoList.getData();
            }
            // stopRefreshAndLoadMore is sent on every successful response before the list is shown.
            getUI().stopRefreshAndLoadMore();
            if (dataList != null) {
                // Page 1 replaces the list. For example, with 40 items held, a refresh that
                // returns 20 leaves 20.
                if (mPage == 1) {
                    mDataInfoList.clear();
                }
                // An empty page turns load-more off and keeps mPage unchanged, so the next load
                // asks for the same page again.
                if (dataList.size() == 0) {
                    getUI().setLoadMoreEnabled(false);
                } else {
                    mPage++;
                }
                mDataInfoList.addAll(dataList);
            }
            getUI().showColumns(mDataInfoList);
        }
    }

    private void handleLoadFailure() {
        if (getUI() == null || getUI().isDestoryed()) {
            return;
        }
        getUI().stopRefreshAndLoadMore();
        // On failure the view still gets the items already held, so the list stays as it was.
        getUI().showColumns(mDataInfoList);

    }

    public void refresh() {
        mPage = 1;
        getUI().setLoadMoreEnabled(true);
        loadData();
    }

    /**
     * Reads the target user id and whether the list is the user's own; missing keys give 0 and
     * false.
     */
    public void readArguments(Bundle data) {
        mUId = data.getLong("intent_uid");
        mIsMySelf = data.getBoolean("isMySelf");
    }
}
