/*
 * Implements the account service by reading from and writing to the login info manager singleton,
 * so every answer reflects the login data, account and configuration it holds at the moment of the
 * call. Gem and gold counts and the video room function type fall back to defaults when their data
 * is missing. The two setters that change login data need a user to be logged in.
 */
package com.solrino.kilanovel.app.bridge;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.app.AccountService;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;

public class UserInfoBridge implements AccountService {

    @Override
    public boolean isLogin() {
        // Logged in simply means the manager currently holds login data.
        return LoginInfoManager.getInstance().getLoginData() != null;
    }

    @Override
    public long getUid() {
        return LoginInfoManager.getInstance().getUid();
    }

    @Override
    public DataLogin getLoginData() {
        return LoginInfoManager.getInstance().getLoginData();
    }

    @Override
    public int getExchangeRate() {
        return LoginInfoManager.getInstance().getExchangeRate();
    }

    @Override
    public String getToken() {
        return LoginInfoManager.getInstance().getToken();
    }

    @Override
    public boolean isAnchor() {
        return LoginInfoManager.getInstance().isAnchor();
    }

    @Override
    public long getGemCount() {
        long gemCount = 0;
        // Without account info the count is 0, so a missing account and an empty one look the same
        // to callers.
        AccountInfo userGold = LoginInfoManager.getInstance().getAccount();
        if (userGold != null) {
            gemCount = userGold.getGem();
        }

        return gemCount;
    }

    @Override
    public long getGoldCount() {
        long goldCount = 0;
        AccountInfo userGold = LoginInfoManager.getInstance().getAccount();
        if (userGold != null) {
            goldCount = userGold.getGold();
        }

        return goldCount;
    }

    @Override
    public String getPicturePath() {
        return LoginInfoManager.getInstance().getPicturePath();
    }

    @Override
    public boolean isFromMainSource() {
        return LoginInfoManager.getInstance().isFromMainSource();
    }

    @Override
    public void setIsManager(int isManager) {
        // Requires a logged-in user: getLoginData must not be null here, or the call throws a
        // NullPointerException.
        LoginInfoManager.getInstance().getLoginData().setIsManager(isManager);
    }

    @Override
    public boolean canEnterRoom() {
        return LoginInfoManager.getInstance().canEnterRoom();
    }

    @Override
    public DataConfiguration getDataConfiguration() {
        return LoginInfoManager.getInstance().getDataConfiguration();
    }

    @Override
    public int getCommentLevel() {
        return LoginInfoManager.getInstance().getCommentLevel();
    }

    @Override
    public DataCommonConfiguration getCommonConfiguration() {
        return LoginInfoManager.getInstance().getCommonConfiguration();
    }

    @Override
    public boolean isVisitorModeOn() {
        return LoginInfoManager.getInstance().isVisitorModeOn();
    }

    @Override
    public void setGetNewHonor(boolean isNew) {
        // Same precondition as setIsManager: login data must be present.
        LoginInfoManager.getInstance().getLoginData().setGetNewHonor(isNew);
    }

    @Override
    public void setDataConfiguration(DataConfiguration configuration) {
        LoginInfoManager.getInstance().setDataConfiguration(configuration);
    }

    @Override
    public int getUserCommentLevel() {
        // Returns the same level as getCommentLevel.
        return LoginInfoManager.getInstance().getCommentLevel();
    }

    @Override
    public int getVideoRoomFuncType() {
        // 8 is the fallback. A configured value is used only when configuration exists and its
        // type is above 0: 3 gives 3, while 0, a negative value or no configuration gives 8.
        int funcType = 8;
        DataConfiguration dataConfiguration = LoginInfoManager.getInstance().getDataConfiguration();
        if (dataConfiguration != null && dataConfiguration.getVideoRoomFuncType() > 0) {
            funcType = dataConfiguration.getVideoRoomFuncType();
        }

        return funcType;
    }
}
