/*
 * Callback the presenter uses once the server accepts the submitted goods.
 */
package com.solrino.novel.write.story.goods;

import com.solrino.base.BaseView;

interface NovelGoodsEditView extends BaseView {

    void onGoodsSaved();
}
