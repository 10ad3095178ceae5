/*
 * Shows a two-column grid of timeline items for one tag, with pull-to-refresh and load-more
 * handled by a presenter. newInstance() puts tag_id and new_hot into the data bundle. When the
 * view is created, readArguments() copies them into fields, the grid is built and an initial
 * refresh is posted. The presenter reports back through showList, stopLoading, setEmptyVisible and
 * showParticipants. setHeaderViews() lets the host supply header views, which this fragment fills
 * with participant count and description text.
 */
package com.solrino.kilanovel.tabhome.topicdetail;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ViewUtils;
import com.solrino.base.view.decoration.GridSpacingItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.DividerItemDecoration;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.room.launcher.LiveRoomLauncher;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class LivingRoomTagDetailsFragment extends BaseMVPFragment implements TagDetailsView
        , swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    /**
     * TAG also serves as the page name and the stat name.
     */
    public static final String TAG = "Android_LivingRoomTagDetailsFragment";
    public SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private TagDetailsAdapter adapter;
    private View emptyView;
    /**
     * These two flags keep the last requested state. Calls made before swipeLayout exists only
     * update the fields, and setListeners() applies them once the layout is found.
     */
    private boolean loadMoreEnabled = true;
    private boolean refreshEnabled = true;

    /**
     * tagId and newHot stay 0 when there is no data bundle or a key is missing.
     */
    private int tagId = 0;
    private int newHot = 0;
    private TextView participantCountView;
    private View headerView;
    private TextView subtitleView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected TagDetailsPresenter newPresenter() {
        return new TagDetailsPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_topic_scheme, container, false);
        // Arguments are read before the views are built, so tagId and newHot are already set when
        // the posted refresh runs.
        readArguments();
        initViews(contentView);
        // setListeners() must run after initViews(), because it dereferences swipeLayout.
        setListeners();

        return contentView;
    }

    private void readArguments() {
        if (getData() != null) {
            try {
                this.tagId = getData().getInt("tag_id", 0);
                this.newHot = getData().getInt("new_hot", 0);
            } catch (NumberFormatException e) {
                Logger.error(TAG, "NumberFormatException: " + e + ", topicId: " + this.tagId);
            }
        }
    }

    private void initViews(View contentView) {
        swipeLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.swipe_target);

        // The grid uses two columns. The spacing decoration below takes 9dp converted to pixels
        // for the current screen density.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(getContext(), 9.0F), 0.0F, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), Color.WHITE, 1));
        adapter = new TagDetailsAdapter(getContext(), this);

        recyclerView.setAdapter(adapter);

        emptyView = contentView.findViewById(R.id.empty_view);
        //默认白色背景
        emptyView.setBackgroundResource(R.color.color_FFFFFF);
        // Posting to swipeLayout delays the first refresh until after the view hierarchy is
        // attached, instead of running it while the view is still being created.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                ((TagDetailsPresenter) getPresenter()).refresh();
            }
        });
    }

    private void setListeners() {
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        // This re-applies any enabled state requested before swipeLayout was available.
        setLoadMoreEnabled(loadMoreEnabled);
        setRefreshEnabled(refreshEnabled);
    }

    @Override
    public void onRefresh() {
        ((TagDetailsPresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((TagDetailsPresenter) getPresenter()).loadMore();
    }

    @Override
    public void showList(List<TimelineItemResp> datas) {
        if (adapter != null) {
            adapter.showList(datas);
        }
    }

    @Override
    public void stopLoading() {
        // The null check allows stopLoading() before the view exists. Only an indicator that is
        // currently active is cleared, so refresh and load-more are reset independently.
        if (swipeLayout != null) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // The field is updated even when swipeLayout is still null, so setListeners() can apply it
        // later.
        loadMoreEnabled = enabled;
        if (swipeLayout != null) {
            swipeLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (swipeLayout != null) {
            swipeLayout.setRefreshEnabled(enabled);
        }
    }

    @Override
    public void loadParticipants(long tagId) {
        ((TagDetailsPresenter) getPresenter()).loadParticipants(tagId);
    }

    @Override
    public void openRoom(DataLiveRoomInfo liveRoomInfoBean) {
        LiveRoomLauncher.launch(getContext(), liveRoomInfoBean);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        // GONE, rather than INVISIBLE, means the hidden empty view takes no layout space.
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getTagId() {
        return this.tagId;
    }

    @Override
    public int getNewHot() {
        return this.newHot;
    }

    @Override
    public String getStatName() {
        return TAG;
    }

    /**
     * Note the parameter order: newHot comes first, then tagId. The bundle keys match those read
     * in readArguments().
     */
    public static LivingRoomTagDetailsFragment newInstance(int newHot, int tagId) {
        Bundle args = new Bundle();
        args.putInt("tag_id", tagId);
        args.putInt("new_hot", newHot);
        LivingRoomTagDetailsFragment fragment = new LivingRoomTagDetailsFragment();
        fragment.setData(args);
        return fragment;
    }


    /**
     * The method returns this so it can be chained after newInstance(). Any of the three views may
     * be null, and each later use checks for that.
     */
    public LivingRoomTagDetailsFragment setHeaderViews(TextView participantCountView, View headerView, TextView subtitleView) {
        this.participantCountView = participantCountView;
        this.headerView = headerView;
        this.subtitleView = subtitleView;
        return this;
    }

    @Override
    public void showParticipants(long count, String desc) {
        // getString() needs the fragment to be attached to a context, so results that arrive after
        // it is detached are ignored.
        if (!isAdded()) {
            return;
        }
        if (participantCountView != null) {
            participantCountView.setVisibility(View.VISIBLE);
            // The formatted count from NumberFormatUtils.formatCount is inserted into the
            // how_many_num_participate format string.
            participantCountView.setText(String.format(getString(R.string.how_many_num_participate), NumberFormatUtils.formatCount(count)));
        }
        if (subtitleView != null) {
            subtitleView.setText(desc);
        }
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (headerView != null) {
                    // The header reappears whenever scrolling stops. While dragging or flinging,
                    // it is hidden only if the grid has at least one item, so an empty grid keeps
                    // its header.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ViewUtils.setVisible(headerView, true);
                    } else if (adapter.getItemCount() > 0) {
                        ViewUtils.setVisible(headerView, false);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

        });
    }
}
