/*
 * Presenter for the novel discovery page. When the UI is created it loads the header: cached
 * classification titles are shown once first, then the network response supplies banners,
 * classifications and notices, and the titles are saved again. initTabs builds six rank list
 * fragments with matching titles. This presenter is their refresh listener and forwards goods
 * events from the feed rank tab to the view.
 */
package com.solrino.kilanovel.main.find;

import android.os.Bundle;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataHomeFindHeader;
import com.solrino.base.bean.data.HotGroupTitleInfo;
import com.solrino.base.bean.response.ResponseHomeFindHead;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.novel.ranklist.NewNovelRankListFragment;
import com.solrino.novel.ranklist.NovelLeaderBoardFragment;
import com.solrino.novel.ranklist.NovelRankType;
import com.solrino.novel.ranklist.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FindPresenter extends BasePresenter<FindView> implements RefreshListener {
    /**
     * True until the first loadData call, so the cached titles are shown only on the first load.
     */
    private boolean loaded = true;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Loading starts as soon as the UI is created, so the first cached render happens here.
        loadData();
    }

    private void initTabs() {
        // The order of this array sets the tab order. Index 0 becomes the new novel list fragment
        // and the rest become leaderboard fragments.
        int[] rankTypes = new int[]{
                NovelRankType.NEW_NOVEL_WEEK.getValue(),
                NovelRankType.HOT_NOVEL.getValue(),
                NovelRankType.ORIGINAL_NOVEL.getValue(),
                NovelRankType.FEED_NOVEL.getValue(),
                NovelRankType.NEW_PERSON.getValue(),
                NovelRankType.UPDATE_NOVEL.getValue()
        };

        List<BaseFragment> fragments = new ArrayList<>();
        NewNovelRankListFragment rankListFragment = NewNovelRankListFragment.newInstance(rankTypes[0]);
        rankListFragment.setRefreshListener(this);
        fragments.add(rankListFragment);
        for (int n = 1; n < rankTypes.length; ++n) {
            NovelLeaderBoardFragment fragment = NovelLeaderBoardFragment.newInstance(rankTypes[n]);
            // Pull-to-refresh is turned off in each leaderboard tab. Every tab still reports
            // refreshes back to this presenter.
            fragment.setRefreshEnabled(false);
            fragment.setRefreshListener(this);
            // Only the feed novel tab gets a goods listener; sent goods reach the view if it is
            // still attached.
            if (rankTypes[n] == NovelRankType.FEED_NOVEL.getValue()) {
                fragment.setGoodsListener(new NovelLeaderBoardFragment.GoodsListener() {
                    @Override
                    public void onGoodsSent(DataGoods goods) {
                        if (getUI() != null) {
                            getUI().showGoods(goods);
                        }
                    }
                });
            }
            fragments.add(fragment);
        }

        // Titles are positional: the six entries must stay in the same order and count as the
        // fragments list, or tabs will show the wrong labels.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.novel_leaderboard_second));
        titles.add(getString(R.string.novel_leaderboard_hot));
        titles.add(getString(R.string.novel_leaderboard_original));
        titles.add(getString(R.string.novel_leaderboard_third));
        titles.add(getString(R.string.novel_leaderboard_four));
        titles.add(getString(R.string.novel_leaderboard_five));
        getUI().showTabs(fragments, titles);
    }



    public void loadData() {
        if (loaded) {
            loaded = false;
            if (isActivityExist()) {
                List<HotGroupTitleInfo> titleInfos = DataCacheUtils.loadHotGroupTitles();
                // The cached list is passed on as returned, even if empty.
                getUI().showClassifications(titleInfos);
            }
        }

        if (isNetworkAvailable()) {
            NetworkManager.getInstance().getHomeFindHead(getUI().getPageName(),new ResponseCallback<ResponseHomeFindHead>() {
                @Override
                public void failure(Throwable e) {
                    // Both callbacks exit early once the activity is gone, so a late response does
                    // not touch a destroyed view.
                    if (!isActivityExist()) {
                        return;
                    }
                    getUI().hideLoading();
                }

                @Override
                public void completed(ResponseHomeFindHead responseBody) {
                    if (!isActivityExist()) {
                        return;
                    }

                    getUI().hideLoading();

                    DataHomeFindHeader headerData = responseBody.getData();
                    if (headerData != null) {
                        // Classifications are saved before display, so the next first load shows
                        // this list from the cache.
                        DataCacheUtils.saveHotGroupTitles(headerData.getClassificationList());
                        getUI().showBanners(headerData.getAdvInfoList());
                        getUI().showClassifications(headerData.getClassificationList());
                        getUI().showNotices(headerData.getFeedNoticeList());
                    }
                }
            });
        } else if (isActivityExist()) {
            // Offline with a live activity: loading is hidden and a disconnect toast shown, and
            // nothing is fetched.
            getUI().hideLoading();
            ToastUtils.showToast(getString(R.string.publish_live_net_disconnect));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh from any tab only hides loading.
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
