/*
 * Callbacks a view receives when a BaseData list loads, with an isEnd flag, and when loading
 * finishes.
 */
package com.solrino.kilanovel.tabhome;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseData;

import java.util.List;

public interface BaseDataView extends BaseView {
    void onLoadFinished();

    void onDataLoaded(List<BaseData> list, boolean isEnd);
}
