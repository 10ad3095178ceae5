package com.solrino.radio.category;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRadioDrama;

import java.util.List;

/**
 * 广播剧分类列表页面。
 *
 */
public interface RadioCategoryListView extends BaseView {

    /**
     * 隐藏正在加载
     */
    void hideLoading();

    /**
     * 设置是否允许继续加载
     *
     * @param enable 状态
     */
    void setLoadMoreEnabled(boolean enable);

    /**
     * 清空列表数据
     */
    void resetDramaList();

    /**
     * 显示列表数据
     *
     * @param dramaList 数据列表
     */
    void setDramas(List<DataRadioDrama> dramaList);

    /**
     * 添加列表数据到后面
     *
     * @param dramaList 数据列表
     */
    void appendDramas(List<DataRadioDrama> dramaList);
}
