/*
 * View contract for privacy settings: it shows progress, sets a switch by id, and updates a count
 * for a switch id.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;

public interface PrivacySettingView extends BaseView {
    void showProgress();
    void setSwitchState(int switchId, boolean isChecked);
    void updateCount(int switchId, int count);

    void hideProgress();
}
