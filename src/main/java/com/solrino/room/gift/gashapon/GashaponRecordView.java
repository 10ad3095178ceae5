/*
 * The record presenter calls finishLoading first on every reply, clearRecords for page 1, then
 * showRecords and setLoadMoreEnabled.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBackpackGachaHistoryList;

/** The list of the user's past gashapon draws. */
public interface GashaponRecordView extends BaseView {

    void showRecords(DataBackpackGachaHistoryList list, int pageNumber);

    void finishLoading();

    void clearRecords();

    void setLoadMoreEnabled(boolean enable);
}
