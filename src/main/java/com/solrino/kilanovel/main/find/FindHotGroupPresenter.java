/*
 * Presenter for hot content in one category: it shows either hot labels or hot groups through
 * FindHotView. loadData first renders any cached data for the category once, then, when online,
 * fetches fresh data, saves it to the local cache and renders it again. renderGroup chooses
 * between labels and groups by the response's classification type. onUICreate does not load
 * anything, so loadData must be called with a category id.
 */
package com.solrino.kilanovel.main.find;

import android.os.Bundle;

import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeFindHotGroup;
import com.solrino.base.bean.response.ResponseHomeFindHotGroup;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.cache.CacheKey;
import com.solrino.kilanovel.cache.LocalCache;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.novel.ranklist.RefreshListener;

import java.util.List;

public class FindHotGroupPresenter extends BasePresenter<FindHotView> implements RefreshListener {
    /**
     * True until the first loadData call, so the cached copy is read and rendered only once. Later
     * calls go straight to the network.
     */
    private boolean loaded = true;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
    }

    public void loadData(final long categoryId) {
        if (loaded) {
            loaded = false;
            if (isActivityExist()) {
                // The cache entry is keyed by category id, so each category keeps its own saved
                // response.
                DataHomeFindHotGroup localData = LocalCache.load(CacheKey.LOCAL_NOVEL_CATEGORY,
                        DataHomeFindHotGroup.class, String.valueOf(categoryId));
                if (localData != null) {
                    renderGroup(localData);
                }
            }
        }

        if (isNetworkAvailable()) {
            // getUI() is called here to read the page name, so the view must already be attached
            // when loadData runs.
            NetworkManager.getInstance().getHomeFindHotGroup(categoryId,getUI().getPageName(), new ResponseCallback<ResponseHomeFindHotGroup>() {
                @Override
                public void failure(Throwable e) {
                    if (getUI() != null) {
                        getUI().hideLoading();
                    }
                }

                @Override
                public void completed(ResponseHomeFindHotGroup responseBody) {
                    if (getUI() != null) {
                        getUI().hideLoading();
                    }

                    // Loading is hidden even when the response carries no data. In that case
                    // nothing is cached or rendered, and any earlier cached render stays on
                    // screen.
                    if (!isActivityExist() || responseBody.getData() == null) {
                        return;
                    }
                    // 小说分类信息，保存到本地
                    DataHomeFindHotGroup homeFindHotGroup = responseBody.getData();
                    // The response is saved before rendering, so the next first-time load of this
                    // category starts from this response.
                    LocalCache.save(CacheKey.LOCAL_NOVEL_CATEGORY, homeFindHotGroup, String.valueOf(categoryId));

                    renderGroup(homeFindHotGroup);
                }
            });
        } else if (isActivityExist()) {
            // When offline, loading is hidden and a disconnect toast shown, but only while the
            // activity exists.
            getUI().hideLoading();
            ToastUtils.showToast(getString(R.string.publish_live_net_disconnect));
        }
    }

    /**
     * Type 60 shows labels and type 53 shows groups. Any other type, or a null or empty list,
     * leaves the view unchanged.
     */
    private void renderGroup(DataHomeFindHotGroup homeFindHotGroup) {
        int types = homeFindHotGroup.getClassificationType();
        if (types == 60) { // 显示标签
            List<DataCategoryLabel> labels = homeFindHotGroup.getCategoryLabelRespList();
            if (labels != null && labels.size() > 0) {
                getUI().showHotLabels(labels);
            }
        } else if (types == 53) { // 显示鬼圈
            List<DataGroupInfo> groups = homeFindHotGroup.getGroupRespList();
            if (groups != null && groups.size() > 0) {
                getUI().showHotGroups(groups);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh requests only clear the loading state; they do not fetch again.
        if (getUI() != null) {
            getUI().hideLoading();
        }
    }

    /**
     * 是否有网络连接。
     *
     * @return
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(getContext());
    }
}
