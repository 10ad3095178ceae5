/*
 * Two display calls from the gift presenter: the loaded gashapon list, and the gift list for one
 * gashapon along with its text and id.
 */
package com.solrino.room.gift.gashapon;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGashponContent;
import com.solrino.base.bean.data.DataGashponGiftItem;

import java.util.ArrayList;
import java.util.List;

/** The gashapon tab of the gift panel. */
public interface GashaponGiftView extends BaseView {

    void showGashaponList(ArrayList<DataGashponGiftItem> gashponList);

    void showGiftList(List<DataGashponContent> gashponGiftList, String text, long gashponId);
}
