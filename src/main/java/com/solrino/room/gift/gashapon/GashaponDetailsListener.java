/*
 * Callbacks the details presenter makes on its page. One of the two result methods is chosen by
 * draw count, and onDrawVenueGoods follows when the result carries venue goods. Otherwise the
 * presenter calls the balance callback, or shows a toast.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBackpackGachagoList;

/** The results of a gashapon draw. */
public interface GashaponDetailsListener extends BaseView {

    void onOneDrawResult(DataBackpackGachagoList list);

    void onTenDrawResult(DataBackpackGachagoList list);

    /** The drawn gifts go to the backpack; the draw page closes. */
    void onDrawFinished(DataBackpackGachagoList list);

    void onNotEnoughBalance();

    /** The draw also gave a gift to send in the room. */
    void onDrawVenueGoods(DataBackpackGachagoList list);
}
