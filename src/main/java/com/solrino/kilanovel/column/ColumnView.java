/*
 * Callbacks a column screen receives: purchase success, column details and whether more pages
 * exist, with hideLoading defaulting to dismissing the waiting dialog.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataColumnInfo;

public interface ColumnView extends BaseView {


    default void hideLoading() {
        dismissWaitingDialogIfShowing();
    }

    void onBuySuccess();

    void showColumnInfo(DataColumnInfo mColumnInfo);

    void setHasMore(boolean hasMore);

}
