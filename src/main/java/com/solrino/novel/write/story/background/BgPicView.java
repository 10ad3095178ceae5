/*
 * Callbacks the picture presenter uses to show the list, toggle paging, report added or deleted
 * media, and end loading.
 */
package com.solrino.novel.write.story.background;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMediaRes;

import java.util.List;

/**
 * Class Description：查看媒体的
 */
public interface BgPicView extends BaseView {

    void showMediaList(List<DataMediaRes> listData);

    void setHasMore(boolean hasMore);

    void onMediaDeleted(long id);

    void hideLoading();

    void onMediaAdded();

}
