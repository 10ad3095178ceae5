/*
 * View contract for a switch list: it shows progress, sets a switch by type, and hides progress.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;

public interface SwitchListView extends BaseView {

    void showProgress();

    void setSwitchState(int switchType, boolean isOpen);

    void hideProgress();
}
