/*
 * Shows a group's hot novel list inside the online panel, with a strip of online user avatars as a
 * list header. onCreateView builds the avatar strip and embeds a NovelCategoryListFragment for the
 * group id from the arguments, registering itself as that list's online user listener. When the
 * list reports loaded users, onUserListLoaded attaches the strip once and then fills or hides it.
 * A tap on the strip's more control pushes a member list onto OnlineActivity's back stack, and a
 * tap on an avatar sends a click event.
 */
package com.solrino.kilanovel.communitygroup.online;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.analytics.EventReporter;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataOnlineUserListResp;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.gsylibrarysource.utils.ScreenUtil;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupInfoProvider;
import com.solrino.kilanovel.communitygroup.online.user.OnlineMemberFragment;
import com.solrino.kilanovel.communitygroup.online.view.OnlineTopTitleView;
import com.solrino.kilanovel.tabhome.tabnovel.novelcategory.NovelCategoryListFragment;
import com.solrino.kilanovel.view.AvatarChannelLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

public class OnlineNovelFragment extends BaseFragment implements OnlineUserListListener, AvatarChannelLayout.MoreClickListener, AvatarChannelLayout.ReportListener {
    /**
     * Reused across view recreation when the child fragment manager already holds one in the
     * container.
     */
    private NovelCategoryListFragment categoryFragment;
    /**
     * Created fresh in onCreateView but put into the list only in onUserListLoaded.
     */
    private AvatarChannelLayout channelLayout;
    public static OnlineNovelFragment newInstance(Bundle bundle) {
        OnlineNovelFragment fragment = new OnlineNovelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_video, container, false);
        OnlineTopTitleView titleView = view.findViewById(R.id.title_bar);
        titleView.setTitle(R.string.online_novel_title);
        channelLayout = new AvatarChannelLayout(getContext());
        channelLayout.setBottomLineVisibility(View.VISIBLE);
        channelLayout.setLayoutMargins(DensityUtils.dip2px(getContext(), 12), DensityUtils.dip2px(getContext(), 2),
                DensityUtils.dip2px(getContext(), 12), DensityUtils.dip2px(getContext(), 16));
        // After recreation the child fragment manager may already hold the list in the container;
        // reusing it avoids adding a second list on top.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.container);
        boolean alreadyAdded = existing instanceof NovelCategoryListFragment;
        categoryFragment = alreadyAdded ? (NovelCategoryListFragment) existing
                : NovelCategoryListFragment.newInstance(DataTagsFeed.Type.HOT.intValue(),
                getArguments().getInt(OnlineActivity.GROUP_ID), 1).bindViews(null, null, true, null);
        // The setup runs on both the reused and the new instance, so a restored list gets the
        // decoration and this fragment as listener again.
        categoryFragment.setEmbedded(true);
        categoryFragment.setShowOnlineUsers(true);
        categoryFragment.setItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Only adapter positions 2 and 3 get a 9dp top gap; every other position falls
                // back to the default offsets.
                int position = parent.getChildAdapterPosition(view);
                if (position == 2 || position == 3) {
                    outRect.top = DensityUtils.dip2px(getContext(), 9);
                } else {
                    super.getItemOffsets(outRect, view, parent, state);
                }
            }
        });
        categoryFragment.setOnlineUserListener(this);
        if (!alreadyAdded) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.container, categoryFragment);
            transaction.commit();
        }
        return view;
    }

    @Override
    public void onUserListLoaded(DataOnlineUserListResp resp) {
        // A callback that arrives before the view is built, or after the list's RecyclerView is
        // gone, drops the update.
        if (categoryFragment == null || channelLayout == null || categoryFragment.getRecyclerView() == null) {
            return;
        }
        // A header count of 1 means the strip is not attached yet; once it is added the count is
        // no longer 1, so later loads refill the same strip instead of adding another.
        if (categoryFragment.getRecyclerView().getAllHeaderCount() == 1) {
            categoryFragment.getRecyclerView().addHeaderView(channelLayout);
        }
        // A null response, a null list or an empty list hides the strip; the click listeners are
        // set only when there are users to show.
        if (resp != null && resp.getUserRespList() != null && resp.getUserRespList().size() > 0) {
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
            // The member list gets the same arguments, so it sees the same group id, and
            // showFragment puts it on the back stack so going back returns here.
            OnlineMemberFragment memberFragment = OnlineMemberFragment.newInstance(getArguments());
            memberFragment.setOperationType(4);
            ((OnlineActivity)getActivity()).showFragment(memberFragment);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "group_online_novel";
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
        // Event keys are the clicked user's uid plus the group id when the host provides one;
        // inside OnlineActivity that id comes from its launch bundle.
        eventKeyMap.put("user", String.valueOf(dataLogin.getUid()));
        if (getContext() instanceof GroupInfoProvider) {
            eventKeyMap.put("group", String.valueOf(((GroupInfoProvider) getContext()).getGroupId()));
        }
        String fromPageId = "";
        // Inside OnlineActivity this yields group_online_list, so the event records
        // group_online_novel as the page and group_online_list as the source; with any other host
        // the source stays empty.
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
