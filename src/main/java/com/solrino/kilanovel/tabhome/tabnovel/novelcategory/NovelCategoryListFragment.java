/*
 * Lists novels for a tag inside a host page. It keeps its arguments (new_hot, tag_id,
 * isShowOnlineUserList) in the data bundle that newInstance fills and onActivityCreated hands to
 * NovelCategoryPresenter. The host can attach its own views through bindViews or
 * bindViewsAndFlags. showParticipants writes a formatted count and a summary into two of those
 * views, and a scroll listener hides the third while the list moves. Online-user results go to a
 * listener the host sets, and a finished refresh also stops a GroupDetailsActivity host's spinner.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ViewVisibilityUtils;
import com.solrino.kilanovel.R;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.kilanovel.communitygroup.online.OnlineUserListListener;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListFragment;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListPresenter;

import xrecyclerview.ArrowRefreshHeader;

public class NovelCategoryListFragment extends BaseNovelListFragment implements NovelCategoryView {
    public static final String pageName = "Android_NovelCategoryListFragment";
    protected NovelCategoryPresenter categoryPresenter;
    private TextView participantsView;
    private View bottomBar;
    private TextView summaryView;
    private boolean autoRefreshOnStart = false;
    private boolean canLoadMore;

    private RecyclerView.ItemDecoration itemDecoration;
    private OnlineUserListListener onlineUserListener;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static NovelCategoryListFragment newInstance(int newHot, int tagId,
                                                        int showOnline) {
        NovelCategoryListFragment fragment = new NovelCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("new_hot", newHot);
        bundle.putInt("tag_id", tagId);
        bundle.putInt("isShowOnlineUserList", showOnline);
        fragment.setData(bundle);
        return fragment;
    }

    /**
     * Read only in initViews, so it has to be set before the fragment's views are built.
     */
    public void setAutoRefreshOnStart(boolean autoRefreshOnStart) {
        this.autoRefreshOnStart = autoRefreshOnStart;
    }

    /**
     * Like the flag above, it is applied once in initViews, so it must be set before the views
     * exist.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    @Override
    public boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(getContext()));
        if (autoRefreshOnStart) {
            autoRefresh();
        }

        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        initScrollListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The presenter gets the bundle before super.onActivityCreated runs, so the arguments are
        // in place for whatever the base class starts there.
        categoryPresenter = (NovelCategoryPresenter) getPresenter();
        categoryPresenter.loadArguments(getData());
        super.onActivityCreated(savedInstanceState);
    }

    /** Whether the list asks for who of the group is online, as newInstance's showOnline does. */
    public void setShowOnlineUsers(boolean showOnlineUsers) {
        getData().putInt("isShowOnlineUserList", showOnlineUsers ? 1 : 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_novel_category_list;
    }

    protected BaseNovelListPresenter newPresenter() {
        return new NovelCategoryPresenter();
    }

    public NovelCategoryListFragment bindViews(TextView participantsView, View bottomBar,
                                               boolean colorView, TextView summaryView) {
        this.participantsView = participantsView;
        this.bottomBar = bottomBar;
        this.showUserInfo = colorView;
        this.summaryView = summaryView;
        return this;
    }

    /**
     * Does the same as bindViews and also sets showTags from the fifth argument and
     * backgroundColorRes from the sixth.
     */
    public NovelCategoryListFragment bindViewsAndFlags(TextView participantsView, View bottomBar,
                                               boolean colorView, TextView summaryView, boolean coverImage, int coverAnimHelper) {
        this.participantsView = participantsView;
        this.bottomBar = bottomBar;
        this.showUserInfo = colorView;
        this.summaryView = summaryView;
        this.showTags = coverImage;
        this.backgroundColorRes = coverAnimHelper;
        return this;
    }

    @Override
    public void showNovelInfo(long novelId, String novelTitle) {
        // A tag's list names no single novel.
    }

    @Override
    public void showParticipants(long participants, String summary) {
        // getString needs the fragment to be attached, so nothing is written once it is detached.
        // Each view is optional and is skipped when not bound.
        if (isAdded()) {
            if (participantsView != null) {
                participantsView.setVisibility(View.VISIBLE);
                participantsView.setText(String.format(getString(R.string.how_many_num_participate),
                        CountFormatUtils.format(participants)));
            }
            if (summaryView != null) {
                summaryView.setText(summary);
            }
        }
    }

    @Override
    public void showOnlineUsers(DataOnlineUserListResp resp) {
        if (onlineUserListener != null) {
            onlineUserListener.updateOnlineUsers(resp);
        }
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A bound bar is shown again whenever scrolling stops. On any other state it is
                // hidden only if the list has at least one row, so an empty list never hides it.
                if (bottomBar != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ViewVisibilityUtils.setVisible(bottomBar, true);
                    } else if (adapter != null && adapter.getItemCount() > 0) {
                        ViewVisibilityUtils.setVisible(bottomBar, false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public String getPageName() {
        // With new_hot 1 this gives "Android_NovelCategoryListFragment_1", and a subclass puts its
        // own simple class name in the middle. The base name is used only when there is no data
        // bundle.
        if (null != getData()) {
            return "Android_" + getClass().getSimpleName() + "_" + getData().getInt("new_hot");
        } else {
            return super.getPageName();
        }
    }

    public void setSortType(int sortType) {
        // Does nothing before onActivityCreated, since categoryPresenter is assigned there.
        if (categoryPresenter != null) {
            categoryPresenter.setSortType(sortType);
        }
    }

    @Override
    public void refreshFinished() {
        super.refreshFinished();
        // instanceof is false for a null activity, so this runs only while attached to a
        // GroupDetailsActivity.
        if (getActivity() instanceof GroupDetailsActivity) {
            GroupDetailsActivity groupDetailsActivity = (GroupDetailsActivity) getActivity();
            if (groupDetailsActivity != null) {
                groupDetailsActivity.stopRefreshing();
            }
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void reloadData() {
        // Only empties the adapter's novel list; nothing here asks for new data.
        if(adapter != null){
            adapter.clearNovelList();
        }
    }

    public void setOnlineUserListener(OnlineUserListListener onlineUserListener) {
        this.onlineUserListener = onlineUserListener;
    }
}
