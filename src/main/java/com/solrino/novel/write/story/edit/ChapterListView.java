package com.solrino.novel.write.story.edit;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.ChaptersBean;

import java.util.List;

/**
 * 小说章节列表
 */
public interface ChapterListView extends BaseListView {

    /**
     * 展示章节列表数据
     * @param chapterList 章节列表
     */
    void showChapters(List<ChaptersBean> chapterList);
}
