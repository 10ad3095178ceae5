/*
 * The screen side of the level upgrade: receives the loaded data, or the signal that loading
 * failed.
 */
package com.solrino.kilanovel.level;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.LevelUpgradeData;

/**
 * 等级升级
 */

public interface LevelUpgradeView extends BaseView {
    void showUpgradeError();

    void showLevelUpgrade(LevelUpgradeData data);
}
