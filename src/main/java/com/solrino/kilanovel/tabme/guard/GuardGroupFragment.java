/*
 * Shows the members of one guard group, identified by the groupId passed in the fragment
 * arguments. The fragment is hosted by ContainerActivity and launched through one of two static
 * entry points. The presenter pages the list on refresh and load-more, and showGuardGroupList
 * replaces the adapter data. Taps on rows and avatars open a user card according to fromType and
 * isHost. Detail and "my guard" taps open other screens.
 */
package com.solrino.kilanovel.tabme.guard;

import com.solrino.room.guard.GuardianGroupActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataGuardGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.config.ServerUrlConfig;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.util.UserCardLauncher;

import java.util.List;

/**
 * 守护团
 */

public class GuardGroupFragment extends BaseListMVPFragment
        implements OnItemEventListener, GuardGroupAdapter.GuardGroupListener, GuardMemberActionListener {

    public static final String TAG_ANALYTICS = "Android_GuardGroupFragment";
    public static final String TAG = "GuardGroupFragment";
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_IS_HOST = "key_is_host";
    public static final String KEY_FROM_TYPE = "key_from_type";
    /**
     * The two launch sources handled by onItemClick and onAvatarClick; any other value makes those
     * taps do nothing.
     */
    public static final int FROM_LIVE_ROOM = 10;
    public static final int FROM_GUARD_LIST = 20;
    private long groupId;
    private boolean isHost;
    private int fromType;
    public static final String KEY_LIVE_ROOM_INFO = "key_live_room_info";
    private DataLiveRoomInfo liveRoomInfo;

    @Override
    protected GuardGroupAdapter onCreateAdapter() {
        return createAdapter();
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return createGuardPresenter();
    }

    public static void openWithRoomInfo(Context context, long groupId, boolean isHost,
                                        DataLiveRoomInfo roomInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_GROUP_ID, groupId);
        bundle.putBoolean(KEY_IS_HOST, isHost);
        // This entry point always marks the source as a live room and attaches the room info that
        // the user card later needs.
        bundle.putInt(KEY_FROM_TYPE,FROM_LIVE_ROOM);
        bundle.putSerializable(KEY_LIVE_ROOM_INFO,roomInfo);
        ContainerActivity.start(context, GuardGroupFragment.class, bundle);
    }

    /**
     * No host flag or room info is stored here, so initData reads false and null for them.
     */
    public static void open(Context context, long groupId,int fromType) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_GROUP_ID, groupId);
        bundle.putInt(KEY_FROM_TYPE,fromType);
        ContainerActivity.start(context, GuardGroupFragment.class, bundle);
    }

    @Override
    protected void initData(ViewGroup rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // A missing group id reads as 0, and that value is then what the presenter pages with.
        groupId = getArguments().getLong(KEY_GROUP_ID);
        isHost = getArguments().getBoolean(KEY_IS_HOST);
        fromType = getArguments().getInt(KEY_FROM_TYPE);
        liveRoomInfo = (DataLiveRoomInfo) getArguments().getSerializable(KEY_LIVE_ROOM_INFO);
    }

    @Override
    protected void initView(ViewGroup rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        titleBar.setTiteTextView(getContext().getResources().getString(R.string.title_guard_group));
        bindAdapterCallbacks();
    }

    private void bindAdapterCallbacks() {
        ((GuardGroupAdapter) getAdapter()).setOnItemClickListener((OnItemEventListener) this);
        ((GuardGroupAdapter) getAdapter()).setGuardGroupListener((GuardGroupAdapter.GuardGroupListener) this);
    }

    @Override
    public void showGuardGroupList(List<DataGuardGroup> datas) {
        if (getAdapter() != null) {
            ((GuardGroupAdapter) getAdapter()).setData(datas);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (((GuardGroupAdapter) getAdapter()).getData() != null) {
            if (((GuardGroupAdapter) getAdapter()).getData().size() > 0) {
                // position indexes the adapter's data list directly.
                DataGuardGroup item = ((GuardGroupAdapter) getAdapter()).getData().get(position);
                if (item != null) {
                    DataLogin resp = item.getUserResp();
                    if (resp != null) {
                        switch (fromType){
                            case FROM_LIVE_ROOM:
                                // In a live room, the host gets no card when tapping a row;
                                // viewers get a card built with the room info.
                                if (!isHost){
                                    // Row taps pass 30 as the launcher's fixed code, while avatar
                                    // taps below pass 20.
                                    UserCardLauncher.launch(getContext(), liveRoomInfo, 30, resp.getId());
                                }
                                break;
                            case FROM_GUARD_LIST:
                                UserCardLauncher.launch(getContext(), 30, resp.getId());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onRefresh() {
        ((GuardGroupPresenter) getPresenter()).loadFirstPage(groupId);
    }

    @Override
    public void onLoadMore() {
        ((GuardGroupPresenter) getPresenter()).loadNextPage(groupId);
    }

    protected GuardGroupAdapter createAdapter() {
        return new GuardGroupAdapter();
    }

    protected GuardGroupPresenter createGuardPresenter() {
        return new GuardGroupPresenter();
    }

    @Override
    protected BaseListView getListUI() {
        return this;
    }

    @Override
    public void onAvatarClick(long userId) {
        switch (fromType){
            case FROM_LIVE_ROOM:
                if (!isHost){
                    UserCardLauncher.launch(getContext(), liveRoomInfo, 20, userId);
                }
                break;
            case FROM_GUARD_LIST:
                UserCardLauncher.launch(getContext(),20,userId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyGuardClick() {
        // Opens the card for the signed-in user, taken from ServerUrlConfig's user info, with
        // fixed code 10.
        UserCardLauncher.launch(getContext(),10, ServerUrlConfig.getInstance().getUserInfo().getUid());
    }

    @Override
    public void onDetailClick(long guardUID) {
        // Opens the guardian group page for the given uid with fixed code 5, the same call the
        // ranking screen uses.
        GuardianGroupActivity.startWithUid(getContext(),guardUID, 5);
    }
}
