/*
 * Shows a group's hot videos in a staggered grid inside the online panel, with a strip of online
 * user avatars as a list header. It follows the same flow as the novel page. onCreateView embeds a
 * StaggeredVideoListFragment for the group id from the arguments and listens for its online users.
 * onUserListLoaded attaches the strip once and fills or hides it, the more control opens a member
 * list on OnlineActivity's back stack, and an avatar tap sends a click event under
 * group_online_video.
 */
package com.solrino.kilanovel.communitygroup.online;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.analytics.EventReporter;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.group.adapter.StaggeredGridItemDecoration;
import com.solrino.gsylibrarysource.utils.ScreenUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupInfoProvider;
import com.solrino.kilanovel.communitygroup.online.user.OnlineMemberFragment;
import com.solrino.kilanovel.communitygroup.online.view.OnlineTopTitleView;
import com.solrino.kilanovel.tabhome.tabvideos.StaggeredVideoListFragment;
import com.solrino.kilanovel.view.AvatarChannelLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

public class OnlineVideoFragment extends BaseFragment implements OnlineUserListListener, AvatarChannelLayout.MoreClickListener, AvatarChannelLayout.ReportListener {
    /**
     * Created and added anew on every onCreateView, with no lookup of an instance already in the
     * child manager.
     */
    private StaggeredVideoListFragment videoFragment;
    /**
     * Created in onCreateView but put into the grid only when the first user list arrives.
     */
    private AvatarChannelLayout channelLayout;

    public static OnlineVideoFragment newInstance(Bundle bundle) {

         OnlineVideoFragment fragment = new OnlineVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_video, container, false);
        OnlineTopTitleView titleView = view.findViewById(R.id.title_bar);
        titleView.setTitle(R.string.online_video_title);
        channelLayout = new AvatarChannelLayout(getContext());
        channelLayout.setBottomLineVisibility(View.VISIBLE);
        channelLayout.setLayoutMargins(DensityUtils.dip2px(getContext(), 12), DensityUtils.dip2px(getContext(), 2),
                DensityUtils.dip2px(getContext(), 12), DensityUtils.dip2px(getContext(), 16));
        // The group id comes from the arguments built by OnlineActivity, and reads as 0 when the
        // key is absent.
        videoFragment = StaggeredVideoListFragment.newInstance(DataTagsFeed.Type.HOT.intValue(),
                getArguments().getInt(OnlineActivity.GROUP_ID), 1).setParticipantViews(null, null, null);


        // setFirstItemPosition(2) tells the grid spacing to skip the two list headers, the existing
        // one plus the avatar strip added later.
        StaggeredGridItemDecoration itemDecoration = new StaggeredGridItemDecoration(getContext(), 1, 2, 12, 20);
        itemDecoration.setFirstItemPosition(2);
        videoFragment.setItemDecoration(itemDecoration);
        videoFragment.setEmbedded(true);
        videoFragment.setScrollToTopOnLoad(true);
        videoFragment.setOnlineUserListener(this);
        // The child list is placed into the container of the layout inflated above.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.container, videoFragment);
        transaction.commit();
        return view;
    }

    @Override
    public void onUserListLoaded(DataOnlineUserListResp resp) {
        // Also stops when no context is attached, since the avatar sizes below are converted from
        // dp through it.
        if (channelLayout == null || videoFragment == null || videoFragment.getRecyclerView() == null || getContext() == null) {
            return;
        }
        // The strip is attached only while the list holds its single original header, so repeated
        // loads reuse it rather than adding a second one.
        if (videoFragment.getRecyclerView().getAllHeaderCount() == 1) {
            videoFragment.getRecyclerView().addHeaderView(channelLayout);
        }
        // A missing or empty user list hides the strip; otherwise it is shown and wired to this
        // fragment for more and report clicks.
        if (getContext() != null && resp != null && resp.getUserRespList() != null && resp.getUserRespList().size() > 0) {
            channelLayout.setVisibility(View.VISIBLE);
            channelLayout.setMoreClickListener(this);
            channelLayout.setReportListener(this);
            channelLayout.setData(resp.isMore(), resp.getUserRespList(), ScreenUtil.dip2px(getContext(), 44), ScreenUtil.dip2px(getContext(), 44),  ScreenUtil.dip2px(getContext(), 15));
        } else {
            channelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMoreClick() {
        if (getActivity() instanceof OnlineActivity) {
            // Same arguments as this page, so the member list targets the same group and goBack
            // returns here.
            OnlineMemberFragment memberFragment = OnlineMemberFragment.newInstance(getArguments());
            memberFragment.setOperationType(3);
            ((OnlineActivity)getActivity()).showFragment(memberFragment);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "group_online_video";
    }

    @Override
    public void onReport(DataLogin dataLogin) {
        if (dataLogin == null) {
            return;
        }

        String pageId = getCurrentPageId();
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        HashMap<String, String> eventKeyMap = new HashMap<>();
        // Inside OnlineActivity the group id comes from its launch bundle and the source page
        // below becomes group_online_list; with another host the group key is left out and the
        // source stays empty.
        eventKeyMap.put("user", String.valueOf(dataLogin.getUid()));
        if (getContext() instanceof GroupInfoProvider) {
            eventKeyMap.put("group", String.valueOf(((GroupInfoProvider) getContext()).getGroupId()));
        }
        String fromPageId = "";
        if (getContext() instanceof PageIdProvider) {
            fromPageId = ((PageIdProvider) getContext()).getPageId();
        }

        EventReporter.report("consume",
                "click_online_user",
                "1",
                eventKeyMap,
                pageId,
                fromPageId);
    }
}
