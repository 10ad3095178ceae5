/*
 * Shows a group's online chat room as a paged timeline list, under a fixed title bar whose
 * subtitle carries the online count. A presenter built from the fragment arguments fetches pages
 * and hands them back through showFirstPage, appendPage and updateEmptyState. onUserListLoaded
 * adds a strip of online user avatars as a list header. Taps on that strip either open the member
 * list in the hosting OnlineActivity or send a click_online_user analytics event. A login event of
 * type 1 asks the presenter for more data.
 */
package com.solrino.kilanovel.communitygroup.online.chat;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrino.analytics.PageType;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.BaseListView;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.gsylibrarysource.utils.ScreenUtil;
import com.solrino.kilanovel.R;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.kilanovel.communitygroup.group.GroupInfoProvider;
import com.solrino.kilanovel.communitygroup.online.OnlineActivity;
import com.solrino.kilanovel.communitygroup.online.PageIdProvider;
import com.solrino.kilanovel.communitygroup.online.user.OnlineMemberFragment;
import com.solrino.kilanovel.communitygroup.online.view.OnlineTopTitleView;
import com.solrino.kilanovel.view.AvatarChannelLayout;
import com.solrino.kilanovel.user.login.event.UserLoginEvent;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

public class OnlineChatFragment extends BaseListMVPFragment<OnlineChatPresenter,
        OnlineChatAdapter> implements View.OnClickListener, OnlineUserListListener,
        AvatarChannelLayout.MoreClickListener, AvatarChannelLayout.ReportListener {

    /**
     * Created in initView and placed in the top container; afterwards only its subtitle changes,
     * on each user-list load.
     */
    private OnlineTopTitleView titleView;

    /**
     * Built on the first user-list callback and reused afterwards, so margins and the bottom line
     * are set once on a single instance that can be re-added as a header.
     */
    private AvatarChannelLayout avatarLayout;

    /**
     * The bundle stays attached to the fragment so createPresenter and onMoreClick can pass the
     * same arguments on.
     */
    public static OnlineChatFragment newInstance(Bundle args) {
        OnlineChatFragment fragment = new OnlineChatFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView(ViewGroup parentView, Bundle savedInstanceState) {
        titleView = new OnlineTopTitleView(getContext());
        titleView.setTitle(R.string.online_chat_title);
        addTopView(titleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(1, 12, 12);
    }

    @Override
    protected boolean isTopContainerVisible() {
        // True keeps the top container shown, since it holds the title view added in initView.
        return true;
    }

    @Override
    protected OnlineChatAdapter createAdapter() {
        return new OnlineChatAdapter(getContext(), getPageName());
    }

    @Override
    protected OnlineChatPresenter createPresenter() {
        return new OnlineChatPresenter(getArguments());
    }

    @Override
    protected BaseListView getListUI() {
        // The fragment itself receives the presenter's list callbacks.
        return this;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes to refreshData, while onLoadMore asks for the next page; the
        // presenter answers through showFirstPage or appendPage.
        getPresenter().refreshData();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    public void showFirstPage(List<TimelineItemResp> data) {
        // A null first page leaves the current rows in place; otherwise the rows are cleared
        // before the new list is set, so a refresh replaces the list rather than extending it.
        if (data != null) {
            getAdapter().clear();
            getAdapter().setData(data);
        }
    }

    @Override
    public void appendPage(List<TimelineItemResp> data) {
        // Adds the next page after the rows already shown.
        getAdapter().addAll(data);
    }

    @Override
    public void updateEmptyState() {
        // The empty view shows when the adapter has no list or the list has zero rows.
        if (getAdapter().getDataList() != null && getAdapter().getDataList().size() > 0) {
            setEmptyVisible(false);
        } else {
            setEmptyVisible(true);
        }
    }

    @Override
    public void onUserListLoaded(String count, DataOnlineUserListResp onlineUserListResp) {
        // The count string is shown exactly as the presenter formatted it.
        titleView.setSubtitle(count);

        // The header is added only while the adapter has none, so repeated user-list loads do not
        // stack copies of the avatar strip.
        if (getAdapter().getHeaderCount() <= 0) {
            if (avatarLayout == null) {
                avatarLayout = new AvatarChannelLayout(getContext());
                avatarLayout.setLayoutMargins(DensityUtils.dip2px(getContext(), 12.0F),
                        DensityUtils.dip2px(getContext(), 2.0F),
                        DensityUtils.dip2px(getContext(), 12.0F),
                        DensityUtils.dip2px(getContext(), 16.0F));
                avatarLayout.setBottomLineVisibility(View.VISIBLE);
            }
            getAdapter().addHeader(avatarLayout);
        }

        // An empty or missing user list hides the strip. A later load that brings users shows
        // it again.
        if (onlineUserListResp != null && onlineUserListResp.getUserRespList() != null
                && onlineUserListResp.getUserRespList().size() > 0) {
            avatarLayout.setVisibility(View.VISIBLE);
            // Listeners are rebound on each non-empty load, so "more" taps reach onMoreClick and
            // avatar taps reach onReport.
            avatarLayout.setMoreClickListener(this);
            avatarLayout.setReportListener(this);
            // Both avatar dimensions are 44dp and the last size is 15dp, each converted to pixels
            // for the current screen density.
            avatarLayout.setData(onlineUserListResp.isMore(),
                    onlineUserListResp.getUserRespList(),
                    ScreenUtil.dip2px(getContext(), 44.0F),
                    ScreenUtil.dip2px(getContext(), 44.0F),
                    ScreenUtil.dip2px(getContext(), 15.0F));
        } else {
            avatarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onMoreClick() {
        // Only an OnlineActivity host can swap in the member list; with any other host the tap
        // does nothing.
        if (!(getActivity() instanceof OnlineActivity)) {
            return;
        }

        OnlineMemberFragment memberFragment = OnlineMemberFragment.newInstance(getArguments());
        // Operation type 1 is set here, while the main online screen opens the same member
        // fragment without setting a type.
        memberFragment.setOperationType(1);
        ((OnlineActivity) getActivity()).showFragment(memberFragment);
    }

    @Override
    protected boolean isBindEventBus() {
        // Registers the fragment on the event bus so that onEventMainThread receives
        // UserLoginEvent.
        return true;
    }

    public void onEventMainThread(UserLoginEvent event) {
        // Only type 1 acts, and it calls loadMore rather than refreshData; every other type is
        // ignored. The presenter null check covers an event that arrives before the presenter
        // exists.
        switch (event.type) {
            case 1:
                // 重新加载数据
                if (getPresenter() != null) {
                    getPresenter().loadMore();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getCurrentPageId() {
        // Fixed id sent as the current page in analytics reports.
        return "group_online_chatroom";
    }


    @Override
    public void onReport(DataLogin userInfo) {
        if (userInfo == null) {
            return;
        }
        // Sends a consume event named click_online_user with value "1". The map always holds the
        // user id and gets the group id when the context is a GroupInfoProvider. For example, uid
        // 42 in group 7 gives user=42, group=7. sourcePageId stays empty unless the context is a
        // PageIdProvider.
        String currentPageId = getCurrentPageId();
        String sourcePageId = "";
        if (TextUtils.isEmpty(currentPageId)) {
            return;
        }
        HashMap<String, String> bizMap = new HashMap<String, String>();
        bizMap.put("user", String.valueOf(userInfo.getUid()));
        if (getContext() instanceof GroupInfoProvider) {
            bizMap.put("group", String.valueOf(((GroupInfoProvider) getContext()).getGroupId()));
        }
        if (getContext() instanceof PageIdProvider) {
            sourcePageId = ((PageIdProvider) getContext()).getPageId();
        }
        PageType.report("consume",
                "click_online_user", "1", bizMap,
                currentPageId, sourcePageId);
    }
}
