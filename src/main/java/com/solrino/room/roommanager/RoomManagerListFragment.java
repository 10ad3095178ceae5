/*
 * A dialog fragment that lists a room's managers and lets the user remove them. newInstance stores
 * the anchor uid in the arguments. During view creation, the views are bound before the presenter
 * reads those arguments and starts loading. The presenter then calls back through RoomManagerView
 * to show the list, show the empty state or drop a removed row. After a removal, the fragment
 * notifies an optional outside listener and clears the manager flag in RoomUserCardSingleton for
 * that uid.
 */
package com.solrino.room.roommanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.usercard.RoomUserCardSingleton;

import java.util.List;

/**
 * 房间管理员列表页面
 */
public class RoomManagerListFragment extends BaseMVPDialogFragment implements RoomManagerView {
    public static final String logTag = "RoomManagerListFragment";
    public static final String anchorUidKey = "anchor_uid";
    /**
     * Shared with ManagerListPresenter, which passes it along with every network request.
     */
    public static final String analyticsTag = "Android_RoomManagerListFragment";

    private RecyclerView listView;
    private View emptyView;
    private ManagerAdapter adapter;
    /**
     * Optional. It hears of each successful removal after the row has already been dropped.
     */
    private RoomManagerListListener listener;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The anchor uid travels in the arguments bundle, so the presenter can read it under
     * anchorUidKey.
     */
    public static RoomManagerListFragment newInstance(long anchorUid) {
        RoomManagerListFragment fragment = new RoomManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(anchorUidKey, anchorUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before the presenter reads the arguments, because its callbacks use
        // listView and emptyView.
        View rootView = inflater.inflate(R.layout.room_manager_fragment_list, container, false);
        initViews(rootView);
        ((ManagerListPresenter) getPresenter()).readArguments(getArguments());
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (RecyclerView) rootView.findViewById(R.id.lv_room_manager_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = rootView.findViewById(R.id.empty_view);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.li_empty_room_manage);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText(R.string.empty_manager);
    }

    /**
     * Protected, so a subclass can return its own presenter. showManagers and the view-creation
     * code cast it to ManagerListPresenter.
     */
    protected ManagerListPresenter newPresenter() {
        return new ManagerListPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showManagers(List<DataLogin> datas) {
        // The adapter is made once, on the first list result. Its remove taps go straight to the
        // presenter, which implements the adapter's listener.
        if (adapter == null) {
            adapter = new ManagerAdapter();
            if (listView != null) {
                adapter.setOnRemoveClickListener((ManagerAdapter.OnRemoveClickListener) getPresenter());
            }
            listView.setAdapter(adapter);
        }
        adapter.setData(datas);
        // Switching visibility only when the empty view is showing keeps repeat calls from doing
        // extra work.
        if (emptyView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The steps run in order: drop the row, show the empty view if none are left, tell the outside
     * listener, then update the shared user-card state. If no list was ever shown, the call is
     * ignored.
     */
    @Override
    public void removeManagerSuccess(long uid, int position) {
        if (adapter != null) {
            adapter.removeItem(position);
            if (adapter.getItemCount() == 0) {
                showEmptyView();
            }
            if (listener != null) {
                listener.onRemoveManagerSuccess(uid);
            }
            RoomUserCardSingleton.getInstance().setManagerById(uid, false);
        }
    }

    @Override
    public void showEmptyView() {
        // This is the reverse of showManagers. It hides the list and shows the placeholder only if
        // the placeholder isn't already visible.
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void setOnRemoveManagerListener(RoomManagerListListener listener) {
        this.listener = listener;
    }

    public interface RoomManagerListListener {
        void onRemoveManagerSuccess(long uid);
    }
}
