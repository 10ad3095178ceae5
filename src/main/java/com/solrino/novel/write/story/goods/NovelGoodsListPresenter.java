/*
 * Loads the novel's store goods and serves as the edit adapter's listener. An edit click opens the
 * edit screen with request code 200. A status click asks for confirmation and then sets status 1,
 * and a delete click asks for confirmation and then sends status -1. Both confirmations go through
 * updateGoodsStatus, which shows a waiting dialog, submits the change and reloads the list once a
 * response arrives. readIntent has to run before loadGoodsList, because novelId defaults to 0.
 */
package com.solrino.novel.write.story.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.bean.data.DataNovelStore;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNovelStore;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;

class NovelGoodsListPresenter extends BasePresenter<NovelGoodsListView> implements NovelGoodsEditAdapter.EditListener {

    private long novelId;

    /**
     * Both dialogs are built once on first use and then reused; their confirm listener is replaced
     * on every click so it acts on the latest goods id.
     */
    private CommonDialog shelvesDialog;
    private CommonDialog deleteDialog;

    public void loadGoodsList() {
        NovelRequestManager.getInstance().getNovelStore(getUI().getPageName(), novelId, 0, new ResponseCallback<ResponseNovelStore>() {

            @Override
            public void completed(ResponseNovelStore storeData) {
                if (isActivityDestoryed()) {
                    return;
                }
                // Only a non-null, non-empty list is shown; in any other case the list is cleared
                // with null and the empty view is shown.
                if (storeData != null && storeData.getData() != null && storeData.getData().getResps() != null && storeData.getData().getResps().size() != 0) {
                    getUI().setEmptyVisible(false);
                    DataNovelStore wrapper = storeData.getData();
                    getUI().showGoodsList(wrapper.getResps());
                } else {
                    getUI().showGoodsList(null);
                    getUI().setEmptyVisible(true);
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityDestoryed()) {
                    return;
                }
                // On failure the empty view is shown and loading is finished, but the list content
                // is left as it was.
                getUI().setEmptyVisible(true);
                getUI().finishLoading();
            }
        });
    }

    public void readIntent(Intent intent) {
        novelId = intent.getLongExtra("novel_id", 0);
    }

    public long getNovelId() {
        return novelId;
    }

    @Override
    public void onEditClick(DataNovelGoods goods, int position) {
        // Casts the presenter's context to Activity, so the presenter has to be created with an
        // Activity context; 200 is the request code for the result.
        NovelGoodsEditActivity.start((Activity) getContext(), 200, novelId, goods);
    }

    @Override
    public void onStatusClick(long goodsId, int status, int position) {
        if (shelvesDialog == null) {
            shelvesDialog = new CommonDialog(getContext())
                    .setTitleText(R.string.shelves_novel_goods)
                    .setContentText(R.string.confirm_shelves_novel_goods)
                    .setCancelText(R.string.story_delete_content_dialog_buttonleft)
                    .setConfirmText(R.string.confirm);
        }
        shelvesDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // Always targets status 1; the adapter only attaches this click to rows whose
                // status is not 1.
                updateGoodsStatus(goodsId, 1);
            }
        }).show();
    }

    @Override
    public void onDeleteClick(long goodsId, int position) {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(getContext())
                    .setTitleText(R.string.delete_novel_goods)
                    .setContentText(R.string.confirm_delete_novel_goods)
                    .setCancelText(R.string.story_delete_content_dialog_buttonleft)
                    .setConfirmText(R.string.confirm);
        }
        deleteDialog.setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // status -1 deletes the goods
                updateGoodsStatus(goodsId, -1);
            }
        }).show();
    }

    private void updateGoodsStatus(long goodsId, int targetStatus) {
        getUI().showWaitingDialog();
        // Sends the new status for one goods id; the waiting dialog stays up until either callback
        // dismisses it.
        NovelRequestManager.getInstance().submitNovelAction(getUI().getPageName(), goodsId, targetStatus, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData responseNoData) {
                if (isActivityDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                // Reloads after any completed response so the rows reflect the server state.
                loadGoodsList();
            }

            @Override
            public void failure(Throwable throwable) {
                if (isActivityDestoryed()) {
                    return;
                }
                // On failure only the dialog is dismissed and the list stays as it was.
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }
}
