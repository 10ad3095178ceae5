/*
 * Validates one ending, then sends its novel id, ending id, cover url and name in a single
 * getNovelEnding request, reporting back through saveResult on NovelEndingSettingView. The view
 * gets saveResult(true, ...) only when the response succeeds and carries data. A network failure,
 * a failed response or one without data all give saveResult(false, null) while the page still
 * exists.
 */
package com.solrino.novel.write.story.ending;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.response.ResponseNovelEnding;

/**
 * 结局设置 presenter
 */
class NovelEndingSettingPresenter extends BasePresenter<NovelEndingSettingView> {

    /**
     * 保存结局
     *
     * @param novelId 小说id
     * @param novelEnding 结局信息
     */
    public void saveEnding(long novelId, DataNovelEnding novelEnding) {
        // Invalid input makes no request and calls no callback, so the view hears nothing: a novel
        // id of 0, a null ending, or an empty name or url.
        if (novelId == 0 || novelEnding == null ||
                TextUtils.isEmpty(novelEnding.getName()) || TextUtils.isEmpty(novelEnding.getUrl())) {
            return;
        }
        NovelRequestManager.getInstance().getNovelEnding(getUI().getPageName(), novelId, novelEnding.getId(),
                novelEnding.getUrl(), novelEnding.getName(), new ResponseCallback<ResponseNovelEnding>() {
                    @Override
                    public void completed(ResponseNovelEnding result) {
                        handleSaveResponse(result);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityExist()) {
                            getUI().saveResult(false, null);
                        }
                    }

                    public void handleSaveResponse(ResponseNovelEnding response) {
                        // A failed or empty response reports saveResult(false), as a network
                        // failure does.
                        if (isActivityExist() && response != null && response.isSuccess()) {
                            DataNovelEnding novelEnding = response.getData();
                            if (novelEnding != null) {
                                // The view receives the ending from the response, not the one
                                // passed in.
                                getUI().saveResult(true, novelEnding);
                                return;
                            }
                        }
                        if (isActivityExist()) {
                            getUI().saveResult(false, null);
                        }
                    }
                });
    }
}
