/*
 * Adds to the base list view the call the presenter uses to deliver the accumulated chapter list.
 */
package com.solrino.novel.write.story.chapter;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.ChaptersBean;

import java.util.List;

public interface AvgNovelBatchPublishView extends BaseListView {

    void setChapters(List<ChaptersBean> chaptersBeans);

}
