/*
 * Fetches the level-upgrade data and passes the result to the attached LevelUpgradeView. A present
 * data field goes to showLevelUpgrade, while a missing data field or a network failure goes to
 * showUpgradeError.
 */
package com.solrino.kilanovel.level;

import com.solrino.base.bean.data.LevelUpgradeData;
import com.solrino.base.bean.response.LevelUpgradeResponse;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * 等级升级
 */
public class LevelUpgradePresenter extends BasePresenter<LevelUpgradeView> {

    /**
     * 获取等级升级弹窗数据
     */
    public void loadLevelUpgrade() {
        NetworkManager.getInstance().getLevelUpgradeInfo(LevelUpgradeActivity.PAGE_NAME, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                // The cast assumes that the network layer returns a LevelUpgradeResponse for this
                // request.
                LevelUpgradeResponse response = (LevelUpgradeResponse) o;
                handleResponse(response);
            }

            public void handleResponse(LevelUpgradeResponse response) {
                // Nothing is delivered once the view is gone or destroyed. A null response is
                // dropped too, and the screen then stays unfilled and unanimated.
                if (getUI() == null || getUI().isDestoryed() || response == null) return;

                LevelUpgradeData data = response.getData();
                if (data != null) {
                    getUI().showLevelUpgrade(data);
                } else {
                    getUI().showUpgradeError();
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                getUI().showUpgradeError();
            }
        });
    }
}
