package com.solrino.radio.detail;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataCVInfo;

import java.util.List;

/**
 * 演员列表页的视图
 *
 */
public interface CvListView extends BaseListView {

    /**
     * 展示演员列表
     */
    void showCvList(List<DataCVInfo> cvList);


    /**
     * 展示空演员列表
     */
    void showCvEmpty();

}
