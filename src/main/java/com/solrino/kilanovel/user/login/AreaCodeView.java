/*
 * Screen callbacks for the area-code presenter: either show the fetched container list, or show an
 * empty state.
 */
package com.solrino.kilanovel.user.login;

import com.solrino.base.bean.data.DataAreaContainer;
import com.solrino.base.BaseView;

import java.util.List;

public interface AreaCodeView extends BaseView {

    /**
     * 显示空数据状态
     */
    void showEmptyState(boolean show);

    /**
     * 显示区号列表
     */
    void showAreaCodes(List<DataAreaContainer> containerList);
}
