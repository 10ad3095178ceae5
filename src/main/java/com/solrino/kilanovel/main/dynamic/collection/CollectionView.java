/*
 * Callbacks that CollectionDataPresenter uses to hand the screen the favorites list, the load-more
 * switch, the end of loading and the empty state.
 */
package com.solrino.kilanovel.main.dynamic.collection;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

import java.util.List;

/**
 * 小说收藏view
 */
public interface CollectionView extends BaseView {

    void showNovels(List<DataNovelDetailWithUserInfo> novels);

    void setLoadMoreEnabled(boolean enable);

    void finishLoading();

    void showEmptyView(boolean isShow);
}
