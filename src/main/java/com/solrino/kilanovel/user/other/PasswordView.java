/*
 * View contract for password settings: it shows password status and push row visibility, and
 * reacts to a password update or to returned binding data.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPassword;

public interface PasswordView extends BaseView {
    void showPasswordStatus(DataPassword data);
    void setPushSwitch(boolean isPushSwitch);

    void onPasswordUpdated();

    void onPasswordBound(DataPassword data);
}
