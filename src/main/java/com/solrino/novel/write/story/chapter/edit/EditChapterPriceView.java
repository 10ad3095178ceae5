/*
 * Callbacks that EditChapterPricePresenter uses to show the loaded price options and to hand back
 * the chapter after a successful price save.
 */
package com.solrino.novel.write.story.chapter.edit;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.BaseView;
import com.solrino.novel.network.data.ChapterRecommendPrice;

public interface EditChapterPriceView extends BaseView {

    void showRecommendPrice(ChapterRecommendPrice chapterRecommendPrice);

    void onChapterPriceUpdated(ChaptersBean chapterInfo);
}
