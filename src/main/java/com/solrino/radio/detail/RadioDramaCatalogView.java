package com.solrino.radio.detail;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRadioDramaCatalog;

/**
 * 电台详情页选集目录区的视图
 *
 */
public interface RadioDramaCatalogView extends BaseView {
    /**
     * 显示目录信息
     */
    void showCatalog(DataRadioDramaCatalog catalog);

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 隐藏加载中
     */
    void hideLoading();

    /**
     * 高亮某一集
     */
    void setSelectedSetId(long setId);

}
