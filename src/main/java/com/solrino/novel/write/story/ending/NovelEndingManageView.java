/*
 * Callbacks the management presenter uses to drive its page: list display, empty-state toggle, and
 * delete and save outcomes with a success flag.
 */
package com.solrino.novel.write.story.ending;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelEnding;

import java.util.List;

interface NovelEndingManageView extends BaseView {

    /**
     * 显示结局管理
     *
     * @param endingList 结局列表
     */
    void showEndingList(List<DataNovelEnding> endingList);

    void showEmptyState(boolean show);

    void onEndingDeleted(boolean success, int pos);

    void onEndingsSaved(boolean success);
}
