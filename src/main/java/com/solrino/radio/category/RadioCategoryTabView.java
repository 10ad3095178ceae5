package com.solrino.radio.category;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRadioCategoryList;

/**
 * 广播剧分类Tab页面。
 *
 */
public interface RadioCategoryTabView extends BaseView {

    /**
     * 显示流派列表结果
     *
     * @param data 数据结果
     * @param selectId 选中的流派位置
     */
    void showCategories(DataRadioCategoryList data, int selectId);

    /**
     * 显示空界面
     */
    void showEmpty();

}
