/*
 * Screen side of the user's story list: the presenter delivers the full list and switches the
 * refresh and load-more indicators through these calls.
 */
package com.solrino.novel.write.story.create;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataStoryNovelItemBean;

import java.util.List;

/**
 * The list of stories the signed-in user writes, as its presenter drives it.
 */
public interface StoryCreateView extends BaseView {

    void showStories(List<DataStoryNovelItemBean> novels);

    void stopRefreshAndLoading();

    void setLoadMoreEnabled(boolean enable);

    void setRefreshEnabled(boolean enable);
}
