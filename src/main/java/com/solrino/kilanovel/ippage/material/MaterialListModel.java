/*
 * Keeps the IP id and the next page number, and asks NetworkManager for one page of that IP's
 * materials at a time. Each result goes to the view with the number of the page it answers. The
 * counter moves on only after a page that is not empty. loadMaterials must run first so that ipId
 * is set.
 */
package com.solrino.kilanovel.ippage.material;

import com.solrino.base.bean.response.ResponseIpPageMaterial;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * Pages the materials of an IP.
 */
public class MaterialListModel extends BasePresenter<MaterialListView> {

    private static final int PAGE_SIZE = 20;
    private long ipId;
    private int page = 1;

    /**
     * Resets to page 1 and stores the id that every later loadMoreMaterials request uses.
     */
    public void loadMaterials(long ipId) {
        this.ipId = ipId;
        page = 1;
        loadMoreMaterials();
    }

    public void loadMoreMaterials() {
        // Captured so the page number reported, and the advance of the counter, match this request
        // even if another load starts before it returns.
        final int requested = page;
        NetworkManager.getInstance().queryIpMaterialList(ipId, getUI().getPageName(), requested, PAGE_SIZE,
                new ResponseCallback<ResponseIpPageMaterial>() {
                    @Override
                    public void completed(ResponseIpPageMaterial response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        List<MaterialResp> list = response == null ? null : response.getData();
                        // The loading state ends before the list is handed over, so the view's
                        // load indicator is off by the time it shows the items.
                        getUI().finishLoading();
                        getUI().onMaterialsLoaded(list, requested);
                        // An empty or missing page ends paging. If page 1 returns 20 items, page
                        // becomes 2. If page 2 then returns none, load-more is switched off and
                        // page stays 2.
                        boolean hasMore = list != null && !list.isEmpty();
                        if (hasMore) {
                            page = requested + 1;
                        }
                        getUI().setLoadMoreEnabled(hasMore);
                        getUI().checkEmptyView();
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Failure leaves page as it was, so the next loadMoreMaterials asks for
                        // the same page again.
                        if (isActivityExist()) {
                            getUI().finishLoading();
                        }
                    }
                });
    }
}
