/*
 * Loads one leaderboard for the fragment's view and drives reward tipping. loadRanking shows the
 * cached board once, then fetches fresh data. When offline, it instead stops the loading indicator
 * and shows a toast. A successful fetch replaces the held list, updates the view's empty and hint
 * states and saves the list to the cache. rewardAuthor fetches tip data and opens a
 * RewardAuthorDialog, whose success callback updates the score on the view.
 */
package com.solrino.novel.ranklist;

import com.solrino.base.bean.data.DataCreateFeed;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.base.bean.data.DataNovelFeed;
import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.bean.response.ResponseGetTipModle;
import com.solrino.base.cache.DataCacheUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.live.dialog.RewardAuthorDialog;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelLeaderBoardList;
import com.solrino.novel.network.response.ResponseNovelLeaderBoardList;

import java.util.ArrayList;
import java.util.List;

class NovelLeaderBoardPresenter extends BasePresenter<LeaderBoardView> {

    /**
     * Holds the latest fetched board. It is cleared and refilled on each valid response, and this
     * same list object is handed to the view.
     */
    private List<DataNovelLeaderBoard> leaderBoardList = new ArrayList<>();
    /**
     * Keys the cache read and write. It is set through setRankType, separately from the argument
     * passed to loadRanking.
     */
    private int rankType;
    /**
     * Makes the cached board show only on the first loadRanking call.
     */
    private boolean firstLoad = true;
    /**
     * Records the novel most recently passed to rewardAuthor.
     */
    private long novelId;

    /**
     * Call this before the first loadRanking, because that call reads the cache with this value.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    private boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkConnected(getContext());
    }

    /**
     * For example, a first call with 3 shows the cached board for the field's type, then starts a
     * request for type 3 if a network is connected. Later calls skip the cache.
     */
    public void loadRanking(int rankType) {
        if (firstLoad) {
            firstLoad = false;
            if (isViewAttached()) {
                getUI().showBoards(DataCacheUtils.loadNovelLeaderBoard(this.rankType));
            }
        }

        if (isNetworkAvailable()) {
            requestLeaderBoard(rankType);
        } else {
            if (isViewAttached()) {
                getUI().finishLoading();
                ToastUtils.showToast(getString(R.string.publish_live_net_disconnect));
            }
        }
    }

    /**
     * The callback runs later, so it re-checks that the view is still attached before touching it.
     */
    private void requestLeaderBoard(int rankType) {
        NovelRequestManager.getInstance()
                .getNovelLeaderBoard(
                        rankType,
                        "Android_NovelLeaderBoardFragment_" + rankType,
                        new ResponseCallback<ResponseNovelLeaderBoardList>() {
                            @Override
                            public void completed(
                                    ResponseNovelLeaderBoardList resp) {
                                if (!isViewAttached()) {
                                    return;
                                }

                                // Loading ends before the response is checked, so a failed or
                                // empty response still stops the indicator but leaves the current
                                // list on screen.
                                getUI().finishLoading();
                                if (resp == null || !resp.isSuccess()) {
                                    return;
                                }

                                DataNovelLeaderBoardList data = resp.getData();
                                if (data == null || data.getData() == null) {
                                    return;
                                }

                                // The list is replaced only after the response and its data have
                                // been checked.
                                leaderBoardList.clear();
                                leaderBoardList.addAll(data.getData());
                                getUI().showBoards(leaderBoardList);
                                // An empty board shows the empty view and hides the hint.
                                if (leaderBoardList.size() == 0) {
                                    getUI().setEmptyVisible(true);
                                    getUI().setHintVisible(false);
                                } else {
                                    getUI().setEmptyVisible(false);
                                    // Only non-empty lists are cached, so an empty response never
                                    // overwrites the saved board.
                                    DataCacheUtils.saveNovelLeaderBoard(
                                            leaderBoardList, NovelLeaderBoardPresenter.this.rankType);
                                    getUI().setHintText(data.getUpdateTimeDoc());
                                    // The hint text is set for every type but made visible only
                                    // for types other than NEW_NOVEL_DAY and NEW_NOVEL_WEEK. This
                                    // branch never hides the hint.
                                    if (rankType != NovelRankType.NEW_NOVEL_DAY.getValue()
                                            && rankType != NovelRankType.NEW_NOVEL_WEEK.getValue()) {
                                        getUI().setHintVisible(true);
                                    }
                                }
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                getUI().finishLoading();
                            }
                        });
    }

