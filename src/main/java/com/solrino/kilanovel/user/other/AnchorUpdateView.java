/*
 * View contract for the anchor update settings screen, filled by AnchorUpdatePresenter with the
 * push toggle, paged anchor settings, single-row switch updates, and loading or error states.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnchorSwitchList;

/**
 * 主播更新设置
 */
public interface AnchorUpdateView extends BaseView {
    void setPushSwitch(boolean isOpen);

    void showSettings(DataAnchorSwitchList dataAnchorSwitchList);

    void showMoreSettings(DataAnchorSwitchList dataAnchorSwitchList);

    void updateSwitchState(int position, int switchState);

    void showLoading();
    void showError();
}
