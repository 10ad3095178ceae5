/*
 * Holds the signed-in account and server-sent configuration in one lazily created shared instance.
 * getInstance creates the instance on first use, and on every call it runs loadAccount.
 * loadAccount restores the account from a JSON entry in shared preferences or, failing that, from
 * a serialized object file, which it then copies into preferences. Account getters return fixed
 * defaults when nobody is logged in, and configuration getters fall back to built-in values until
 * setDataConfiguration or setCommonConfiguration supplies data. logout wipes both stores and drops
 * the shared instance, so the next getInstance starts with no account and no configuration.
 */
package com.solrino.kilanovel.user.login.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.constants.AppConstants;
import com.solrino.base.log.Logger;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.SpUtils;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.live.network.entity.data.DataLogin;

import me.nereo.multi_image_selector.bean.LocalVideo;

public class LoginInfoManager {

    public static final String COMMON_CONFIG_KEY = "data_common_configuration";

    private static LoginInfoManager instance;
    /**
     * File path of the serialized account object inside the app's private data directory;
     * loadAccount reads it as a fallback and logout deletes it.
     */
    private String cacheDir;
    private static final String ACCOUNT_INFO_KEY = "user_account_info";
    private DataConfiguration dataConfig;
    private DataCommonConfiguration commonConfig;

    private AccountInfo account;

    private LoginInfoManager() {
        cacheDir = "/data/data/" + AppManager.getInstance().getApplication().getPackageName() + "/login";
    }

    public static LoginInfoManager getInstance() {
        if (instance == null) {
            Logger.log("LoginInfoManager", "getInstance==null");
            instance = new LoginInfoManager();
        }
        // While no account is loaded, each call re-reads preferences and the file; once account is
        // set, loadAccount returns at once.
        instance.loadAccount();
        return instance;
    }

    private void loadAccount() {
        if (null == account) {
            String json = (String) SpUtils.get(AppManager.getInstance().getContext(), ACCOUNT_INFO_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                account = new Gson().fromJson(json, AccountInfo.class);
            }
            // Reached when the preference entry is empty or parsed to null; the file copy is then
            // written into preferences, so later loads take the JSON path.
            if (null == account) {
                account = (AccountInfo) FileUtils.readObject(cacheDir);
                if (null != account) {
                    SpUtils.put(AppManager.getInstance().getContext(), ACCOUNT_INFO_KEY, new Gson().toJson(account));
                }
            }
        }
    }

    public void setAccount(AccountInfo a) {
        account = a;
        // A null argument clears only the in-memory field; the stored JSON stays, so the next
        // getInstance call reloads the old account.
        if (null != a) {
            SpUtils.put(AppManager.getInstance().getContext(), ACCOUNT_INFO_KEY, new Gson().toJson(a));
        }
    }

    public String getToken() {
        if (null == account) {
            return null;
        }
        return account.getToken();
    }

    public AccountInfo getAccount() {
        return account;
    }

    public DataLogin getLoginData() {
        if (null == account) {
            return null;
        }

        return account.getDataLogin();
    }

    /**
     * With no login data these getters return neutral defaults: uid 0, empty nickname, level 0,
     * and isAnchor false.
     */
    public long getUid() {
        DataLogin d = getLoginData();
        return null != d ? d.getUid() : 0;
    }

    public String getNickname() {
        DataLogin d = getLoginData();
        return null != d ? d.getNickname() : "";
    }

    public int getLevel() {
        DataLogin d = getLoginData();
        return null != d ? d.getLevel() : 0;
    }


    public boolean isAnchor() {
        DataLogin d = getLoginData();
        // Only user type 1 counts as an anchor.
        return null != d && d.getUserType() == 1;
    }


    public void logout() {
        SpUtils.save(AppManager.getInstance().getContext(), ACCOUNT_INFO_KEY, "");
        FileUtils.delete(cacheDir);
        account = null;
        // Clearing instance also discards dataConfig and commonConfig; the next getInstance builds
        // a new object whose loadAccount finds the empty entry and no file, leaving account null.
        instance = null;
    }

    public void setDataConfiguration(DataConfiguration dataConfiguration) {
        if (dataConfiguration != null) {
            Logger.log("videoConfiguration", "setDataConfiguration: time = " + dataConfiguration.getUploadVideoDurationLimit());
            if (0 != dataConfiguration.getUploadVideoDurationLimit()) {
                // The limit comes in seconds; the selector keeps milliseconds.
                LocalVideo.setMaxVideoTime(dataConfiguration.getUploadVideoDurationLimit() * 1000L);
            }
        }
        // Stored even when null, which sends the configuration getters back to their defaults.
        this.dataConfig = dataConfiguration;
        applyEngineSwitch(dataConfiguration);//赋值全局引擎开关
        if (dataConfiguration != null) {
            // The flag key includes the uid, so uid 42 gives "is_authed42"; with no account loaded
            // getUid is 0 and the flag lands under "is_authed0".
            SpUtils.put(AppContextHolder.getInstance().getContext(), "is_authed" + getUid(), dataConfiguration.isHasRegistered());
        }
    }

