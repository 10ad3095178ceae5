/*
 * Callbacks from the beauty panel's presenter to its view; AnimeChoosePresenter calls
 * refreshFilterList with the scanned filters and the filter folder name, the others carry
 * resources, their status and loading state.
 */
package com.solrino.room.beauty.contract;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFileResource;
import com.solrino.base.bean.data.DataFilterInfo;

import java.util.List;

/**
 * 美颜面板：滤镜与美妆资源
 */
public interface AnimeChooseUI extends BaseView {

    void onRefreshComplete();

    void setResourceList(List<DataFileResource> fileResourceList);

    void updateResourceStatus(int id, long version);

    void setDestroyed(boolean destroyed);

    void hideWaitingDialog();

    void onLoadComplete(boolean success);

    void setLoading(boolean loading);

    void refreshFilterList(List<DataFilterInfo> filterList, String path);
}
