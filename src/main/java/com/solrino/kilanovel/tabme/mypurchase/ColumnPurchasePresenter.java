/*
 * Pages through the user's bought columns: refresh resets to page 1 and loadColumns asks for the
 * current page. Each reply is merged into one list, which the view is shown whole.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataColumnInfoList;
import com.solrino.base.bean.response.ResponseColumnInfoList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the columns the user has bought, page by page, for FrgMyPurchaseColumn.
 */
public class ColumnPurchasePresenter extends BasePresenter<MyPurchaseColumnView> {
    private static final int PAGE_SIZE = 20;

    /**
     * The next page to ask for, advanced only by a successful reply.
     */
    private int pageNo = 1;
    private final ArrayList<DataColumnInfo> columns = new ArrayList<>();

    public void refresh() {
        pageNo = 1;
        loadColumns();
    }

    public void loadColumns() {
        final int requestPage = pageNo;
        NetworkManager.getInstance().getMyColumns(requestPage, PAGE_SIZE, FrgMyPurchaseColumn.TAG,
                new ResponseCallback<ResponseColumnInfoList>() {
                    @Override
                    public void completed(ResponseColumnInfoList response) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().stopRefreshing();
                        // An unsuccessful reply stops the spinner but leaves the list and the page
                        // counter as they were.
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        DataColumnInfoList data = response.getData();
                        List<DataColumnInfo> list = data == null ? null : data.getData();
                        if (requestPage == 1) {
                            columns.clear();
                        }
                        if (list != null) {
                            columns.addAll(list);
                        }
                        // A full page of 20 keeps load more on: 20 columns on page 1 moves to page
                        // 2, and 7 columns on page 2 turn it off.
                        getUI().setLoadMoreEnabled(list != null && list.size() >= PAGE_SIZE);
                        pageNo = requestPage + 1;
                        getUI().showColumns(columns);
                    }

                    @Override
                    public void failure(Throwable error) {
                        // After a failure the page counter is unchanged, so the next call asks for
                        // the same page.
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().stopRefreshing();
                        }
                    }
                });
    }
}
