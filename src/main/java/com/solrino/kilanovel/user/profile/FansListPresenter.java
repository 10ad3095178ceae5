/*
 * Keeps the accumulated rows in fans and the last loaded page in pageNo; loadFans restarts at page
 * 1 and loadMoreFans asks for the page after pageNo. Each successful reply appends its rows, with
 * page 1 first clearing the old ones, moves pageNo to that page, and hands the screen a copy of
 * the whole list.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a user's follows (list types 0 and 2) or fans (1 and 3) page by page; without a uid the
 * logged-in user's.
 */
public class FansListPresenter extends BasePresenter<FansListView> {

    private static final String PAGE = "Android_MyFansListActivity";
    private static final int PAGE_SIZE = 20;

    private final List<DataFansBean> fans = new ArrayList<>();
    /**
     * Moves only when a page arrives successfully, so a failed load-more asks for the same page
     * again next time.
     */
    private int pageNo = 1;

    public void loadFans(int listType, long uid) {
        load(listType, uid, 1);
    }

    public void loadMoreFans(int listType, long uid) {
        load(listType, uid, pageNo + 1);
    }

    private void load(int listType, long uid, final int page) {
        // A uid of 0 or less means the logged-in user.
        long target = uid > 0 ? uid : LoginInfoManager.getInstance().getUid();
        ResponseCallback<ResponseFansList> callback = new ResponseCallback<ResponseFansList>() {
            @Override
            public void completed(ResponseFansList response) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().finishLoading();
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                List<DataFansBean> list = response.getData().getListData();
                // A fresh first page replaces everything loaded before, e.g. reloading page 1
                // after three pages leaves only page 1's rows.
                if (page == 1) {
                    fans.clear();
                }
                if (list != null) {
                    fans.addAll(list);
                }
                pageNo = page;
                // A full page suggests more may follow: 20 rows keep load-more on, 7 rows or a
                // null list turn it off.
                getUI().setLoadMoreEnabled(list != null && list.size() >= PAGE_SIZE);
                // A copy is passed so the screen never holds the presenter's own list.
                getUI().showFans(new ArrayList<>(fans));
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().finishLoading();
                }
            }
        };
        // Types 0 and 2 query follows; every other value, not only 1 and 3, queries followers.
        if (listType == 0 || listType == 2) {
            NetworkManager.getInstance().queryFollows(target, page, PAGE_SIZE, PAGE, callback);
        } else {
            NetworkManager.getInstance().queryFollowers(target, page, PAGE_SIZE, PAGE, callback);
        }
    }
}
