/*
 * Requests recommended prices for a chapter and saves the chosen price for
 * EditChapterPriceFragment. fetchRecommendPrice sends the chapter id and passes the response data
 * to showRecommendPrice. updateChapterPrice sends the novel id, chapter id, title, price and a 0/1
 * flag for applying the price to other chapters, then reports either the returned chapter or the
 * response message. Both response paths check that the view still exists before touching it.
 */
package com.solrino.novel.write.story.chapter.edit;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.response.ResponseChapterInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.ChapterRecommendPrice;
import com.solrino.novel.network.response.ResponseChapterRecommendPrice;

class EditChapterPricePresenter extends BasePresenter<EditChapterPriceView> {

    private static final String TAG = "EditChapterPricePresenter";


    //关闭或开启
    private static final int FLAG_OFF = 0;
    private static final int FLAG_ON = 1;


    public void fetchRecommendPrice(ChaptersBean chapterInfo) {
        // A null bean sends no request and leaves the view unchanged.
        if (chapterInfo == null) {
            return;
        }
        long chapterId = chapterInfo.getChapterId();
        NovelRequestManager.getInstance().getChapterRecommendPrice(EditChapterPriceFragment.TAG, chapterId, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleRecommendPrice((ResponseChapterRecommendPrice) o);
            }

            public void handleRecommendPrice(ResponseChapterRecommendPrice responseChapterRecommendPrice) {
                if (getUI() == null || getUI().isDestoryed()) {
                    Logger.log(TAG, "getRecommendPrice UI is destroyed");
                    return;
                }
                if (responseChapterRecommendPrice == null) {
                    Logger.log(TAG, "getRecommendPrice response is null");
                    return;
                }
                ChapterRecommendPrice chapterRecommendPrice = responseChapterRecommendPrice.getData();
                // The data may be null; showRecommendPrice logs that case and returns.
                getUI().showRecommendPrice(chapterRecommendPrice);
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    public void updateChapterPrice(ChaptersBean chapterInfo, boolean applyToOtherChapters) {
        if (chapterInfo == null) {
            Logger.log(TAG, "updateChapterPrice chapterInfo is null");
            return;
        }
        // Both callbacks dismiss this dialog, provided the view still exists.
        getUI().showWaitingDialog();
        long novelId = chapterInfo.getNovelId();
        long chapterId = chapterInfo.getChapterId();
        String chapterName = chapterInfo.getTitle();
        Integer price = chapterInfo.getPrice();
        // A null price is sent as 0, while the name editor passes null in this position.
        if (price == null) {
            price = 0;
        }
        // Issues the same request as the name editor, here with the price and a flag of 1 when the
        // change should also apply to other chapters, or 0 otherwise.
        NovelRequestManager.getInstance().getChapterInfo(EditChapterPriceFragment.TAG, novelId, chapterId, chapterName, price, applyToOtherChapters ? FLAG_ON : FLAG_OFF, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleUpdateResponse((ResponseChapterInfo) o);
            }

            public void handleUpdateResponse(ResponseChapterInfo response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    Logger.log(TAG, "updateChapterPrice ui destroyed");
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
                if (response == null) {
                    Logger.log(TAG, "updateChapterPrice response is null");
                    return;
                }
                if (response.isSuccess()) {
                    // The view receives the bean from the response, and that bean is what the
                    // caller gets back.
                    getUI().onChapterPriceUpdated(response.getData());
                } else {
                    String msg = response.getBaseHeader().getMsg();
                    getUI().showToast(msg);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().dismissWaitingDialogIfShowing();
            }
        });
    }
}
