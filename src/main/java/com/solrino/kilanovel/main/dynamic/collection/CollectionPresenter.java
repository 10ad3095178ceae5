/*
 * Favorite-novel list presenter built on the shared list base class: loadData fetches the
 * logged-in user's favorites with the base's page, pageSize and requestCallback, and refresh adds
 * nothing to the base behavior.
 */
package com.solrino.kilanovel.main.dynamic.collection;

import com.solrino.base.network.NetworkManager;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListPresenter;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

/**
 * 我的收藏
 */
public class CollectionPresenter extends BaseNovelListPresenter {

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadData() {
        long uid = LoginInfoManager.getInstance().getUid();
        NetworkManager.getInstance().getFavoriteNovelList(getUI().getPageName(), uid, page, pageSize, requestCallback);
    }
}
