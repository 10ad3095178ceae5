/*
 * Singleton facade over the account service. Every AccountService method looks up the current
 * service in ServiceHub on each call and forwards to it, so a service registered or replaced later
 * is used without any change here. The few extra helpers, getNickname, getPicUrlPrefix and
 * isCommentUnlocked, build on those forwarded calls and keep no state. The only field is the
 * instance itself.
 */
package com.solrino.kilanovel.user.login.manager;

import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The app's access to the logged-in user: hands every call on to the account service registered
 * in ServiceHub (the app registers UserInfoBridge, which reads LoginInfoManager).
 */
public final class LoginManager implements AccountService {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    private static AccountService account() {
        // Looked up on every call rather than kept, so forwarding always reaches whichever service
        // ServiceHub holds at that moment.
        return ServiceHub.getInstance().getAccountService();
    }

    public String getNickname() {
        // When there is no login data the result is an empty string, never null, so callers can
        // display it directly.
        DataLogin login = getLoginData();
        return login == null ? "" : login.getNickname();
    }

    public String getPicUrlPrefix() {
        // Another name for getPicturePath.
        return getPicturePath();
    }

    /** Members may comment whatever their level. */
    public boolean isCommentUnlocked() {
        return hasCommentPrivilege();
    }

    @Override
    public boolean isLogin() {
        return account().isLogin();
    }

    @Override
    public long getUid() {
        return account().getUid();
    }

    @Override
    public DataLogin getLoginData() {
        return account().getLoginData();
    }

    @Override
    public int getExchangeRate() {
        return account().getExchangeRate();
    }

    @Override
    public String getToken() {
        return account().getToken();
    }

    @Override
    public boolean isAnchor() {
        return account().isAnchor();
    }

    @Override
    public long getGemCount() {
        return account().getGemCount();
    }

    @Override
    public long getGoldCount() {
        return account().getGoldCount();
    }

    @Override
    public String getPicturePath() {
        return account().getPicturePath();
    }

    @Override
    public boolean isFromMainSource() {
        return account().isFromMainSource();
    }

    @Override
    public void setIsManager(int isManager) {
        account().setIsManager(isManager);
    }

    @Override
    public boolean canEnterRoom() {
        return account().canEnterRoom();
    }

    @Override
    public DataConfiguration getDataConfiguration() {
        return account().getDataConfiguration();
    }

    @Override
    public int getCommentLevel() {
        return account().getCommentLevel();
    }

    @Override
    public DataCommonConfiguration getCommonConfiguration() {
        return account().getCommonConfiguration();
    }

    @Override
    public boolean isVisitorModeOn() {
        return account().isVisitorModeOn();
    }

    @Override
    public void setGetNewHonor(boolean isNew) {
        account().setGetNewHonor(isNew);
    }

    @Override
    public void setDataConfiguration(DataConfiguration configuration) {
        account().setDataConfiguration(configuration);
    }

    @Override
    public int getUserCommentLevel() {
        return account().getUserCommentLevel();
    }

    @Override
    public int getVideoRoomFuncType() {
        return account().getVideoRoomFuncType();
    }
}
