/*
 * View contract for the virtual model screen; true from the presenter tells it to flip its switch.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;

public interface VirtualModelView extends BaseView {
    void setVirtualModelSwitch(boolean state);
}
