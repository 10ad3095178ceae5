/*
 * Contract for the goods list screen: showGoodsList receives the loaded goods, or null when there
 * are none.
 */
package com.solrino.novel.write.story.goods;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataNovelGoods;

import java.util.List;

interface NovelGoodsListView extends BaseListView{
    void showGoodsList(List<DataNovelGoods> data);
}
