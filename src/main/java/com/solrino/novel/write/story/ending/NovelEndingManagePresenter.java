/*
 * Drives the ending management page through three requests: loading a novel's endings, saving the
 * whole list in one batch, and deleting one ending. Each callback checks isActivityExist() before
 * it touches the view, then reports the outcome through NovelEndingManageView. Load and save show
 * a waiting dialog while they run and dismiss it on every outcome; delete shows no dialog.
 */
package com.solrino.novel.write.story.ending;

import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataNovelEndingBatch;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.base.bean.response.ResponseEndingList;

import java.util.List;

/**
 * 结局管理 presenter
 */
class NovelEndingManagePresenter extends BasePresenter<NovelEndingManageView> {

    /**
     * 加载结局列表
     *
     * @param novelId 小说id
     */
    public void loadEndingList(long novelId) {
        if (isActivityExist()) {
            getUI().showWaitingDialog();
        }
        NovelRequestManager.getInstance().getEndingList(getUI().getPageName(), novelId, 0,
                new ResponseCallback<ResponseEndingList>() {
                    @Override
                    public void completed(ResponseEndingList result) {
                        handleEndingList(result);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            // A failed load is shown as an empty state, not as an error message.
                            getUI().showEmptyState(true);
                        }
                    }

                    public void handleEndingList(ResponseEndingList responseEndingList) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            // A null response or null data only dismisses the dialog; the empty
                            // state and the list are left as they were.
                            if (responseEndingList != null && responseEndingList.getData() != null) {
                                List<DataNovelEnding> endingList = responseEndingList.getData().getEndingList();
                                // A null or zero-size list turns the empty state on and any other
                                // list turns it off. showEndingList is called in both cases, so
                                // the view may receive a null list.
                                if (endingList == null || endingList.size() == 0) {
                                    getUI().showEmptyState(true);
                                } else {
                                    getUI().showEmptyState(false);
                                }
                                getUI().showEndingList(endingList);
                            }
                        }
                    }
                });
    }

    /**
     * 批量保存结局
     *
     * @param novelId 小说id
     * @param endingList 结局列表
     */
    public void saveEndings(long novelId, List<DataNovelEnding> endingList) {
        if (isActivityExist()) {
            getUI().showWaitingDialog();
        }
        // The full list goes out in one batch together with the novel id, not item by item.
        DataNovelEndingBatch batch = new DataNovelEndingBatch();
        batch.setNovelId(novelId);
        batch.setEndingReqs(endingList);
        NovelRequestManager.getInstance().submitEndingBatch(getUI().getPageName(), batch,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData result) {
                        handleSaveResult(result);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().onEndingsSaved(false);
                        }
                    }

                    public void handleSaveResult(ResponseNoData saveResult) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            // Any completed response counts as saved; its content is not examined.
                            getUI().onEndingsSaved(true);
                        }
                    }
                });
    }

    /**
     * 删除结局
     *
     * @param endingId 结局id
     * @param position 位置
     */
    public void deleteEnding(long endingId, final int position) {
        // Sends the ending id through unlockNovelItem. The position is not part of the request and
        // is only echoed back to the view, so the view can match the outcome to its row.
        NovelRequestManager.getInstance().unlockNovelItem(getUI().getPageName(), endingId,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData result) {
                        handleDeleteResult(result);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            // Failure and success both hand back the same position the caller
                            // passed in.
                            getUI().onEndingDeleted(false, position);
                        }
                    }

                    public void handleDeleteResult(ResponseNoData deleteResult) {
                        if (isActivityExist()) {
                            getUI().onEndingDeleted(true, position);
                        }
                    }
                });
    }
}
