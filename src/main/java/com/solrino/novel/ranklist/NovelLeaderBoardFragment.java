/*
 * One leaderboard list page. Its rank type comes from its data bundle and is passed to
 * NovelLeaderBoardPresenter before the view is built. After the view is created it adds a hint bar
 * above the list, applies the stored swipe-refresh setting and asks the presenter for the ranking;
 * rows come back through showBoards. For the day and week types the hint text is posted as an
 * UpdateTimeEvent for NewNovelRankListFragment instead of being shown here. On the feed board a
 * reward tap opens a gift panel, remembers the row and forwards sent goods to goodsListener. Each
 * finished load notifies refreshListener.
 */
package com.solrino.novel.ranklist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.event.UpdateTimeEvent;
import com.solrino.base.gift.GiftPanelHelper;
import com.solrino.base.gift.GiftSendCallback;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.novel.R;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.novel.reading.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class NovelLeaderBoardFragment extends BaseListMVPFragment
        implements AutoRefreshable, LeaderBoardView {
    private static final String TAG_KEY = "novel_leader_board_tag";
    private TextView emptyHintView;
    /**
     * Kept so that a value set before the view exists can be applied in onAfterCreateView, once
     * the swipe layout is available.
     */
    private boolean refreshEnabled = true;
    /**
     * Row whose reward button was tapped last; updateScore changes this row.
     */
    private int itemPosition;
    /**
     * Rank type read from the data bundle. It chooses the listeners, the hint handling and the
     * page-name suffix.
     */
    private int leaderBoardType;
    private RefreshListener refreshListener;
    private GoodsListener goodsListener;
    /**
     * Prefix of the source name given to the reader. For example, a page of type 5 passes
     * Android_NovelLeaderBoardFragment_5.
     */
    public static final String PAGE_NAME_PREFIX = "Android_NovelLeaderBoardFragment";

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getPageName() {
        // Appends the rank type so each board reports its own page name.
        return super.getPageName() + "_" + leaderBoardType;
    }

    /**
     * The tag is stored with setData and read back with getData in readArguments.
     */
    public static NovelLeaderBoardFragment newInstance(int leaderBoardTag) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAG_KEY, leaderBoardTag);
        NovelLeaderBoardFragment fragment = new NovelLeaderBoardFragment();
        fragment.setData(bundle);
        return fragment;
    }

    /**
     * Depends on leaderBoardType, so it yields the type-specific listeners only if readArguments
     * has already run.
     */
    protected NovelLeaderBoardAdapter newAdapter() {
        final NovelLeaderBoardAdapter adapter =
                new NovelLeaderBoardAdapter(getActivity(), leaderBoardType);
        // Rows on the new-person board open nothing when tapped.
        if (leaderBoardType == NovelRankType.NEW_PERSON.getValue()) {
            adapter.setItemListener(null);
        } else {
            adapter.setItemListener(new OnItemEventListener() {

                @Override
                public void onItemClick(View view, int position) {
                    DataNovelLeaderBoard boardBean = adapter.getItem(position);
                    // Rows without novel data are ignored.
                    if (null == boardBean || boardBean.getNovelResp() == null) {
                        return;
                    }

                    // Opens the novel by its type and id, naming this board as the source.
                    NovelReaderLauncher.openNovelWithProgress(getActivity(),
                            boardBean.getNovelResp().getNovelType(),
                            boardBean.getNovelResp().getNovelId(),
                            PAGE_NAME_PREFIX + "_" + leaderBoardType, false);

                    // The analytics extras carry the novel id and the board type as strings.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("novel",
                            String.valueOf(boardBean.getNovelResp().getNovelId()));
                    hashMap.put("novel_list_type", String.valueOf(leaderBoardType));

                    AnalyticsManager.getInstance().builder("relation",
                            "click_novel_listnovels")
                            .setSourcePageId(getSourcePageId())
                            .setCurrentPageId(getCurrentPageId())
                            .setType("1")
                            .setExtras(hashMap)
                            .report();
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }


        // Only the feed board handles reward taps.
        if (leaderBoardType == NovelRankType.FEED_NOVEL.getValue()) {
            adapter.setItemClickListener(new NovelLeaderBoardAdapter.OnRewardClickListener() {
                @Override
                public void onRewardClick(int position) {
                    DataNovelLeaderBoard boardBean = adapter.getItem(position);
                    if (null == boardBean) {
                        return;
                    }

                    DataNovelInfo novelInfo = boardBean.getNovelResp();
                    if (novelInfo == null) {
                        return;
                    }

                    // Remembered before the panel opens, so a later updateScore edits the tapped
                    // row.
                    itemPosition = position;
                    GiftPanelHelper.showGiftPanel(getChildFragmentManager(),
                            novelInfo.getUid(), novelInfo.getNovelId(), new GiftSendCallback() {
                        @Override
                        public void onShowBigCard(long giftId) {
                            // Relies on the fragment's context being a FragmentActivity.
                            GiftBigCardShower.showGiftBigCard(
                                    (FragmentActivity) getContext(), giftId);
                        }

                        @Override
                        public void onGiftSent(DataGoods dataGoods, String url) {
                            // Sent goods are passed on only while the fragment is attached and a
                            // listener is set; the url is not used.
                            if (isAdded() && goodsListener != null) {
                                goodsListener.onGoodsSent(dataGoods);
                            }
                        }
                    });
                }
            });
        }

        return adapter;
    }

    @Override
    protected void onBeforeCreateView(
            ViewGroup container,  Bundle savedInstanceState) {
        // Runs before the view is built, so the presenter has the type before the first load.
        readArguments();
    }

    @Override
    protected void onAfterCreateView(
            ViewGroup container, Bundle savedInstanceState) {
        // The hint bar is built in code: 13sp grey text, 12dp left padding and 30dp tall, with 4dp
        // above and 9dp below. It is added above the list.
        emptyHintView = new TextView(getContext());
        emptyHintView.setTextColor(getContext().getResources().getColor(R.color.black_989A9B));
        emptyHintView.setTextSize(13);
        emptyHintView.setGravity(Gravity.CENTER_VERTICAL);
        emptyHintView.setPadding(ScreenUtils.dp2px(getContext(), 12), 0, 0, 0);
        emptyHintView.setBackgroundColor(getContext().getResources().getColor(R.color.color_99f4f4f4));

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(getContext(), 30));
        params.bottomMargin = ScreenUtils.dp2px(getContext(), 9);
        params.topMargin = ScreenUtils.dp2px(getContext(), 4);
        addTopView(emptyHintView, params);

        // Loading more is off, which is why onLoadMore does nothing.
        setLoadMoreEnabled(false);
        // Applies the value that setRefreshEnabled may have stored before the swipe layout
        // existed.
        setRefreshEnabled(refreshEnabled);

        ((NovelLeaderBoardPresenter) getPresenter()).loadRanking(leaderBoardType);

        bindExposureTarget(recyclerView, getAdapter());

        // Day and week boards hide the bar because their hint goes to the container's update-time
        // label.
        if (leaderBoardType != NovelRankType.NEW_NOVEL_DAY.getValue()
                && leaderBoardType != NovelRankType.NEW_NOVEL_WEEK.getValue()) {
            emptyHintView.setVisibility(View.VISIBLE);
        } else {
            emptyHintView.setVisibility(View.GONE);
        }
    }

    private void readArguments() {
        if (null != getData()) {
            // The presenter also keeps the type for its own loads.
            leaderBoardType = getData().getInt(TAG_KEY);
            ((NovelLeaderBoardPresenter) getPresenter()).setRankType(leaderBoardType);
        }
    }

    protected NovelLeaderBoardPresenter newPresenter() {
        return new NovelLeaderBoardPresenter();
    }

    @Override
    public void showBoards(List<DataNovelLeaderBoard> list) {
        // An empty list leaves the current rows in place; clearing them is done by
        // setEmptyVisible.
        if (isAdded() && getAdapter() != null && list.size() > 0) {
            ((NovelLeaderBoardAdapter) getAdapter()).setData(list);

            // Only report exposure when the host activity currently shows this list
            if (getContext() instanceof NovelLeaderBoardActivity
                    && ((NovelLeaderBoardActivity) getContext()).viewPager != null
                    && ((NovelLeaderBoardActivity) getContext()).viewPager.getCurrentItem()
                    == leaderBoardType - 1) {
                doExtraExposure(
                        ((NovelLeaderBoardPresenter) getPresenter()).isFirstPage());
            }
        }
    }

    @Override
    public void setHintText(String hintText) {
        if (leaderBoardType == NovelRankType.NEW_NOVEL_DAY.getValue()
                || leaderBoardType == NovelRankType.NEW_NOVEL_WEEK.getValue()) {
            // Picked up by NewNovelRankListFragment.onEventMainThread, which shows and caches the
            // text.
            EventBus.getDefault().post(new UpdateTimeEvent(hintText, leaderBoardType));
        } else {
            emptyHintView.setText(hintText);
        }
    }

    @Override
    public void setHintVisible(boolean visible) {
        if (visible) {
            emptyHintView.setVisibility(View.VISIBLE);
        } else {
            emptyHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the delta to the remembered row and redraws only that row. For example, a score of 120
     * with updateScore(30) becomes 150.
     */
    @Override
    public void updateScore(int score) {
        DataNovelLeaderBoard item =
                (DataNovelLeaderBoard) ((NovelLeaderBoardAdapter) getAdapter()).getItem(itemPosition);
        if (item != null) {
            item.setScore(score + item.getScore());
            ((NovelLeaderBoardAdapter) getAdapter()).notifyItemChanged(itemPosition);
        }
    }

    /**
     * Empty because loading more is disabled in onAfterCreateView.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * A pull on the list reloads the board like startRefreshing does.
     */
    @Override
    public void onRefresh() {
        ((NovelLeaderBoardPresenter) getPresenter()).loadRanking(leaderBoardType);
    }

    @Override
    protected boolean isTopContainerVisible() {
        return true;
    }

    /**
     * The same load as a pull refresh; autoRefresh reaches it through the day/week container or
     * the activity's tab click.
     */
    @Override
    public void startRefreshing() {
        ((NovelLeaderBoardPresenter) getPresenter()).loadRanking(leaderBoardType);
    }

    /**
     * Reports exposure each time the page becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            doExtraExposure(true);
        }
    }

    /**
     * After the base class ends the loading state, the listener passed down by the container is
     * told.
     */
    @Override
    public void finishLoading() {
        super.finishLoading();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void autoRefresh() {
        startRefreshing();
    }

    /**
     * Applies the value at once if the swipe layout already exists; otherwise onAfterCreateView
     * applies the stored value.
     */
    @Override
    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshEnabled(refreshEnabled);
        }
    }

    public void setGoodsListener(GoodsListener goodsListener) {
        this.goodsListener = goodsListener;
    }

    /**
     * Showing the empty state also clears the rows, so no stale ranking stays in the adapter.
     */
    @Override
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            ((NovelLeaderBoardAdapter) getAdapter()).clear();
        }
        super.setEmptyVisible(visible);
    }

    /**
     * Receives goods sent from this page's gift panel; the board activity uses it to play the
     * gift.
     */
    public interface GoodsListener {
        void onGoodsSent(DataGoods goods);
    }

    /**
     * Page id reported in the row-click analytics event.
     */
    @Override
    public String getCurrentPageId() {
        return "youdu_novel_list";
    }
}
