/*
 * Loads a novel's update log page by page and keeps every loaded chapter in one list. pageIndex
 * holds the next page to request: reload resets it to 1, and only a successful response moves it
 * on, so after a failed request loadMore asks for the same page again. Each non-empty page is
 * appended, and the whole accumulated list is handed to UpdateLogView.showChapters.
 */
package com.solrino.novel.write.story.storyinfo.updatelog;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.response.ResponseNovelChapterList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

import java.util.ArrayList;
import java.util.List;

public class UpdateLogPresenter extends BasePresenter<UpdateLogView> {

    // 一页展示的更新章节数量。
    private final int PAGE_SIZE = 20;

    // 下一次请求的目标页面，默认是 1。
    private int pageIndex = 1;

    /**
     * Chapters from all pages loaded since the last reload; the view always receives this list,
     * not just the newest page.
     */
    private List<ChaptersBean> chapters = new ArrayList<>();

    /**
     * 刷新。重新请求第一页数据。
     */
    public void reload(long novelId) {
        pageIndex = 1;
        requestChapters(novelId);
    }

    /**
     * 加载更多。按当前页数请求，页数会随着请求成功而累加。
     */
    public void loadMore(long novelId) {
        requestChapters(novelId);
    }

    private void requestChapters(long novelId) {
        NovelRequestManager.getInstance().getNovelChapterListPaged(
                NovelUpdateLogFragment.REQUEST_TAG, novelId, pageIndex, PAGE_SIZE, new ResponseCallback<ResponseNovelChapterList>() {
                    @Override
                    public void completed(ResponseNovelChapterList response) {
                        handleResponse(response);
                    }

                    @Override
                    public void failure(Throwable e) {
                        // A network failure only ends the loading indicator; pageIndex stays as it
                        // was.
                        getUI().finishLoading();
                    }

                    public void handleResponse(ResponseNovelChapterList response) {
                        // A destroyed view is left alone: no finishLoading, no list change and no
                        // page advance.
                        if (getUI().isDestoryed()) {
                            return;
                        }
                        getUI().finishLoading();
                        if (response == null || !response.isSuccess()) {
                            // 请求失败以后不用更新当前页面号，保持本次页面不变。
                            return;
                        }

                        // 有数据才添加，
                        DataNovelChapterList data = response.getData();
                        if (data != null) {
                            List<ChaptersBean> chapters = data.getChapters();
                            // appendChapters runs before pageIndex++, so on page 1 it still sees
                            // pageIndex == 1 and clears the old list; the page advances even when
                            // data is null or empty.
                            appendChapters(chapters);
                        }

                        // 如果走到了这一步，说明请求成功，更新当前所需的目标页面号。
                        pageIndex++;
                    }
                });
    }

    private void appendChapters(List<ChaptersBean> chaptersBeans) {
        List<ChaptersBean> result = chaptersBeans;
        if (result != null && !result.isEmpty()) {
            // Example: reload sets pageIndex to 1, this page replaces the list and pageIndex
            // becomes 2; the next loadMore asks for page 2 and appends to it. An empty page leaves
            // the list and the view untouched.
            if (pageIndex == 1) { // 刷新列表
                chapters.clear();
            }
            chapters.addAll(result);
            getUI().showChapters(chapters);

        }
    }
}
