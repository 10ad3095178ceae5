/*
 * View contract for FindHotGroupPresenter, which calls one of the two show methods depending on
 * classification type.
 */
package com.solrino.kilanovel.main.find;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataGroupInfo;

import java.util.List;

/**
 * 热门鬼圈/热门标签View
 */

public interface FindHotView extends BaseView {
    void showHotLabels(List<DataCategoryLabel> labels);

    void showHotGroups(List<DataGroupInfo> groups);

    /**
     * Called after every network result and on offline or refresh.
     */
    void hideLoading();
}
