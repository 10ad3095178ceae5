package com.solrino.novel.write.view.labelselect;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelCategoryLabelList;

/**
 * View callback through which LabelSelectPresenter hands back the fetched labels.
 */
public interface LabelSelectView extends BaseView {

    /**
     * 返回加载到的可选标签内容
     *
     * @param data       标签内容数据
     * @param novelType 作品类型
     */
    void onLabelsLoaded(DataNovelCategoryLabelList data, int novelType);
}
