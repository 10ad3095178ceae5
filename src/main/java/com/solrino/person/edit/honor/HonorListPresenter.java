/*
 * Loads the user's honor list page by page and deletes selected honors, pushing results into a
 * HonorListView. refresh and loadNextPage set the shared pageIndex and then both go through
 * requestHonorList. Its callbacks read that same field to decide between replacing and appending
 * rows, and roll it back when a later page fails. Every callback returns early once the activity
 * is gone. Deleting first checks login, then sends the chosen ids as one comma-joined string.
 */
package com.solrino.person.edit.honor;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.person.network.DailyRewardsApi;
import com.solrino.base.bean.data.DataHonorList;
import com.solrino.person.network.response.ResponseHonorList;

import java.util.List;

public class HonorListPresenter extends BasePresenter<HonorListView> {

    /**
     * Number of honors asked for per request, sent together with the page number.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 1-based page number of the last request; both callbacks share it and undo an increment when
     * a later page brings nothing.
     */
    private int pageIndex = 1;

    public HonorListPresenter() {
    }

    public void refresh() {
        this.pageIndex = 1;
        requestHonorList();
    }

    /**
     * The index is incremented before requesting, so a failed load of page 3 drops it back to 2 in
     * the callbacks and the next call asks for page 3 again.
     */
    public void loadNextPage() {
        this.pageIndex++;
        requestHonorList();
    }

    private void requestHonorList() {
        DailyRewardsApi.getInstance().getHonorList(getUI().getPageName(), pageIndex,
                PAGE_SIZE, new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        handleHonorList((ResponseHonorList) data);
                    }

                    public void handleHonorList(final ResponseHonorList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // The loading indicator ends on every response that reaches the view,
                        // including one with no data.
                        getUI().finishLoading();

                        DataHonorList dataHonorList = response.getData();
                        if (null == dataHonorList) {
                            // Only later pages roll back; page 1 stays at 1, so the index never
                            // drops to 0.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            return;
                        }


                        // Summary data from the response is shown only for the first page; later
                        // pages only add rows.
                        if (pageIndex == 1) {
                            getUI().showHonorData(dataHonorList);
                        }

                        List<UserHonorResp> honors = dataHonorList.getUserHonorRespList();
                        // The first page replaces the list: a non-empty page hides the error and
                        // empty states, while a null or empty one clears the list and shows the
                        // empty state.
                        if (pageIndex == 1) {
                            if (null != honors && honors.size() > 0) {
                                getUI().setErrorVisible(false);
                                getUI().setEmptyVisible(false);

                                getUI().showHonors(honors);

                            } else {
                                getUI().showHonors(null);
                                getUI().setEmptyVisible(true);
                            }


                        } else {

                            // For later pages, an empty list means everything is loaded and turns
                            // off load-more, while a null list is treated like a failed page and
                            // undoes the increment.
                            if (null != honors) {
                                if (honors.size() > 0) {
                                    getUI().appendHonors(honors);
                                } else {
                                    // 用户数据已全部加载完成
                                    getUI().setLoadMoreEnabled(false);
                                }

                            } else {
                                pageIndex--;
                            }
                        }

                    }

                    @Override
                    public void failure(final Throwable throwable) {
                        if (!isActivityExist()) {
                            return;
                        }

                        getUI().finishLoading();

                        // A failure on page 1 shows an empty list; on later pages the rows already
                        // shown stay and only the page number rolls back.
                        if (pageIndex == 1) {
                            getUI().setEmptyVisible(true);
                            getUI().showHonors(null);
                        } else {
                            pageIndex--;
                        }
                    }
                });
    }


    public void deleteHonors(List<UserHonorResp> honorList) {
        // Login is checked before anything else, so a signed-out user only gets the login prompt
        // and no request is sent.
        if (!ServiceHub.getInstance().getAccountService().isLogin()) {
            getUI().showLoginRequired();
            return;
        }

        if (honorList != null) {
            StringBuilder builder = new StringBuilder();

            // Ids are joined in list order with commas between them and none at the end; ids 5, 8
            // and 9 become "5,8,9".
            int honorSize = honorList.size();
            for (int i = 0; i < honorSize; i++) {
                builder.append(honorList.get(i).getId());
                if (i < (honorSize - 1)) {
                    builder.append(",");
                }
            }

            getUI().showWaitingDialog();

            DailyRewardsApi.getInstance().deleteHonors(getUI().getPageName(), builder.toString(), new ResponseCallback() {

                @Override
                public void completed(Object data) {
                    handleDeleteResponse((ResponseNoData) data);
                }

                public void handleDeleteResponse(final ResponseNoData response) {
                    // On success the waiting dialog closes and the view is told the delete went
                    // through; what gets reloaded afterwards is up to the view.
                    if (isActivityExist()) {
                        getUI().dismissWaitingDialogIfShowing();
                        getUI().onDeleteSuccess();
                    }
                }

                @Override
                public void failure(final Throwable throwable) {
                    // A failed delete only closes the waiting dialog and leaves the list as it
                    // was.
                    if (isActivityExist()) {
                        getUI().dismissWaitingDialogIfShowing();
                    }
                }

            });
        }
    }

    public void openHelp() {

        // Opens the link built by DeepLinkBuilder from the presenter's current context.
        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildVipRechargeUrl());
    }
}
