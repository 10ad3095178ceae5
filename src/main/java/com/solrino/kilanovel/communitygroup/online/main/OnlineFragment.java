/*
 * Shows a group's top-level online screen. It has a header with the online count and a close
 * button, a list of activity entries, and an avatar strip of online users added as a list header.
 * The type of each entry chooses which detail fragment the hosting OnlineActivity shows, along
 * with a click statistic. A presenter built from the fragment arguments loads the entries through
 * loadData and returns them via showFirstPage and updateEmptyState. The user list arrives through
 * onUserListLoaded. Avatar taps open the member list or send a click_online_user analytics event.
 */
package com.solrino.kilanovel.communitygroup.online.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.analytics.PageType;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.bean.data.DataOnline;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.BaseListView;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.gsylibrarysource.utils.ScreenUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupInfoProvider;
import com.solrino.kilanovel.communitygroup.group.GroupStatHelper;
import com.solrino.kilanovel.communitygroup.online.OnlineActivity;
import com.solrino.kilanovel.communitygroup.online.OnlineNovelFragment;
import com.solrino.kilanovel.communitygroup.online.OnlineVideoFragment;
import com.solrino.kilanovel.communitygroup.online.chat.OnlineChatFragment;
import com.solrino.kilanovel.communitygroup.online.operation.OnlineBrowserFragment;
import com.solrino.kilanovel.communitygroup.online.operation.OnlineCommentFragment;
import com.solrino.kilanovel.communitygroup.online.operation.OnlineLikeFragment;
import com.solrino.kilanovel.communitygroup.online.operation.OnlineLiveFragment;
import com.solrino.kilanovel.communitygroup.online.user.OnlineMemberFragment;
import com.solrino.kilanovel.view.AvatarChannelLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;
import java.util.List;

