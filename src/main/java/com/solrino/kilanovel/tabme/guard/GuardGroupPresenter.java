/*
 * Fetches pages of PAGE_SIZE members for one group id and keeps every member loaded so far in
 * members. Page 1 replaces the list and later pages append; each reply hands the view a copy of
 * the whole list along with the empty state and whether more may follow.
 */
package com.solrino.kilanovel.tabme.guard;

import com.solrino.base.bean.data.DataGuardGroup;
import com.solrino.base.bean.response.ResponseGuardGroup;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a guard group's members page by page and hands the whole list loaded so far to the view.
 */
public class GuardGroupPresenter extends BasePresenter<GuardMemberActionListener> {

    private static final int PAGE_SIZE = 20;

    private final List<DataGuardGroup> members = new ArrayList<>();
    /**
     * The last page that loaded; it changes only when a reply completes, so a failed next page is
     * asked for again with the same number.
     */
    private int pageNo = 1;

    public void loadFirstPage(long groupId) {
        load(groupId, 1);
    }

    public void loadNextPage(long groupId) {
        load(groupId, pageNo + 1);
    }

    private void load(long groupId, final int page) {
        NetworkManager.getInstance().getFansGroupMembers(GuardGroupFragment.TAG_ANALYTICS, page, PAGE_SIZE, groupId,
                new ResponseCallback<ResponseGuardGroup>() {
                    @Override
                    public void completed(ResponseGuardGroup response) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        // An unsuccessful or empty reply counts as an empty page, which still
                        // updates pageNo and the view.
                        DataGuardGroup data = response == null || !response.isSuccess() ? null : response.getData();
                        List<DataGuardGroup> list = data == null || data.getData() == null
                                ? new ArrayList<DataGuardGroup>() : data.getData();
                        pageNo = page;
                        if (page == 1) {
                            members.clear();
                        }
                        members.addAll(list);
                        getUI().showGuardGroupList(new ArrayList<>(members));
                        getUI().setEmptyVisible(members.isEmpty());
                        // A full page of 20 keeps loading more on; a page of, say, 7 means the end
                        // was reached.
                        getUI().setLoadMoreEnabled(list.size() >= PAGE_SIZE);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (!isActivityDestoryed()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }
}
