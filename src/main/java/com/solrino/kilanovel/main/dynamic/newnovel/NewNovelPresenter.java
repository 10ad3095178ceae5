/*
 * Fetches the new-novel list one page at a time through NetworkManager, using the base presenter's
 * page, pageSize and shared callback.
 */
package com.solrino.kilanovel.main.dynamic.newnovel;

import com.solrino.base.network.NetworkManager;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListPresenter;

public class NewNovelPresenter extends BaseNovelListPresenter {

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void loadData() {
        NetworkManager.getInstance().getNewNovelList(getUI().getPageName(), page, pageSize, requestCallback);
    }
}
