package com.solrino.base.app;

import com.solrino.base.bean.data.DataCommonConfiguration;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.live.network.entity.data.DataLogin;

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
}
