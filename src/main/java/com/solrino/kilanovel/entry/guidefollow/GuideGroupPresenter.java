/*
 * Loads pages of groups for the add-group screen, filtered by class ids read from the launching
 * intent, and submits a chosen group. Paging state lives in pageIndex. reloadFirstPage resets it,
 * the first page replaces the list and later pages append to it. The index advances only after a
 * page arrives, so the next call asks for the same page again. readClassIds must run before the
 * first load for the filter to apply.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.content.Intent;

import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.response.ResponseGuideGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * 入口 加圈子页
 */
public class GuideGroupPresenter extends BasePresenter<GuideGroupView> {
    /**
     * Intent extra key holding the int array of class ids.
     */
    static final String EXTRA_CLASS_IDS = "CLASS_IDS";
    private static final int PAGE_SIZE = 30;

    /**
     * One-based index of the next page to request.
     */
    private int pageIndex = 1;
    private int[] classIds;

    /**
     * A null intent leaves classIds as it was (null at start), and that value is sent with each
     * request.
     */
    public void readClassIds(Intent data) {
        if (data != null) {
            classIds = data.getIntArrayExtra(EXTRA_CLASS_IDS);
        }
    }

    void reloadFirstPage() {
        pageIndex = 1;
        loadGroups();
    }

    void loadGroups() {
        // Only the first page shows the waiting dialog.
        if (pageIndex == 1) {
            getUI().showWaitingDialog();
        }

        NetworkManager.getInstance()
                .getGuideGroups(getUI().getPageName(), pageIndex, PAGE_SIZE, classIds,
                        new ResponseCallback<ResponseGuideGroup>() {
                            @Override
                            public void completed(ResponseGuideGroup response) {
                                onLoadCompleted(response);
                            }

                            void onLoadCompleted(ResponseGuideGroup response) {
                                if (response != null && getUI() != null) {
                                    getUI().dismissWaitingDialogIfShowing();
                                    List<DataGroupInfo> data = response.getData().getData();
                                    if (data != null) {
                                        // Page 1 replaces the list and advances even when it is
                                        // empty. For later pages, pageIndex 2 returning 30 groups
                                        // appends them and moves to 3, while 0 groups sets
                                        // no-more-data and keeps 2.
                                        if (pageIndex == 1) {
                                            getUI().showGroups(data);
                                            pageIndex++;
                                        } else {
                                            getUI().appendGroups(data);
                                            if (data.size() == 0) {
                                                getUI().setNoMoreData(true);
                                            } else {
                                                getUI().setNoMoreData(false);
                                                pageIndex++;
                                            }

                                        }
                                    } else {
                                        // A null data list shows the empty state, whatever the
                                        // page.
                                        getUI().showEmptyState();
                                    }
                                }
                            }

                            @Override
                            public void failure(Throwable error) {
                                // On failure the dialog closes and paging is marked finished.
                                if (getUI() != null && !getUI().isDestoryed()) {
                                    getUI().dismissWaitingDialogIfShowing();
                                    getUI().setNoMoreData(true);
                                }
                            }
                        });
    }

    /**
     * Once the request returns, a non-null response or a failure both tell a live screen to drop
     * the group.
     */
    void removeGroup(final String groupId) {
        NetworkManager.getInstance().submitGuideGroup(getUI().getPageName(), groupId, new
                ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        onRemoveCompleted(response);
                    }

                    void onRemoveCompleted(ResponseNoData response) {
                        if (response != null && getUI() != null && !getUI().isDestoryed()) {
                            getUI().onGroupRemoved(groupId);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().onGroupRemoved(groupId);
                        }
                    }
                });
    }
}
