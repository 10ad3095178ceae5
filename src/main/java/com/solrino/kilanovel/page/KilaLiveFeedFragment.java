/*
 * Shows a two-column grid of live rooms, with ad banners spanning a full row and a full-width
 * download button fixed below the list. The fragment is its own list UI. Refresh and load-more go
 * to LiveFeedPresenter, and results passed to the FeedView methods replace or extend the
 * DiscoveryAdapter's items and toggle the empty view. The span lookup and the item decoration both
 * read the adapter's view types, so an ad row gets the full width and no spacing while room cells
 * get column gutters. Child clicks from the holders come back to onItemChildClick, which enters a
 * room, opens a host profile or follows an ad link.
 */
package com.solrino.kilanovel.page;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.KilaDownloadHelper;
import com.solrino.kilanovel.page.adapter.DiscoveryAdapter;
import com.solrino.kilanovel.page.holder.AdvViewHolder;
import com.solrino.kilanovel.page.presenter.LiveFeedPresenter;
import com.solrino.kilanovel.page.view.FeedView;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class KilaLiveFeedFragment extends BaseListMVPFragment<LiveFeedPresenter, DiscoveryAdapter> implements OnItemChildClickListener, FeedView {

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so each return to the page records the
        // event again.
        StatisticsUtils.onEvent(getContext(), "kelazhibo");
    }

    @Override
    protected DiscoveryAdapter createAdapter() {
        return new DiscoveryAdapter();
    }

    @Override
    protected BaseListView createListUI() {
        // The fragment implements FeedView, which extends BaseListView, so it serves as its own
        // list UI.
        return this;
    }

    @Override
    protected LiveFeedPresenter createPresenter() {
        return new LiveFeedPresenter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row: a room cell takes one and an ad takes both.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup may be queried before the adapter exists, and one span is the default
                // then.
                if (getAdapter() == null) {
                    return 1;
                }

                // advertisement items take the full row
                if (getAdapter().getItemViewType(position) == AdvViewHolder.LAYOUT_ID) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        return layoutManager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // 12dp is converted to pixels once and reused for every gutter computed below.
        final int grivideSpace = DensityUtils.dip2px(getContext(), 12);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutManager lm = parent.getLayoutManager();
                if (!(lm instanceof GridLayoutManager)) {
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) lm;
                int position = parent.getChildLayoutPosition(view);
                int spanCount = layoutManager.getSpanCount();
                GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();

                int spanSize = 1;
                // This is the fallback when no lookup is set; with spanCount 2 it alternates 0, 1,
                // 0, 1.
                int spanIndex = position % spanCount;
                if (lookup != null) {
                    spanIndex = lookup.getSpanIndex(position, spanCount);
                    spanSize = lookup.getSpanSize(position);
                }

                // Full-width items such as ad banners get no spacing at all.
                if (spanSize != 1) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                // Splits the gutter so the outer edges get the full space and the inner gap adds
                // up to it. With 2 spans and 36px, index 0 gets left 36 and right 18, and index 1
                // gets left 18 and right 36, leaving 36px between the columns.
                outRect.left = grivideSpace - grivideSpace * spanIndex / spanCount;
                outRect.right = grivideSpace * (spanIndex + 1) / spanCount;
                // Only positions in the first row get top spacing, and bottom is zeroed below, so
                // later rows get no vertical gap from this decoration.
                if (position < spanCount) {
                    outRect.top = grivideSpace;
                }

                outRect.bottom = 0;
            }
        };
    }

    @Override
    protected void onAfterCreateView(ViewGroup parent, Bundle savedInstanceState) {
        super.onAfterCreateView(parent, savedInstanceState);
        // Without this, the child clicks that the holders register would not reach
        // onItemChildClick.
        getAdapter().setChildClickListener(this);

        titleBar.setTiteTextView(getString(R.string.online_living_title));

        TextView rightTextView = new TextView(getContext());
        rightTextView.setText(R.string.kila_daoliu);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextColor(Color.WHITE);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_bg_pink_sixdp));
        final int margin = DensityUtils.dip2px(getContext(), 12);
        // The width is the screen width minus the left and right 12dp margins, and the height is
        // 44dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(getContext()) - 2 * margin, DensityUtils.dip2px(getContext(), 44));
        params.gravity = Gravity.CENTER;
        params.rightMargin = margin;
        params.leftMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        addBottomView(rightTextView, params);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KilaDownloadHelper.open(getContext());
                StatisticsUtils.onEvent(getContext(), "kelazhibo_dl_click");
            }
        });
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public void showData(List<DataDiscoveryBean> data) {
        // Replaces the whole list, whereas appendData adds a page to the end.
        getAdapter().setData2(data);
    }

    @Override
    public void appendData(List<DataDiscoveryBean> data) {
        getAdapter().addAll(data);
    }

    @Override
    public void updateEmptyState() {
        // The empty view shows only when the adapter holds no items.
        setEmptyVisible(getAdapter().getDataCount2() == 0);
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        // A position with no item is ignored.
        DataDiscoveryBean item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.image:
                if (item.getRoomResq() != null) {
                    getPresenter().enterRoom(item.getRoomResq());
                }
                // Logged on every cover tap, even when the item has no room to enter.
                StatisticsUtils.onEvent(getContext(), "kelazhibo_rm_click");
                break;
            case R.id.tv_host_nick:
                if (item.getUserResp() != null) {
                    UserOtherProfileActivity.launch(getContext(), item.getUserResp().getId());
                }
                break;

            case R.id.iv_home_adv:
                if (item.getAdvInfoRespList() != null) {
                    List<DataAdv> advInfoRespList = item.getAdvInfoRespList();
                    // Only the first ad in the list is opened and logged, the same one whose
                    // picture AdvViewHolder loads.
                    if (advInfoRespList.size() > 0) {
                        DataAdv adv = advInfoRespList.get(0);
                        String encodelink = adv.getEncodelink();
                        SchemeJumpUtil.openUrl(getContext(), encodelink);
                        StatisticsUtils.onEventWithValue(AppManager.getInstance().getContext(), "click_Adid4", String.valueOf(adv.getId()));
                    }
                }
                break;
        }
    }

    @Override
    public String getCurrentPageId() {
        return getPageName();
    }
}
