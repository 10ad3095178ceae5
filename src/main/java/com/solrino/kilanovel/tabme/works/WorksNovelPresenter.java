/*
 * Loads a user's novels in pages of 20 into one list and pushes it to the NovelWorksView. pageNo
 * always names the next page to request: refresh resets it to 1 and clears the list, and each
 * successful response with data appends and advances it. deleteNovel removes a novel on the
 * server, then drops its row from the view and the list.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.bean.data.DataNovelList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNovelList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

import java.util.ArrayList;
import java.util.List;

public class WorksNovelPresenter extends BasePresenter<NovelWorksView> {

    /**
     * Next page to request; advanced only by responses that carry data.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private List<DataNovelInfo> novels;

    public WorksNovelPresenter() {
        super();
        novels = new ArrayList<>();
    }

    public void refresh(long userId) {
        pageNo = 1;
        // The list is emptied before the request, so it stays empty if the refresh fails.
        novels.clear();
        loadPage(userId);
    }

    public void loadPage(long userId) {
        NetworkManager.getInstance().requestUserNovelList("Android_MeTabNovelFragment", userId, pageNo, pageSize, new ResponseCallback<ResponseNovelList>() {

            @Override
            public void failure(Throwable cause) {
                // A failure only stops the refresh indicator; pageNo is unchanged, so the next
                // loadPage retries the same page.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().stopRefresh();
            }

            @Override
            public void completed(ResponseNovelList t) {
                if (!isActivityExist()) {

                    return;
                }

                if (t == null || !t.isSuccess()) {
                    // An unsuccessful response stops the refresh indicator and returns.
                    getUI().stopRefresh();
                    return;
                }
                // 刷新结束
                getUI().stopRefresh();
                DataNovelList novel = t.getData();
                if (novel != null) {
                    List<DataNovelInfo> list = novel.getData();
                    novels.addAll(list);
                    getUI().setLoadMoreEnabled(true);
                    pageNo++;
                    // A full page of 20 keeps load-more on; 7 novels marks the last page.
                    if (list.size() < pageSize) {
                        // 最后一页
                        getUI().setLoadMoreEnabled(false);
                    } else {
                        getUI().setLoadMoreEnabled(true);
                    }
                    getUI().setTotal(novel.getDataTotal());
                }
                // The list is pushed even when the response carries no data, and the empty state
                // follows the list's size.
                getUI().showNovelList(novels);
                if (novels.size() > 0) {
                    getUI().showEmpty(false);
                } else {
                    getUI().showEmpty(true);
                }
            }
        });
    }

    public void deleteNovel(long novelId, final int position) {
        // Deletion goes through the request manager's deleteNovel call with the novel id.
        NovelRequestManager.getInstance().deleteNovel(novelId, "Android_MeTabNovelFragment", new ResponseCallback<ResponseNoData>() {
            @Override
            public void failure(Throwable cause) {
            }

            @Override
            public void completed(ResponseNoData data) {
                // Unlike the live presenter, this leaves the local list alone when the activity is
                // gone.
                if (!isActivityExist()) {
                    return;
                }
                if (data == null || !data.isSuccess()) {
                    return;
                }
                getUI().onNovelDeleted(position);

                // Only an index inside the list is removed; -1 or one past the end is ignored.
                if (position >= 0 && position <= (novels.size() - 1)) {
                    novels.remove(position);

                }
            }
        });
    }

    /**
     * pageNo is 2 exactly when one page has loaded since starting or refreshing; before any
     * response it is 1, so this returns false.
     */
    public boolean isFirstPage() {
        return pageNo == 2;
    }
}
