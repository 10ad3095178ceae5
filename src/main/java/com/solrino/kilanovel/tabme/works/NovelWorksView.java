/*
 * Its callbacks cover the list, empty state, refresh end, total count, removal by position and
 * switching load-more on or off.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelInfo;

import java.util.List;

/**
 * 用户小说作品展示页
 */
public interface NovelWorksView extends BaseView {
    void showNovelList(List<DataNovelInfo> list);

    void showEmpty(boolean isShow);

    void stopRefresh();

    void setTotal(int total);

    void onNovelDeleted(int position);

    void setLoadMoreEnabled(boolean enable);
}
