/*
 * View contract through which the presenter hands loaded store data to the screen.
 */
package com.solrino.novel.write.story.condition;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelStore;

interface GoodsStoreView extends BaseView {
    void showStore(DataNovelStore data);
}