    /**
     * Shows a waiting dialog that both callbacks dismiss. The same value 8 goes to the tip request
     * and to the dialog.
     */
    public void rewardAuthor(final long novelId, final String sourceTag) {
        this.novelId = novelId;
        getUI().showWaitingDialog();
        NetworkManager.getInstance()
                .requestTip(
                        "Android_RewardAuthorDialog_Novel",
                        novelId,
                        8,
                        new ResponseCallback<ResponseGetTipModle>() {
                            @Override
                            public void completed(ResponseGetTipModle resp) {
                                // This guard uses isDestoryed rather than isViewAttached.
                                if (getUI() == null || getUI().isDestoryed()) {
                                    return;
                                }
                                getUI().dismissWaitingDialogIfShowing();
                                if (!resp.isSuccess()) {
                                    return;
                                }
                                DataNovelFeed data = resp.getData();
                                if (data == null) {
                                    return;
                                }

                                // The dialog reports back through rewardListener, so a successful
                                // reward updates the score on the view.
                                RewardAuthorDialog dialog =
                                        new RewardAuthorDialog(
                                                getContext(),
                                                data,
                                                novelId,
                                                8);
                                dialog.setSourceTag(sourceTag);
                                dialog.setOnRewardListener(rewardListener);
                                dialog.show();
                            }

                            @Override
                            public void failure(Throwable throwable) {
                                if (getUI() == null || getUI().isDestoryed()) {
                                    return;
                                }
                                getUI().dismissWaitingDialogIfShowing();
                            }
                        });
    }

    public void requestRewardTip(long novelId) {
        NetworkManager.getInstance()
                .requestTip(
                        "Android_RewardAuthorDialog_Novel",
                        novelId,
                        8,
                        new ResponseCallback<ResponseGetTipModle>() {
                            @Override
                            public void completed(
                                    ResponseGetTipModle resp) {
                                if (!isActivityExist()) {
                                    return;
                                }
                                if (resp.isSuccess() && resp.getData() != null) {
                                    DataNovelFeed data = resp.getData();
                                }
                            }

                            @Override
                            public void failure(Throwable error) {

                            }
                        });
    }

    /**
     * The board comes in one piece, so every load is its first page.
     */
    public boolean isFirstPage() {
        return true;
    }

    /**
     * True only while a view is set and not detached; the leaderboard callbacks use it as their
     * guard.
     */
    private boolean isViewAttached() {
        return getUI() != null && !getUI().isDetached();
    }

    /**
     * Shared by every dialog that rewardAuthor opens and by onRewardTipReceived.
     */
    private RewardAuthorDialog.OnRewardListener rewardListener = new RewardAuthorDialog.OnRewardListener() {
        @Override
        public void onRewardSuccess(DataCreateVideoReward reward, int amount) {
            if (isActivityExist()) {
                getUI().updateScore(amount);
            }
        }

        @Override
        public void onHideWaitingDialog() {
            getUI().dismissWaitingDialogIfShowing();
        }
    };

    /**
     * Lets an external tip event reuse the success path: the novel's total tip amount, cast to
     * int, becomes the new score, and reward is passed as null.
     */
    public void onRewardTipReceived(DataCreateFeed data) {
        if (isActivityExist()) {
            if (rewardListener != null) {
                rewardListener.onRewardSuccess(null, (int) data.getNovelTotalTipAmount());
            }
        }
    }
}
