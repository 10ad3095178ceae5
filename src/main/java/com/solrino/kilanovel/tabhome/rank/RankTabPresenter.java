/*
 * Loads three rank lists for the rank tab: anchors, contributors and fans groups. onUIResume fires
 * all three requests at once. Each request has its own loading flag, which drops a repeat call
 * while that request is still in flight. All three share one waiting dialog. Every callback clears
 * its own flag and then dismisses the dialog only if isLoading() shows the other two are done, so
 * the last response to arrive closes it. Results go to RankListView, and failures pass null.
 */
package com.solrino.kilanovel.tabhome.rank;

import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataFansGroupRespList;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.response.ResponseFansGroupRespList;
import com.solrino.base.bean.response.ResponseSearchAnchorRank;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;
import com.solrino.base.bean.data.ContributorRespDetailInfoList;
import com.solrino.group.network.response.ResponseContributorInfos;

import java.util.List;

public class RankTabPresenter extends BasePresenter<RankListView> {

    /**
     * Sent as the count for the anchor rank and fans group requests; the contributor request takes
     * no count.
     */
    private static final int PAGE_SIZE = 3;
    // 主播排行加载中
    private boolean anchorLoading = false;
    // 贡献榜加载中
    private boolean contributorLoading = false;

    /**
     * The fans group flag is the third one that isLoading() combines.
     */
    private boolean fansGroupLoading = false;

    @Override
    public void onUIResume() {
        // The three requests run concurrently and each one shows the dialog. For example, if the
        // anchor rank returns first, the contributor and fans group flags are still true, so the
        // dialog stays up.
        loadAnchorRank();
        loadContributors();
        loadFansGroups();
    }

    /**
     * 获取主播排行
     */
    private void loadAnchorRank() {
        // Stops a second onUIResume from sending a duplicate request before the first one answers.
        if (anchorLoading) {
            return;
        }
        anchorLoading = true;
        getUI().showWaitingDialog();
        NetworkManager.getInstance().searchAnchorRank(getUI().getPageName(), PAGE_SIZE, new ResponseCallback<ResponseSearchAnchorRank>() {
            @Override
            public void completed(ResponseSearchAnchorRank rsp) {
                if (!isActivityExist()) {
                    return;
                }
                anchorLoading = false;
                // The flag is cleared before this check, so the dialog closes only when no request
                // remains pending.
                if (!isLoading()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
                // The flag and the dialog are handled before this check, so they are updated even
                // when the results are thrown away.
                if (getUI().isDestoryed()) {
                    return;
                }
                // A null response or null data leaves the current anchor list as it is; only a
                // failure pushes null.
                if (null != rsp && null != rsp.getData()) {
                    List<DataAnchorsRank> list = rsp.getData().getData();
                    getUI().showAnchorRanks(list);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                anchorLoading = false;
                if (!isLoading()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
                // Failure passes null so the view can show its empty state for this section.
                getUI().showAnchorRanks(null);
            }
        });
    }

    /**
     * 获取贡献排行
     */
    private void loadContributors() {
        if (contributorLoading) {
            return;
        }
        contributorLoading = true;
        getUI().showWaitingDialog();
        GroupApi.getInstance().fetchContributors(getUI().getPageName(), new ResponseCallback<ResponseContributorInfos>() {
            @Override
            public void completed(ResponseContributorInfos rsp) {
                if (!isActivityExist()) {
                    return;
                }
                contributorLoading = false;
                if (!isLoading()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
                if (getUI().isDestoryed()) {
                    return;
                }
                // As with the anchors, a null response leaves the previous contributor list shown.
                if (null != rsp && null != rsp.getData()) {
                    ContributorRespDetailInfoList list = rsp.getData();
                    if (null == list) {
                        getUI().showContributorRanks(null);
                    } else {
                        getUI().showContributorRanks(list.getList());

                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (!isActivityExist()) {
                    return;
                }
                contributorLoading = false;
                if (!isLoading()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
                // Failure clears the contributor section by passing null.
                getUI().showContributorRanks(null);

            }
        });
    }

    /**
     * 获取粉丝团
     */
    public void loadFansGroups() {
        // This is the only public loader, so it can be called on its own outside onUIResume; the
        // same guard applies.
        if (fansGroupLoading) {
            return;
        }
        fansGroupLoading = true;
        getUI().showWaitingDialog();
        NetworkManager.getInstance().fetchFansGroups(getUI().getPageName(), PAGE_SIZE, 1, new ResponseCallback<ResponseFansGroupRespList>() {
            @Override
            public void completed(ResponseFansGroupRespList rsp) {
                if (isActivityDestoryed()) {
                    return;
                }
                fansGroupLoading = false;
                if (!isLoading()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
                // A null response or null data leaves the previous fans group list on screen.
                if (null == rsp || null == rsp.getData()) {
                    return;
                }
                DataFansGroupRespList data = rsp.getData();
                // An empty fans group list is handled like a failure: null is passed instead of an
                // empty list.
                if (null == data.getFansGroupRespList() || data.getFansGroupRespList().size() == 0) {
                    getUI().showFansGroupRanks(null);
                    return;
                }
                List<FansGroupResp> dataList = data.getFansGroupRespList();
                getUI().showFansGroupRanks(dataList);
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityDestoryed()) {
                    return;
                }
                fansGroupLoading = false;
                if (!isLoading()) {
                    getUI().dismissWaitingDialogIfShowing();
                }
                getUI().showFansGroupRanks(null);
            }
        });

    }

    /**
     * True while any of the three requests is in flight. Every callback reads it to decide whether
     * the shared dialog can close.
     */
    public boolean isLoading() {
        return anchorLoading || contributorLoading || fansGroupLoading;
    }


}
