/*
 * Base for the pages that show the feed of group members currently doing one operation, with a
 * strip of those members' avatars above it. Subclasses supply only a title, a feed scene and an
 * operation number. The presenter is built from the fragment's arguments, and initViews starts the
 * first load at once. getTitleBarHeaderView creates the avatar header lazily, and showOnlineUsers
 * fills it. Its more button opens OnlineMemberFragment with the same arguments and the
 * operation_type the subclass stored in them.
 */
package com.solrino.kilanovel.communitygroup.online.operation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.analytics.AnalyticsUtils;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupInfoProvider;
import com.solrino.kilanovel.communitygroup.online.OnlineActivity;
import com.solrino.kilanovel.communitygroup.online.PageIdProvider;
import com.solrino.kilanovel.communitygroup.online.user.OnlineMemberFragment;
import com.solrino.kilanovel.communitygroup.online.view.OnlineTopTitleView;
import com.solrino.dynamic.BaseAutoPlayFeedFragment;
import com.solrino.dynamic.FeedPresenter;
import com.solrino.kilanovel.view.AvatarChannelLayout;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

/**
 * 在线操作页面基类：展示正在进行同一操作的在线用户及其动态列表
 *
 */
public abstract class OnlineOperationFragment extends BaseAutoPlayFeedFragment {

    private OnlineTopTitleView titleView;
    /**
     * Null until the first getTitleBarHeaderView call, then reused; showOnlineUsers checks it
     * before touching it.
     */
    private AvatarChannelLayout channelLayout;

    @Override
    protected BasePresenter createPresenter() {
        return createFeedPresenter();
    }

    @Override
    protected FeedPresenter createFeedPresenter() {
        // The arguments carry operation_type and whatever flags the subclass's newInstance
        // received, such as is_fans_group.
        return new OnlineOperationPresenter(getArguments());
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Paging is turned off, so pull-to-refresh is the only way to reload.
        setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        // Loads as soon as the views exist instead of waiting for a pull.
        startRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Ends the pull indicator right after super.onRefresh() returns.
        recyclerView.refreshComplete();
    }

    @Override
    public View createTitleBarView() {
        titleView = new OnlineTopTitleView(getContext());
        titleView.setTitle(getTitleResId());
        return titleView;
    }

    @Override
    public View getTitleBarHeaderView() {
        // Cached so repeated calls return the same view and showOnlineUsers can reach it later.
        if(channelLayout == null){
            channelLayout = new AvatarChannelLayout(getContext());
            channelLayout.setBottomLineVisibility(View.VISIBLE);
            // The 12, 2, 12 and 16 dp margins are converted to pixels for the current density.
            channelLayout.setLayoutMargins(DensityUtils.dp2px(getContext(),12),
                    DensityUtils.dp2px(getContext(),2)
                    , DensityUtils.dp2px(getContext(),12)
                    , DensityUtils.dp2px(getContext(),16));
        }
        return channelLayout;
    }

    protected abstract int getTitleResId();

    /**
     * The operation whose posts the page shows, as the server numbers it.
     */
    public abstract int getOperationId();

    @Override
    public boolean isAutoPlay() {
        return true;
    }

    /**
     * No extra header or footer, and the first visible position is always reported as 0.
     */
    @Override
    public View getHeaderContainer() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    public View createEmptyView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.include_empty_view, null);
        // Height is the screen height minus 110 dp. For example, on a 2000 px screen where 110 dp
        // is 330 px, the view is 1670 px tall.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(getContext(), 110)));
        return view;
    }

    @Override
    public void showOnlineUsers(DataOnlineUserListResp resp) {
        // If the header has not been created yet, the response is dropped.
        if(channelLayout == null){
            return;
        }
        // A null response, a null list or an empty list hides the avatar strip.
        if(resp != null && resp.getUserRespList() != null && resp.getUserRespList().size() > 0){
            // Read now so the click listener captures the value the subclass stored, such as 7 for
            // the browsing page.
            int operationType = getArguments().getInt("operation_type");
            channelLayout.setVisibility(View.VISIBLE);
            channelLayout.setMoreClickListener(() -> {
                // The member list opens only when the host is OnlineActivity; anywhere else the
                // click does nothing.
                if (getActivity() instanceof OnlineActivity) {
                    OnlineMemberFragment fragment = OnlineMemberFragment.newInstance(getArguments());
                    fragment.setOperationType(operationType);
                    ((OnlineActivity) getActivity()).showFragment(fragment);
                }
            });

            channelLayout.setReportListener(new AvatarChannelLayout.ReportListener() {
                @Override
                public void onReport(DataLogin user) {
                    if (user != null) {
                        // getCurrentPageId here always starts with a fixed prefix, so it is never
                        // empty. The check only matters for an override.
                        String currentPageId = getCurrentPageId();
                        String sourcePageId = "";
                        if (!TextUtils.isEmpty(currentPageId)) {
                            HashMap<String,String> param = new HashMap<>();
                            param.put("user",String.valueOf(user.getUid()));
                            // The group id is added only when the hosting context provides one.
                            // The source page falls back to an empty string when the context is
                            // not a PageIdProvider.
                            if(getContext() instanceof GroupInfoProvider){
                                param.put("group",String.valueOf(((GroupInfoProvider) getContext()).getGroupId()));
                            }
                            AnalyticsUtils.trackEvent("consume",
                                    "click_online_user",
                                    "1",
                                    param,
                                    currentPageId,
                                    getContext() instanceof PageIdProvider ? ((PageIdProvider) getContext()).getPageId() : sourcePageId);
                        }
                    }
                }
            });

            // The 44, 44 and 15 dp values are converted with ScreenUtils before being handed to
            // the layout.
            channelLayout.setData(resp.isMore(),resp.getUserRespList(),ScreenUtils.dp2px(getContext(),44)
                        ,ScreenUtils.dp2px(getContext(),44),ScreenUtils.dp2px(getContext(),15));
        }else{
            channelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCurrentPageId() {
        // For example, OnlineLikeFragment yields group_online_operation_13.
        return "group_online_operation_" + getOperationId();
    }

    @Override
    public long getPageId() {
        Bundle bundle = getArguments();
        // Missing arguments, or an absent or false is_fans_group flag, give 17004. Only a true
        // flag gives 17006.
        if (bundle != null && bundle.getBoolean("is_fans_group")) {
            return 17006L;
        } else {
            return 17004L;
        }
    }

    @Override
    public long getFilterId() {
        return 0;
    }
}