    private void applyEngineSwitch(DataConfiguration dataConfig) {
        if (dataConfig != null) {
            String engineUpdateSwitch = dataConfig.getEngineUpdateSwitch();//赋值全局引擎开关
            boolean engineSwitch;
            try {
                if (StringUtils.isEmpty(engineUpdateSwitch)) {
                    Logger.i("赋值全局引擎开关时异常 engineUpdateSwitch为空");
                } else {
                    // parseBoolean yields true only for "true" in any letter case, so "1" or "yes"
                    // turn the global switch off; an empty value leaves it unchanged.
                    engineSwitch = Boolean.parseBoolean(engineUpdateSwitch);
                    AppConstants.engineUpdateEnabled = engineSwitch;
                    Logger.i("赋值全局引擎开关时正常 engineUpdateSwitch = " + engineSwitch);
                }
            } catch (Exception e) {
                Logger.i("赋值全局引擎开关时异常 String转boolean异常 engineUpdateSwitch=" + engineUpdateSwitch);
            }
        } else {
            Logger.i("赋值全局引擎开关时异常 dataConfig为空");
        }
    }

    public DataConfiguration getDataConfiguration() {
        return dataConfig;
    }

    /**
     * @return 评论 显示的用户等级，默认2级
     */
    public int getCommentLevel() {
        if (null == dataConfig) {
            return 2;
        }
        return dataConfig.getCommentLevel();
    }

    /**
     * @return 获取图片服务器地址
     */
    public String getPicturePath() {
        if (null == dataConfig) {
            return "https://img.service.example/";
        }
        String url = dataConfig.getPicturePath();
        if (TextUtils.isEmpty(url)) {
            url = "https://img.service.example/";
        }
        return url;
    }

    /**
     * @return 是否能够进入直播间
     */
    public boolean canEnterRoom() {
        if (null == account
            || null == account.getDataLogin()
            || null == dataConfig) {
            return false;
        }

        // A configured threshold of 0 blocks entry for everyone rather than admitting all;
        // otherwise level 25 against a threshold of 20 passes.
        if (0 == dataConfig.getEnterRoomSELevel()) {
            return false;
        }
        return account.getDataLogin().getLevel() >= dataConfig.getEnterRoomSELevel();
    }

    /**
     * @return 进入直播间的 SE等级设置
     */
    public int getEnterRoomSELevel() {
        // The default of 20 applies only here; canEnterRoom returns false without a configuration
        // instead of using this value.
        if (null == dataConfig) {
            return 20;
        }
        return dataConfig.getEnterRoomSELevel();
    }

    /**
     * @return 渠道 1=主包
     */
    public boolean isFromMainSource() {
        return null != account
            && null != account.getDataLogin()
            && account.getDataLogin().getSource() == 1;
    }

    /**
     * @return 获取兑换比例
     */
    public int getExchangeRate() {
        int rate = 100;
        // Zero or negative configured rates are ignored, so a configured rate of 0 still yields
        // 100.
        if (null != dataConfig && dataConfig.getExchangeRate() > 0) {
            rate = dataConfig.getExchangeRate();
        }
        return rate;
    }

    /**
     * @return 图文 New 标识是否展示
     */
    public boolean isImgTxtNewShown() {
        return null != dataConfig && dataConfig.isShowImgTxtNew();
    }

    /**
     * @return 音频 New 标识是否展示
     */
    public boolean isAudioNewShown() {
        return null != dataConfig && dataConfig.isShowAudioNew();
    }

    /**
     * @return 私聊 New 标识是否展示
     */
    public boolean isChatNewShown() {
        return null != dataConfig && dataConfig.isShowChatNew();
    }

    /**
     * @return 获取音频服务器地址
     */
    public String getAudioPath() {
        if (null == dataConfig) {
            return "http://live.service.example/";
        }
        String url = dataConfig.getAudioPath();
        if (TextUtils.isEmpty(url)) {
            url = "http://live.service.example/";
        }
        return url;
    }


    public void setCommonConfiguration(DataCommonConfiguration configuration) {
        this.commonConfig = configuration;
        // getCommonConfiguration returns only the in-memory field; this class never reads the
        // stored JSON back.
        SpUtils.put(AppManager.getInstance().getContext(), COMMON_CONFIG_KEY, new Gson().toJson(configuration));
    }

    public DataCommonConfiguration getCommonConfiguration() {
        return commonConfig;
    }

    public boolean isVisitorModeOn() {
        if (null == commonConfig || !commonConfig.isVisitorModelOpen()) {
            return false;
        }
        // The per-user flag file is named by the cache path plus the uid, and visitor mode is on
        // only if the object stored there is the String "1".
        Object value = FileUtils.readObject(PathConfig.getCachePath() + getUid());
        return null != value && value instanceof String && "1".equals((String) value);
    }


    /**
     * 审核模式开关
     */
    public boolean isAuditPatternOn() {
        // A missing configuration counts as audit mode on, and so does any nonzero value.
        return commonConfig == null || commonConfig.getAuditPattern() != 0;
    }

}
