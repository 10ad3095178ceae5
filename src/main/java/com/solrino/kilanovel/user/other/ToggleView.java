/*
 * View contract for a toggle that sets its checked state and whether it can be toggled, either
 * separately or together.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.BaseView;

public interface ToggleView extends BaseView {
    /**
     * 同时设置开关和按钮
     */
    void setCheckStates(boolean checked, boolean canToggle);

    /**
     * 设置开关状态
     */
    void setCheckState(boolean checked);

    /**
     * 设置按钮是否可用
     */
    void setEnabledState(boolean canToggle);
}
