/*
 * Lets UpdateLogPresenter hand the accumulated update-log chapters to the list screen.
 */
package com.solrino.novel.write.story.storyinfo.updatelog;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.ChaptersBean;

import java.util.List;

public interface UpdateLogView extends BaseListView {

    void showChapters(List<ChaptersBean> chapters);

}
