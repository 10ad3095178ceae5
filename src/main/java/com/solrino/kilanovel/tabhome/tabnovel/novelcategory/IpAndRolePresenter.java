/*
 * Pages through one IP's role list for an IpAndRoleView, 20 entries per request. pageNo is the
 * next page to fetch; reset() sets it back to 1 before a refresh, and each successful reply moves
 * it past the page that was answered.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import com.solrino.base.bean.response.ResponseIpAndRole;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/**
 * Fetches the roles of one IP a page at a time; the first page replaces the list, later pages
 * append to it.
 */
public class IpAndRolePresenter extends BasePresenter<IpAndRoleView> {
    private static final int PAGE_SIZE = 20;
    /**
     * The next page to ask for. It starts at 1 and returns to 1 on reset().
     */
    private int pageNo = 1;

    public void reset() {
        pageNo = 1;
    }

    public void loadRoles(long ipId) {
        // Captured so the reply knows which page it answers, even if reset() runs in the meantime.
        final int requestedPage = pageNo;
        NetworkManager.getInstance().getIpPageList(getUI().getPageName(), requestedPage, PAGE_SIZE, ipId,
                new ResponseCallback<ResponseIpAndRole>() {
                    @Override
                    public void completed(ResponseIpAndRole response) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        // Loading stops before the success check, so a failed reply also ends the
                        // spinner.
                        getUI().stopLoading();
                        if (response == null || !response.isSuccess()) {
                            return;
                        }
                        // Page 1 replaces the list; any later page appends to it.
                        if (requestedPage == 1) {
                            getUI().showIpList(response.getData());
                        } else {
                            getUI().appendIpList(response.getData());
                        }
                        // For example, a reply to page 2 sets pageNo to 3. An unsuccessful reply
                        // returns earlier and leaves pageNo where it was.
                        pageNo = requestedPage + 1;
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().stopLoading();
                        }
                    }
                });
    }
}
