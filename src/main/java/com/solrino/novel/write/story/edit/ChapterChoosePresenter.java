/*
 * Loads a novel's chapter list and pushes the outcome to a ChapterListView. loadChapters sends one
 * request through NovelRequestManager, tagged with the dialog's ANDROID_TAG. On success a
 * non-empty list goes to showChapters, while missing data, an empty list or a failure shows the
 * empty state instead. Every UI call is skipped when the view is gone or detached.
 */
package com.solrino.novel.write.story.edit;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.response.ResponseNovelChapterList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

import java.util.List;

/**
 * 小说章节列表presenter
 */
public class ChapterChoosePresenter extends BasePresenter<ChapterListView> {
    /**
     * 获取小说章节列表
     * @param novelId 小说id
     */
    public void loadChapters(long novelId) {
        NovelRequestManager.getInstance().getNovelChapterList(novelId, NovelChapterChooseDialogFragment.ANDROID_TAG,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        // The result is cast straight to ResponseNovelChapterList, so this
                        // callback relies on that response type for this request.
                        handleChapterList((ResponseNovelChapterList) data);
                    }

                    public void handleChapterList(ResponseNovelChapterList responseData) {
                        // A null response ends here without calling finishLoading, the same as a
                        // missing or detached view.
                        if (getUI() != null && !getUI().isDetached() && responseData != null) {
                            getUI().finishLoading();
                            DataNovelChapterList result = responseData.getData();
                            if (result != null) {
                                List<ChaptersBean> dataBeans = result.getChapters();
                                // An empty list counts the same as no data; only a non-empty list
                                // reaches showChapters.
                                if (dataBeans != null && dataBeans.size() > 0) {
                                    getUI().setEmptyVisible(false);
                                    getUI().showChapters(dataBeans);
                                } else {
                                    getUI().setEmptyVisible(true);
                                }
                            } else {
                                getUI().setEmptyVisible(true);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (getUI() != null && !getUI().isDetached()) {
                            // finishLoading runs before the empty state, so a failed request still
                            // ends the loading indicator.
                            getUI().finishLoading();
                            getUI().setEmptyVisible(true);
                        }
                    }
                });
    }
}
