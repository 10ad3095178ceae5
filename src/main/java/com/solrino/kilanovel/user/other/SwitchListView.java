package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;

public interface SwitchListView extends BaseView {

    void showLoading();

    void setSwitchState(int switchType, boolean isOpen);

    void hideLoading();
}
