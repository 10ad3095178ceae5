/*
 * Callbacks ColumnListPresenter uses to stop the refresh and load-more indicators, show the
 * accumulated columns and switch load-more on or off.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;

import java.util.ArrayList;

public interface ColumnListView extends BaseView {

    void stopRefreshAndLoadMore();

    void showColumns(ArrayList<DataColumnInfo> data);

    void setLoadMoreEnabled(boolean enabled);
}
