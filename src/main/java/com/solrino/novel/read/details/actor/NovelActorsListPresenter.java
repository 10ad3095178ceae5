package com.solrino.novel.read.details.actor;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

import java.util.List;

public class NovelActorsListPresenter extends BasePresenter<NovelActorsView> {

    private int page = 1;
    /**
     * page is the next page to request: 1 here and after resetPage, and one past the last page
     * that came back with novels, so load-more asks for the following page and appends it.
     */
    private int pageSize = 20;

    public void loadActors(long novelId) {
        // The page this request asks for, so an answer arriving after a later request still
        // replaces or appends as it should.
        final int requestedPage = page;
        NovelRequestManager.getInstance().getHotNovelList("Android_NovelActorsListActivity",
                novelId, page, pageSize, new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleResponse((ResponsNoveHotlList) o);
                    }

                    public void handleResponse(ResponsNoveHotlList response) {
                        // The callback can arrive after the screen has gone, so nothing touches
                        // the view unless the activity still exists.
                        if (!isActivityExist()) {
                            return;
                        }
                        // Any answer hides the loading indicator, as failure does.
                        getUI().finishLoading();
                        if (null != response && response.isSuccess()) {
                            if (response.getData() != null) {
                                List<DataNovelDetailWithUserInfo> novels = response.getData().getNovels();
                                if (novels != null && novels.size() > 0) {
                                    getUI().setEmptyVisible(false);
                                    if (requestedPage == 1) {
                                        //显示
                                        getUI().showNovels(novels);
                                    } else {
                                        getUI().appendNovels(novels);
                                    }
                                    page = requestedPage + 1;
                                } else if (requestedPage == 1) {
                                    getUI().setEmptyVisible(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                    }
                });
    }

    public void resetPage() {
        page = 1;
    }
}
