/*
 * Callbacks from the make-face store's view: a classification tab picked by id, and goods picked
 * with their position.
 */
package com.solrino.kilanovel.tabme.makeface.presenter;

import com.solrino.base.bean.data.DataMakeFaceGoods;

/** What the make-face store's tabs and goods tell its presenter. */
public interface MakeFaceStorePresenterApi {

    void onClassificationSelected(long classificationId);

    void onGoodsSelected(DataMakeFaceGoods goods, int position);
}
