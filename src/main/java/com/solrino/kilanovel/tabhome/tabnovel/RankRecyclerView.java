/*
 * Shows one ranking as a horizontally scrolling row of novels inside the home novel tab. setDatas
 * stores the ranking and hands its entries to the adapter, adding a placeholder "more" entry when
 * the ranking has a link URL. The click listener set up at construction reads that stored ranking,
 * so taps do nothing until setDatas has run. Scroll state changes are passed on to the home view
 * given through setHomeNovelUI, when one is set.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataGetHomeRankList;
import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.novel.reading.NovelReaderLauncher;

import java.util.HashMap;
import java.util.List;

public class RankRecyclerView extends RecyclerView {
    RankAdapter adapter;
    private DataGetHomeRankList.DataBean rankBean;
    private NovelTabHomeView homeNovelUI;
    /**
     * Constructor context, used when opening the reader; the other calls use getContext().
     */
    private Context context;

    public RankRecyclerView(Context context) {
        this(context, null);
    }

    public RankRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Sets up the layout, adapter, click handling and scroll forwarding once per instance, since
     * all three constructors end here.
     */
    private void initViews() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new RankAdapter(getContext());
        setLayoutManager(manager);
        setAdapter(adapter);
        adapter.setOnItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Taps before setDatas, or on a position for which the adapter returns no item,
                // are ignored.
                if (rankBean == null) {
                    return;
                }
                String url = rankBean.getLinkUrl();
                DataNovelLeaderBoard bookLeaderBoard = adapter.getItem(position);
                if (bookLeaderBoard == null) {
                    return;
                }
                // The placeholder added by setDatas opens the ranking's link URL instead of a
                // novel; an empty URL makes the tap do nothing.
                if (bookLeaderBoard.getIsMoreItemType()) {
                    if (!TextUtils.isEmpty(url)) {
                        SchemeJumpUtil.openUrl(getContext(), rankBean.getLinkUrl());
                    }
                } else {
                    // A real entry without novel data cannot be opened, so the tap is dropped
                    // without reporting.
                    if (bookLeaderBoard.getNovelResp() == null) {
                        return;
                    }
                    NovelReaderLauncher.openNovelWithProgress(context,bookLeaderBoard.getNovelResp().getNovelType(),bookLeaderBoard.getNovelResp().getNovelId(),"Android_HomeNovelFragment",false);
                    // Click report extras: the novel id and the ranking id, both as strings.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("novel", String.valueOf(bookLeaderBoard.getNovelResp().getNovelId()));
                    map.put("novel_list_type", String.valueOf(rankBean.getRankId()));
                    // Reported with an empty source page, "index_novel" as the current page and
                    // event level "1".
                    AnalyticsManager.getInstance().builder("relation", "click_novel_listnovels").setSourcePage("").setCurrentPage("index_novel").setEventLevel("1").setExtra(map).report();
                }
            }
        });

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so dragging or settling passes true and
                // coming to rest passes false.
                if (homeNovelUI != null) {
                    // tell the home page whether this list is currently scrolling
                    homeNovelUI.setLoadMoreEnabled(!(newState == 0));
                }
            }
        });
    }

    public void setDatas(DataGetHomeRankList.DataBean rankBean) {
        this.rankBean = rankBean;
        // The argument must be non-null here; its link URL decides whether a trailing "more" entry
        // is needed.
        String url = rankBean.getLinkUrl();
        List<DataNovelLeaderBoard> rankListResps = this.rankBean.getRankListResps();
        if (!TextUtils.isEmpty(url)) {
            DataNovelLeaderBoard bookLeaderBoard = new DataNovelLeaderBoard();
            bookLeaderBoard.setIsMoreItemType(true);
            // Added after the ranking's own entries, so the "more" tile comes last in the row.
            rankListResps.add(bookLeaderBoard);
        }
        adapter.setData(rankListResps);

    }

    /**
     * Optional; without it, scroll state changes are not forwarded.
     */
    public void setHomeNovelUI(NovelTabHomeView homeNovelUIContract) {
        this.homeNovelUI = homeNovelUIContract;
    }
}
