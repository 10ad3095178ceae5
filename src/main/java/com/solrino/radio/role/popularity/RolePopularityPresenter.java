/*
 * Loads the role popularity ranking of a radio drama page by page and hands the accumulated list
 * to RolePopularityView. parseIntent sets radioId, which every request sends. refresh resets to
 * page 1 and clears the list before loading. loadRoles requests the current pageIndex; on a
 * non-empty page it appends the roles, passes the whole list to showRoles and advances the page.
 */
package com.solrino.radio.role.popularity;

import android.content.Intent;

import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.bean.data.DataRolePopularity;
import com.solrino.base.bean.response.ResponseRolePopularity;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class RolePopularityPresenter extends BasePresenter<RolePopularityView> {

    private long radioId;

    /**
     * 1-based page to request next. It only advances after a non-empty page, so failures and empty
     * pages repeat the same page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private List<DataDramaRoleResp> roles = new ArrayList<>();

    public void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra leaves radioId at 0; a null intent keeps the earlier value.
        radioId = intent.getLongExtra(RolePopularityRankActivity.RADIO_ID_EXTRA_KEY, 0);
    }

    public long getRadioId() {
        return radioId;
    }

    public void refresh() {
        // The page and list are reset first, so the reloaded first page does not append to stale
        // rows.
        pageIndex = 1;
        roles.clear();
        loadRoles();
    }

    public void loadRoles() {
        NetworkManager.getInstance().getRolePopularityList(getUI().getPageName(), radioId, pageIndex, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object result) {

                handleResponse((ResponseRolePopularity) result);

            }

            public void handleResponse(ResponseRolePopularity response) {

                // Dropped when the screen is gone or the result is null, without calling
                // finishLoading.
                if (!isActivityExist() || response == null) {
                    return;
                }

                getUI().finishLoading();
                DataRolePopularity rolePopularityResp = response.getData();
                if (rolePopularityResp != null && rolePopularityResp.getDramaRoleInfoList() != null) {
                    List<DataDramaRoleResp> datas = rolePopularityResp.getDramaRoleInfoList();

                    int size = datas.size();

                    // A non-empty page keeps load-more on; an empty one, such as page 3 when only
                    // 40 roles exist, turns it off.
                    if (size > 0) {
                        getUI().setLoadMoreEnabled(true);
                        roles.addAll(datas);
                        getUI().showRoles(roles);
                        ++pageIndex;
                    } else {
                        getUI().setLoadMoreEnabled(false);
                    }

                    // The empty state shows only when no role has been gathered across all pages.
                    getUI().setEmptyVisible(roles.size() <= 0);

                }

            }

            @Override
            public void failure(Throwable error) {

                if (!isActivityExist()) {
                    return;
                }

                getUI().finishLoading();
                // Only a first-page failure shows the empty state; later failures keep loaded
                // rows.
                if (pageIndex == 1) {
                    getUI().setEmptyVisible(true);
                }

            }
        });
    }
}
