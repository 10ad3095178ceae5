/*
 * View contract for a column page: banners, a paged column list with load-more control, a single
 * banner, removal of a column by id, and an error state.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataColumnInfo;

import java.util.ArrayList;

public interface ColumnPageView extends BaseView {

    void showBanners(ArrayList<DataAdv> bannerList);

    void showColumns(ArrayList<DataColumnInfo> columnList);

    void setLoadMoreEnabled(boolean enabled);

    void showBanner(DataAdv adv);

    void onColumnRemoved(long columnId);

    void showError();
}
