package com.solrino.novel.write.story.ending;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataNovelEnding;

/**
 * View contract for the single-ending settings page.
 */
interface NovelEndingSettingView extends BaseView {

    /**
     * 保存结局返回
     *
     * @param success 成功与否
     * @param novelEnding 结局对象
     */
    void saveResult(boolean success, DataNovelEnding novelEnding);
}
