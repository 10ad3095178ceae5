/*
 * Binds BaseResponse to LevelUpgradeData, giving getData that type directly.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LevelUpgradeData;

public class LevelUpgradeResponse extends BaseResponse<LevelUpgradeData> {
}