public class OnlineFragment extends BaseListMVPFragment<OnlineMainPresenter,
        OnlineMainAdapter> implements View.OnClickListener, OnlineListUI,
        AvatarChannelLayout.MoreClickListener, AvatarChannelLayout.ReportListener {
    /**
     * Log tag used when openItem meets an item type it does not handle.
     */
    private static final String TAG = "OnlineFragment";

    /**
     * Count label taken from the inflated header; it is rewritten on every user-list load.
     */
    private TextView numberTextView;

    /**
     * Built on the first user-list callback and reused, so its line and margin settings are
     * applied once.
     */
    private AvatarChannelLayout avatarLayout;

    public static OnlineFragment newInstance(Bundle args) {
        OnlineFragment fragment = new OnlineFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView(ViewGroup parentView, Bundle savedInstanceState) {
        // Item taps are routed to openItem by adapter position; long presses do nothing.
        getAdapter().setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View v, int position) {
                openItem(position);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        // Inflated with no parent, so the header carries no layout params of its own. MATCH_PARENT
        // by WRAP_CONTENT params are therefore supplied when it is added to the top container.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.online_top_layout, null, false);
        numberTextView = (TextView) headerView.findViewById(R.id.number_tv);
        // The close button is handled in onClick.
        headerView.findViewById(R.id.close_iv).setOnClickListener(this);
        addTopView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected boolean isTopContainerVisible() {
        // True keeps the top container shown, since it holds the count and close header.
        return true;
    }
    
    @Override
    protected OnlineMainAdapter createAdapter() {
        return new OnlineMainAdapter();
    }

    @Override
    protected OnlineMainPresenter createPresenter() {
        return new OnlineMainPresenter(getArguments());
    }

    @Override
    protected BaseListView getListUI() {
        return this;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Load-more is the call that asks the presenter for entries, through loadData.
        getPresenter().loadData();
    }

    @Override
    public void showFirstPage(List<DataOnline> data) {
        // A null list keeps the current rows. Otherwise setData is called without a clear first,
        // unlike the chat screen, which clears before setting.
        if (data != null) {
            getAdapter().setData(data);
        }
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
        numberTextView.setText(count);
        // The avatar strip is added only while the adapter has no header, so repeated loads never
        // add it twice.
        if (getAdapter().getHeaderCount() <= 0) {
            if (avatarLayout == null) {
                avatarLayout = new AvatarChannelLayout(getContext());
                avatarLayout.setLayoutMargins(DensityUtils.dip2px(getContext(), 12.0F),
                        DensityUtils.dip2px(getContext(), 2.0F),
                        DensityUtils.dip2px(getContext(), 12.0F),
                        DensityUtils.dip2px(getContext(), 16.0F));
                avatarLayout.setBottomLineVisibility(View.VISIBLE);
                // Unlike the chat screen, this strip also gets a 6dp bottom margin under its
                // bottom line and hides its top line. These settings apply only when the layout is
                // first built.
                avatarLayout.setBottomLineBottomMargins(0, 0, 0, DensityUtils.dip2px(getContext(), 6.0F));
                avatarLayout.setTopLineVisibility(View.GONE);
            }
            getAdapter().addHeader(avatarLayout);
        }

        // A missing or empty user list hides the strip. A later non-empty list shows it again and
        // rebinds its listeners and data.
        if (onlineUserListResp != null && onlineUserListResp.getUserRespList() != null
                && onlineUserListResp.getUserRespList().size() > 0) {
            avatarLayout.setVisibility(View.VISIBLE);
            avatarLayout.setMoreClickListener(this);
            avatarLayout.setReportListener(this);
            // Both avatar dimensions are 44dp and the last size is 15dp, each converted to pixels
            // for the current density.
            avatarLayout.setData(onlineUserListResp.isMore(),
                    onlineUserListResp.getUserRespList(),
                    ScreenUtil.dip2px(getContext(), 44.0F),
                    ScreenUtil.dip2px(getContext(), 44.0F),
                    ScreenUtil.dip2px(getContext(), 15.0F));
        } else {
            avatarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the entry at the tapped position and maps its type to a detail screen. Types 1 to 7
     * open the chat, live, video, novel, like, comment and browser fragments in that order. Each
     * branch acts only when the context is an OnlineActivity, then reports a click tag such as
     * click_online_chatting for type 1.
     */
    private void openItem(int position) {
        // Returns quietly when there is no adapter or no item at the position.
        if (getAdapter() == null) {
            return;
        }
        DataOnline item = getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        int type = item.getType();
        switch (type) {
            case 1:
                // Every branch passes on the arguments this fragment was created with, so the
                // detail screen gets the same bundle.
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).showFragment(OnlineChatFragment.newInstance(getArguments()));
                    GroupStatHelper.reportClick(getContext(), "click_online_chatting");
                }
                break;
            case 2:
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).showFragment(OnlineLiveFragment.newInstance(getArguments()));
                    GroupStatHelper.reportClick(getContext(), "click_online_consume_live");
                }
                break;
            case 3:
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).showFragment(OnlineVideoFragment.newInstance(getArguments()));
                    GroupStatHelper.reportClick(getContext(), "click_online_consume_video");
                }
                break;
            case 4:
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).showFragment(OnlineNovelFragment.newInstance(getArguments()));
                    GroupStatHelper.reportClick(getContext(), "click_online_consume_novel");
                }
                break;
            case 5:
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).showFragment(OnlineLikeFragment.newInstance(getArguments()));
                    GroupStatHelper.reportClick(getContext(), "click_online_like");
                }
                break;
            case 6:
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).showFragment(OnlineCommentFragment.newInstance(getArguments()));
                    GroupStatHelper.reportClick(getContext(), "click_online_comment");
                }
                break;
            case 7:
                if (getContext() instanceof OnlineActivity) {
                    ((OnlineActivity) getContext()).showFragment(OnlineBrowserFragment.newInstance(getArguments()));
                    GroupStatHelper.reportClick(getContext(), "click_online_scan");
                }
                break;
            default:
                // Unknown types are only logged and open nothing.
                AppLogger.d(TAG, "online item type = " + type);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's close button asks an OnlineActivity host to close; any other host
            // ignores the tap.
            case R.id.close_iv:
                if (getActivity() instanceof OnlineActivity) {
                    ((OnlineActivity) getActivity()).closeActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoreClick() {
        if (!(getActivity() instanceof OnlineActivity)) {
            return;
        }
        // No operation type is set here, while the chat screen sets 1 on the same fragment.
        OnlineMemberFragment memberFragment = OnlineMemberFragment.newInstance(getArguments());
        ((OnlineActivity) getActivity()).showFragment(memberFragment);
    }

    @Override
    public String getCurrentPageId() {
        // Fixed id sent as the current page in analytics reports.
        return "group_online_list";
    }

    @Override
    public void onReport(DataLogin userInfo) {
        if (userInfo == null) {
            return;
        }
        // This id is a constant, so the empty check below only guards against an override
        // returning an empty id.
        String currentPageId = getCurrentPageId();
        String sourcePageId = "";
        // The source page comes from PageIdProvider here, while the chat screen reads it
        // from PageIdProvider. It is read before the empty page-id check, so nothing is reported
        // if that check fails.
        if (getContext() instanceof PageIdProvider) {
            sourcePageId = ((PageIdProvider) getContext()).getSourcePageId();
        }
        if (TextUtils.isEmpty(currentPageId)) {
            return;
        }
        // Builds the same consume event as the chat screen: user id always, plus the group id when
        // the context is a GroupInfoProvider. For example, uid 42 in group 7 gives user=42,
        // group=7, sent with this page id and the source page id read above.
        HashMap<String, String> bizMap = new HashMap<String, String>();
        bizMap.put("user", String.valueOf(userInfo.getUid()));
        if (getContext() instanceof GroupInfoProvider) {
            bizMap.put("group", String.valueOf(((GroupInfoProvider) getContext()).getGroupId()));
        }
        PageType.report("consume",
                "click_online_user", "1", bizMap,
                currentPageId, sourcePageId);
    }
}
