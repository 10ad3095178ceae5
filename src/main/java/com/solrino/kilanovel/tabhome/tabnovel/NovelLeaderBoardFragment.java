/*
 * Shows one leaderboard of a given board type as a list page inside a pager. newInstance stores
 * the type in the argument bundle, readArguments copies it into the fragment and presenter, and
 * the presenter loads rows and answers through showBoards, showTip, setTipVisible and updateScore.
 * Row clicks open the novel on every board but NEW_PERSON. On FEED_NOVEL a gift button opens a
 * gift dialog and remembers the row, so a later updateScore adds to that row. Load more is off, so
 * each refresh reloads the whole board.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.event.RankUpdateEvent;
import com.solrino.base.gift.GiftDialogManager;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainPageListener;
import com.solrino.kilanovel.main.RankListHost;
import com.solrino.novel.ranklist.NovelRankType;
import com.solrino.novel.read.GiftSendCallback;
import com.solrino.novel.util.NovelJumpUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 排行榜fragment
 */
public class NovelLeaderBoardFragment extends BaseListMVPFragment
        implements MainPageListener, NovelLeaderBoardView {

    /**
     * 页面名称前缀
     */
    public static final String PAGE_NAME_PREFIX = "Android_NovelLeaderBoardFragment";

    /**
     * Bundle key under which newInstance stores the board type and readArguments reads it back.
     */
    private static final String BOARD_TAG_KEY = "novel_leader_board_tag";

    /**
     * Row whose gift button was last clicked; updateScore adds the score to that row.
     */
    private int targetPosition;

    /**
     * Strip added above the list that shows the rank text from showTip; the two new-novel boards
     * hide it and send their text out as an event instead.
     */
    private TextView tipView;

    /**
     * Compared against NovelRankType values throughout; it stays 0 until readArguments runs, and
     * Bundle.getInt also gives 0 for a missing key.
     */
    private int boardType;

    /**
     * Optional host told through onVisible whenever onPageVisible fires; it stays null unless
     * setVisibilityListener is called.
     */
    private com.solrino.kilanovel.main.RankListHost rankListHost;

    /**
     * Holds a value set before the refresh layout exists, as the pager adapter does right after
     * newInstance, so initViews can apply it later.
     */
    private boolean refreshEnabled = true;

    /**
     * 承接 gift 赠送回调函数
     */
    private GoodsCallback goodsCallback;

    /**
     * 礼物赠送回调接口
     */
    public interface GoodsCallback {
        /**
         * 发放礼物回调
         *
         * @param respBean 响应数据体
         */
        void onGoodsSent(DataGoods respBean);
    }

    /**
     * 设置赠送礼物回调对象
     *
     * @param callback 回调函数
     */
    public void setGoodsCallback(GoodsCallback callback) {
        this.goodsCallback = callback;
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return createAdapter();
    }

    /**
     * Branches on boardType, so the type must already be read from the arguments when the adapter
     * is built.
     */
    protected NovelLeaderBoardAdapter createAdapter() {
        final NovelLeaderBoardAdapter adapter = new NovelLeaderBoardAdapter(getActivity(), boardType);
        // The NEW_PERSON board clears the item listener so its rows open nothing.
        if (boardType == NovelRankType.NEW_PERSON.getValue()) {
            adapter.setOnItemClickListener(null);
        } else {
            adapter.setOnItemClickListener(new OnItemEventListener() {
                @Override
                public void onItemLongClick(View view, int position) {
                }

                @Override
                public void onItemClick(View views, int position) {
                    // Both the row and its novel are null-checked before jumping; the source tag
                    // is the prefix plus the board type, e.g. type 3 gives
                    // "Android_NovelLeaderBoardFragment_3".
                    DataNovelLeaderBoard bean = adapter.getItem(position);
                    if (bean != null && bean.getNovelResp() != null) {
                        NovelJumpUtil.jumpToNovel(getActivity(),
                                bean.getNovelResp().getNovelType(),
                                bean.getNovelResp().getNovelId(),
                                PAGE_NAME_PREFIX + "_" + boardType, false);
                    }
                }
            });
        }
        // Only the FEED_NOVEL board gets a gift-button handler.
        if (boardType == NovelRankType.FEED_NOVEL.getValue()) {
            adapter.setGiftClickListener(new NovelLeaderBoardAdapter.GiftClickListener() {
                @Override
                public void onGiftClick(int position) {
                    // Stored before the dialog opens so a later updateScore knows which row to
                    // change.
                    targetPosition = position;
                    DataNovelLeaderBoard bean = adapter.getItem(position);
                    if (bean != null) {
                        DataNovelInfo data = bean.getNovelResp();
                        if (data != null) {
                            GiftDialogManager.getInstance().showGiftDialog(getChildFragmentManager(),
                                    data.getUid(), data.getNovelId(), getPageName(), new GiftSendCallback() {
                                        @Override
                                        public void onSendSuccess(DataGoods respBean) {
                                            // The dialog can report success after this fragment is
                                            // detached; isAdded stops the forward then, and the
                                            // callback itself is optional.
                                            if (isAdded() && goodsCallback != null) {
                                                goodsCallback.onGoodsSent(respBean);
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    protected NovelLeaderBoardListPresenter createPresenter() {
        return new NovelLeaderBoardListPresenter();
    }

    @Override
    public String getPageName() {
        // The board type suffix gives each board its own page name, e.g. base name plus "_2".
        return super.getPageName() + "_" + boardType;
    }

    /**
     * The type travels in the argument bundle so readArguments can recover it when the fragment is
     * set up.
     */
    public static NovelLeaderBoardFragment newInstance(int typeId) {
        Bundle bundle = new Bundle();
        bundle.putInt(BOARD_TAG_KEY, typeId);
        NovelLeaderBoardFragment fragment = new NovelLeaderBoardFragment();
        fragment.setArgumentsBundle(bundle);
        return fragment;
    }

    @Override
    protected void initData(ViewGroup root, Bundle savedInstanceState) {
        readArguments();
    }

    @Override
    protected void initViews(ViewGroup root, Bundle savedInstanceState) {
        tipView = new TextView(getContext());
        tipView.setTextColor(getContext().getResources().getColor(R.color.black_989A9B));
        tipView.setTextSize(13);
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        // The tip strip is built in code: 30dp tall, 12dp left padding, 4dp top and 9dp bottom
        // margin.
        tipView.setPadding(DensityUtil.dp2px(getContext(), 12), 0, 0, 0);
        tipView.setBackgroundColor(getContext().getResources().getColor(R.color.color_99f4f4f4));
        FrameLayout.LayoutParams tipParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 30));
        tipParams.bottomMargin = DensityUtil.dp2px(getContext(), 9);
        tipParams.topMargin = DensityUtil.dp2px(getContext(), 4);

        addTopView(tipView, tipParams);

        // Paging stays off because a board arrives whole from a single loadBoard call.
        setLoadMoreEnabled(false);
        // Applies any refresh setting that was stored before the views existed.
        setRefreshEnabled(refreshEnabled);
        ((NovelLeaderBoardListPresenter) getPresenter()).loadBoard(boardType);
        bindExposureTarget(recyclerView, getAdapter());
        // The new-novel day and week boards hide the strip, since showTip sends their text
        // elsewhere.
        if (boardType == NovelRankType.NEW_NOVEL_DAY.getValue() || boardType == NovelRankType.NEW_NOVEL_WEEK.getValue()) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean hasTopView() {
        return true;
    }

    /**
     * 读参数
     */
    private void readArguments() {
        // The presenter gets the same type so its requests match this board.
        if (getArgumentsBundle() != null) {
            boardType = getArgumentsBundle().getInt(BOARD_TAG_KEY);
            ((NovelLeaderBoardListPresenter) getPresenter())
                    .setBoardType(boardType);
        }
    }

    @Override
    protected BaseListView getUiView() {
        return this;
    }

    @Override
    public void showBoards(List<DataNovelLeaderBoard> novelLeaderBoardList) {
        // An empty result leaves the list alone; otherwise rows are added through addData.
        if (isAdded() && getAdapter() != null && novelLeaderBoardList.size() > 0) {
            ((NovelLeaderBoardAdapter) getAdapter()).addData(novelLeaderBoardList);
            // Extra exposure is counted only in NovelLeaderBoardActivity when its pager shows this
            // board, taking page index as boardType minus one, e.g. type 3 at page 2.
            if (getContext() instanceof NovelLeaderBoardActivity) {
                if (((NovelLeaderBoardActivity) getContext()).viewPager != null
                        && (((NovelLeaderBoardActivity) getContext()).viewPager.getCurrentItem() == (boardType - 1))) {
                    doExtraExposure(((NovelLeaderBoardListPresenter) getPresenter()).isFirstPage());
                }
            }
        }
    }

    @Override
    public void showTip(String rankText) {
        // For the two new-novel boards the text is posted as a RankUpdateEvent tagged with the
        // type, so another view can show it; other boards write it into the strip.
        if (boardType == NovelRankType.NEW_NOVEL_DAY.getValue() || boardType == NovelRankType.NEW_NOVEL_WEEK.getValue()) {
            EventBus.getDefault().post(new RankUpdateEvent(rankText,boardType));
        } else {
            tipView.setText(rankText);
        }
    }

    @Override
    public void setTipVisible(boolean isShow) {
        if (isShow) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty because load more is disabled in initViews.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        ((NovelLeaderBoardListPresenter) getPresenter()).loadBoard(boardType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page turns visible, exposure is counted as for a first page.
        if (isVisibleToUser) {
            doExtraExposure(true);
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // The host is optional, so visibility is passed on only when one was set.
        if (rankListHost != null) {
            rankListHost.onVisible();

        }
    }

    public void setVisibilityListener(RankListHost listener) {
        this.rankListHost = listener;
    }

    @Override
    public void updateScore(int score) {
        // Adds the received score to the row last chosen through the gift button, e.g. 120 plus 30
        // gives 150, and redraws only that row; a missing row changes nothing.
        DataNovelLeaderBoard dataNovelLeaderBoard = ((NovelLeaderBoardAdapter) getAdapter()).getItem(targetPosition);
        if (dataNovelLeaderBoard != null) {
            dataNovelLeaderBoard.setScore(score + dataNovelLeaderBoard.getScore());
            ((NovelLeaderBoardAdapter) getAdapter()).notifyItemChanged(targetPosition);
        }
    }

    @Override
    public void autoRefresh() {
        // Works like a pull refresh: the whole board is requested again.
        onRefresh();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Stores the flag first, so initViews can apply it if the refresh layout does not exist
        // yet.
        refreshEnabled = enabled;
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnabled(refreshEnabled);
        }
    }
}
