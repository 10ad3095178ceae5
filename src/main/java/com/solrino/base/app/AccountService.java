/*
 * Declares the signed-in user's facts and the login-time configuration as abstract queries, then
 * layers default methods that rename or derive from them. Derived answers read getLoginData or
 * getDataConfiguration once and treat null as the false or zero case. So a user with no login data
 * is not VIP, has level 0 and is not a Weibo login. An implementation needs only the abstract
 * methods, and overriding one changes every alias built on it.
 */
package com.solrino.base.app;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The signed-in user and the app configuration that came with the login; the app registers its
 * implementation in {@link ServiceHub}. The default methods are the same facts under the names
 * the modules ask for them.
 */
public interface AccountService {

    boolean isLogin();

    long getUid();

    DataLogin getLoginData();

    int getExchangeRate();

    String getToken();

    boolean isAnchor();

    long getGemCount();

    long getGoldCount();

    String getPicturePath();

    boolean isFromMainSource();

    void setIsManager(int isManager);

    boolean canEnterRoom();

    DataConfiguration getDataConfiguration();

    int getCommentLevel();

    DataCommonConfiguration getCommonConfiguration();

    boolean isVisitorModeOn();

    void setGetNewHonor(boolean isNew);

    void setDataConfiguration(DataConfiguration configuration);

    int getUserCommentLevel();

    int getVideoRoomFuncType();

    /** Login source of an account signed in with Weibo. */
    int SOURCE_WEIBO = 1;

    /**
     * The five user getters here all return the same getLoginData object, and the three uid
     * getters below return getUid.
     */
    default DataLogin getUserInfo() {
        return getLoginData();
    }

    default DataLogin getLoginUser() {
        return getLoginData();
    }

    default DataLogin getCurrentUser() {
        return getLoginData();
    }

    default DataLogin getLogin() {
        return getLoginData();
    }

    default DataLogin getLoginInfo() {
        return getLoginData();
    }

    default long getCurrentUid() {
        return getUid();
    }

    default long getUserId() {
        return getUid();
    }

    default long getCurrentUserId() {
        return getUid();
    }

    default boolean isVip() {
        DataLogin login = getLoginData();
        // Only the value 1 counts. A null login or any other flag, such as 0 or 2, gives false.
        return login != null && login.getIsVip() == 1;
    }

    default boolean isMember() {
        return isVip();
    }

    /** Members may comment, price and publish whatever their level. */
    default boolean isPrivileged() {
        return isVip();
    }

    default boolean hasCommentPrivilege() {
        // isMember, isPrivileged, hasCommentPrivilege and isExemptFromLevelLimit are all plain
        // isVip, so none can differ from another.
        return isVip();
    }

    default boolean isExemptFromLevelLimit() {
        return isVip();
    }

    default int getUserLevel() {
        DataLogin login = getLoginData();
        // A null login reports level 0 rather than throwing.
        return login == null ? 0 : login.getLevel();
    }

    /** The lowest user level allowed to comment. */
    default int getCommentMinLevel() {
        return getCommentLevel();
    }

    default int getMinCommentLevel() {
        // getMinCommentLevel and getCommentLevelLimit return the same configured value as
        // getCommentMinLevel.
        return getCommentLevel();
    }

    default int getCommentLevelLimit() {
        return getCommentLevel();
    }

    default DataConfiguration getConfiguration() {
        return getDataConfiguration();
    }

    default void saveConfiguration(DataConfiguration configuration) {
        setDataConfiguration(configuration);
    }

    default DataCommonConfiguration getGroupModule() {
        return getCommonConfiguration();
    }

    default long getBalance() {
        // The balance is the gold count, not the gem count.
        return getGoldCount();
    }

    default int getGoldRate() {
        return getExchangeRate();
    }

    default int getVideoFuncType() {
        return getVideoRoomFuncType();
    }

    /** While the server shields publishing, nothing may be posted or sent. */
    default boolean isSystemDefended() {
        DataConfiguration configuration = getDataConfiguration();
        // A null configuration counts as not shielded, so publishing is allowed.
        return configuration != null && configuration.isShieldSwitchOpen();
    }

    default boolean isSystemDefend() {
        return isSystemDefended();
    }

    default boolean isPublishBlocked() {
        return isSystemDefended();
    }

    default boolean isWeiboLogin() {
        DataLogin login = getLoginData();
        return login != null && login.getSource() == SOURCE_WEIBO;
    }

    default boolean isWeiboBound() {
        // The same source check as isWeiboLogin, so it reports how the user logged in rather than
        // a separate binding.
        return isWeiboLogin();
    }

    /** Base address of the pictures (images, avatars, resources) the server names by path. */
    default String getResourceBaseUrl() {
        // All nine picture-base getters return the same getPicturePath value.
        return getPicturePath();
    }

    default String getImageBaseUrl() {
        return getPicturePath();
    }

    default String getImageDomain() {
        return getPicturePath();
    }

    default String getOssImageDomain() {
        return getPicturePath();
    }

    default String getPicBaseUrl() {
        return getPicturePath();
    }

    default String getAvatarBaseUrl() {
        return getPicturePath();
    }

    default String getAvatarUrlPrefix() {
        return getPicturePath();
    }
    default String getImageHost() {
        return getPicturePath();
    }

    default String getImageUrlPrefix() {
        return getPicturePath();
    }
}
