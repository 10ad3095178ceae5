/*
 * View contract for the binding page: it shows and hides loading and displays the fetched
 * DataBindInfo.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBindInfo;

/**绑定页面
 *
 */
public interface BindInfoView extends BaseView {

    void showLoading();
    void showBindInfo(DataBindInfo dataBindInfo);

    void hideLoading();
}
