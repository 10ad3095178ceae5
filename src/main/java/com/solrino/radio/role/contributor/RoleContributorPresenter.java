/*
 * Loads a role's contributor ranking page by page and hands the accumulated list to
 * RoleContributorView. parseIntent sets roleId, which every request sends. refresh resets to page
 * 1 and clears the list before loading. loadContributors requests the current pageIndex; on a
 * non-empty page it appends the results, passes the whole list so far to the view and advances the
 * page.
 */
package com.solrino.radio.role.contributor;

import android.content.Intent;

import com.solrino.base.bean.data.DataContributionResp;
import com.solrino.base.bean.data.DataContributionUser;
import com.solrino.base.bean.response.ResponseRoleContributionResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class RoleContributorPresenter extends BasePresenter<RoleContributorView> {

    private long roleId;

    /**
     * 1-based page to request next. It only advances after a non-empty page, so a failed or empty
     * request asks for the same page again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private List<DataContributionUser> contributors = new ArrayList<>();


    public long getRoleId() {
        return roleId;
    }

    public void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra leaves roleId at 0; a null intent leaves the previous value.
        roleId = intent.getLongExtra(RoleContributorRankActivity.ROLE_ID_EXTRA_KEY, 0);
    }

    public void refresh() {
        // The page and list are reset before loading, so the first response fills an empty list
        // rather than appending.
        pageIndex = 1;
        contributors.clear();
        loadContributors();
    }

    public void loadContributors() {
        NetworkManager.getInstance().getRoleContributionList(getUI().getPageName(), roleId, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object result) {

                handleResponse((ResponseRoleContributionResp) result);

            }

            public void handleResponse(ResponseRoleContributionResp response) {

                // Ignored once the screen is gone or when the result is null; finishLoading is not
                // called in that case.
                if (!isActivityExist() || response == null) {
                    return;
                }

                getUI().finishLoading();
                DataContributionResp contributionListResp = response.getData();
                if (contributionListResp != null && contributionListResp.getContributionRespList() != null) {
                    List<DataContributionUser> datas = contributionListResp.getContributionRespList();

                    int size = datas.size();

                    // An empty page turns load-more off. For example, with 40 contributors, pages
                    // 1 and 2 fill the list and page 3 returns nothing, which stops paging.
                    if (size > 0) {
                        getUI().setLoadMoreEnabled(true);
                        contributors.addAll(datas);
                        getUI().showContributors(contributors);
                        ++pageIndex;
                    } else {
                        getUI().setLoadMoreEnabled(false);
                    }

                    // The empty state shows only when nothing has been gathered, so an empty later
                    // page keeps the existing rows.
                    getUI().setEmptyVisible(contributors.size() <= 0);

                }

            }

            @Override
            public void failure(Throwable error) {

                if (!isActivityExist()) {
                    return;
                }

                getUI().finishLoading();
                // Only a failure on the first page shows the empty state; later failures keep the
                // rows already shown.
                if (pageIndex == 1) {
                    getUI().setEmptyVisible(true);
                }

            }
        });
    }
}
