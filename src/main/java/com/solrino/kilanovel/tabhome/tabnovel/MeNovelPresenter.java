/*
 * Loads a user's own stories or their favourite novels into one growing list, page by page, for a
 * MeNovelView. The list lives here, and the view receives the whole list after each page.
 * setPageId and setStory must be called before loading, because each request reads them. A reply
 * is applied only if its page is still the next one, so a refresh drops replies to older requests.
 * deleteNovel removes a row once the server confirms.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelHotList;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a user's stories (or favourite novels) page by page for MeNovelFragment, and deletes one.
 */
public class MeNovelPresenter extends BasePresenter<MeNovelView> {

    private static final int PAGE_SIZE = 20;

    /**
     * The rows loaded so far. They are cleared when page 1 arrives.
     */
    private final List<DataNovelDetailWithUserInfo> novels = new ArrayList<>();
    private String pageId;
    /**
     * Chooses the endpoint: true for the user's stories, false for favourites.
     */
    private boolean story;
    /** The next page to ask for. */
    private int page = 1;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setStory(boolean story) {
        this.story = story;
    }

    public void loadNovels(long uid) {
        // Returning to page 1 also makes any reply still in flight for a later page stale.
        page = 1;
        request(uid);
    }

    public void loadMoreNovels(long uid) {
        request(uid);
    }

    private void request(long uid) {
        // Captured so the reply can tell whether it is still the page that was wanted.
        final int requestedPage = page;
        ResponseCallback<ResponsNoveHotlList> callback = new ResponseCallback<ResponsNoveHotlList>() {
            @Override
            public void completed(ResponsNoveHotlList response) {
                if (!isActivityExist()) {
                    return;
                }
                // Loading stops even for a stale or failed reply.
                getUI().finishLoading();
                // For example, a refresh sets page to 1 while page 3 is still loading; page 3's
                // reply then finds page is 1 and is dropped.
                if (requestedPage != page) {
                    return;
                }
                DataNovelHotList data = response == null ? null : response.getData();
                if (data == null || !response.isSuccess()) {
                    return;
                }
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    novels.clear();
                }
                List<DataNovelDetailWithUserInfo> loaded = data.getNovels();
                if (loaded != null) {
                    novels.addAll(loaded);
                }
                // Advances only after a usable reply. For example, a full page of 20 moves page 2
                // to 3 and keeps load-more on, while a page of 7 turns it off.
                page++;
                // A short page is the last one.
                getUI().setLoadMoreEnabled(loaded != null && loaded.size() >= PAGE_SIZE);
                getUI().showNovels(novels);
                getUI().showEmptyView(novels.isEmpty());
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().finishLoading();
                    // A failed page leaves page unchanged, so load-more asks for it again.
                    getUI().showEmptyView(novels.isEmpty());
                }
            }
        };
        // The story flag is read at each request, so switching it between pages mixes the two
        // sources.
        if (story) {
            NetworkManager.getInstance().getUserNovelHotList(pageId, uid, page, PAGE_SIZE, callback);
        } else {
            NetworkManager.getInstance().getFavoriteNovelList(pageId, uid, page, PAGE_SIZE, callback);
        }
    }

    public void deleteNovel(long novelId, final int position) {
        NovelRequestManager.getInstance().deleteNovel(novelId, pageId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {
                if (!isActivityExist() || response == null || !response.isSuccess()) {
                    return;
                }
                // A position outside the list leaves the data alone, but the view is still told to
                // remove that row.
                if (position >= 0 && position < novels.size()) {
                    novels.remove(position);
                }
                getUI().removeNovelAt(position);
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }
}
