/*
 * Lets LivePayPresenter hand fetched price data to the pay dialog.
 */
package com.solrino.room.pay;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.LiveRoomPriceData;

public interface LivePayView extends BaseView {

    void showPriceData(LiveRoomPriceData data);
}
