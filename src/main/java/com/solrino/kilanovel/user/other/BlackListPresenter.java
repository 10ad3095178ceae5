/*
 * Loads the block list page by page from NetworkManager and keeps every loaded entry in one list,
 * which it hands to the view after each response. pageIndex advances only when a page returns
 * entries. reload resets it to 1 and turns load-more back on, and the response for page 1 clears
 * the earlier entries. On failure the entries already held are shown again along with an error.
 */
package com.solrino.kilanovel.user.other;

import com.solrino.base.bean.data.DataBlackList;
import com.solrino.base.bean.data.DataBlackListBean;
import com.solrino.base.bean.response.ResponseBlackList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表业务逻辑控制
 */
public class BlackListPresenter extends BasePresenter<BlackListView> {
    /**
     * Entries requested per page.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Next page to request, starting at 1; it moves forward only after a non-empty page.
     */
    private int pageIndex = 1;
    /**
     * Entries gathered across pages; the view receives this same list object every time.
     */
    private List<DataBlackListBean> blackList = new ArrayList<DataBlackListBean>();

    public BlackListPresenter() {
    }

    public void reload() {
        // Resetting before the request makes the page 1 response clear old entries, and
        // re-enabling hasMore lets paging continue after an earlier empty page.
        pageIndex = 1;
        getUI().setHasMore(true);
        loadPage();
    }

    public void loadPage() {
        NetworkManager.getInstance().getBlackList(pageIndex, PAGE_SIZE,
                "Android_BlackListActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleResponse((ResponseBlackList) data);
                    }

                    public void handleResponse(ResponseBlackList responseBlackList) {
                        if (responseBlackList == null || getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        DataBlackList dataBlackList = responseBlackList.getData();
                        ArrayList<DataBlackListBean> list = null;
                        if (dataBlackList != null) {
                            list = dataBlackList.getData();
                        }
                        getUI().hideLoading();
                        if (list != null) {
                            // Clearing happens only after page 1 data arrives, so old entries stay
                            // visible until the reload succeeds.
                            if (pageIndex == 1) {
                                blackList.clear();
                            }
                            // An empty page ends paging. For example, after pages 1 and 2 return
                            // data, pageIndex is 3, and an empty page 3 sets hasMore to false
                            // without advancing.
                            if (list.size() == 0) {
                                // 获取不到数据，则认为没有更多了
                                getUI().setHasMore(false);
                            } else {
                                pageIndex = pageIndex + 1;
                            }
                            blackList.addAll(list);
                        }
                        // Called even when no list came back, which re-shows the entries already
                        // held.
                        getUI().showBlackList(blackList);
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        getUI().hideLoading();
                        // 出错
                        getUI().showBlackList(blackList);
                        getUI().showError();
                    }

                });
    }
}
