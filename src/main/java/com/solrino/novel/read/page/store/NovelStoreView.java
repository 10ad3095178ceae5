/*
 * Callbacks the store presenter uses to fill the goods list and to react to finished purchases and
 * uses.
 */
package com.solrino.novel.read.page.store;

import com.solrino.base.bean.data.DataNovelStore;
import com.solrino.base.BaseListView;

public interface NovelStoreView extends BaseListView {
    void showStore(DataNovelStore data);
    void onBuySuccess();
    void refreshStore();
}
