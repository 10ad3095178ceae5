/*
 * Callbacks that EditChapterNamePresenter uses to fill the name field and to deliver a saved
 * title.
 */
package com.solrino.novel.write.story.chapter.edit;

import com.solrino.base.BaseView;

public interface EditChapterNameView extends BaseView {

    void showChapterName(String chapterName);

    void onNameUpdated(long novelId, long chapterId, String chapterName, int chapterStatus);
}
