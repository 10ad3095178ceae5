/*
 * Shows one tab of dramas matching a search text, background type, tag ids and type id, and lets
 * the user pick one for the room. Swipe refresh and load-more call DramaListPresenter, which
 * answers through the DramaListView methods here. A drama is picked in two ways. The row's select
 * button requests a session first and forwards the drama once onSessionResult succeeds, while a
 * row click opens PiaDramaDetailFragment and forwards whatever it selects. Both paths refuse the
 * drama already in the room and end at the OnDramaPickedListener.
 */
package com.solrino.room.drama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * @Desc 搜锁剧tab
 */
public class PiaDramaListFragment extends BaseMVPFragment
        implements DramaListView, DramaListAdapter.OnDramaClickListener
        , OnLoadMoreListener, OnRefreshListener {

    public static final String PAGE_NAME = "pia_drama_list";

    /**
     * Argument keys written by newInstance and read back by readArguments. Both must use the same
     * key for each value.
     */
    public static final String ARG_ROOM_ID = "current_room_id";
    public static final String ARG_DRAMA_ID = "room_drama_id";
    public static final String ARG_SEARCH_CONTENT = "drama_search_content";
    public static final String ARG_BG_TYPE_ID = "drama_bg_type_id";
    public static final String ARG_TAG_IDS = "drama_tags_id";
    public static final String ARG_TYPE_ID = "drama_type_id";
    /**
     * Request tag that both DramaListPresenter and DramaSessionPresenter pass to NetworkManager.
     */
    public static final String TAG = "Android_PiaDramaListFragment";

    private long roomId;

    /**
     * Drama already in the room. Picking it again only shows a toast.
     */
    private long roomDramaId;

    /**
     * The four filter fields go to the presenter as name (searchContent), tagId (bgTypeId), tagIds
     * and catId (typeId).
     */
    private long typeId;

    private ArrayList<Integer> tagIds;

    private long bgTypeId;

    private String searchContent = "";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private DramaListAdapter adapter;

    /**
     * onRefresh, onLoadMore and onDramaClick cast the presenter to DramaListPresenter, so an
     * override of newPresenter must return one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static PiaDramaListFragment newInstance(long roomId,
                                                   long roomDramaId,
                                                   String searchContent,
                                                   long bgTypeId,
                                                   ArrayList<Integer> tagIds,
                                                   long typeId) {
        PiaDramaListFragment fragment = new PiaDramaListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ROOM_ID, roomId);
        args.putLong(ARG_DRAMA_ID, roomDramaId);
        args.putString(ARG_SEARCH_CONTENT, searchContent);
        args.putLong(ARG_BG_TYPE_ID, bgTypeId);
        args.putIntegerArrayList(ARG_TAG_IDS, tagIds);
        args.putLong(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    private View emptyView;

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drama_list_layout, null);
        // initViews must run before bindListeners, which attaches listeners to the adapter and
        // swipe layout that initViews creates.
        initViews(view);
        readArguments();
        bindListeners();
        return view;
    }

    /**
     * The empty default of searchContent holds only when there are no arguments. Otherwise the
     * field takes the stored value, null included.
     */
    private void readArguments() {
        if (getArguments() != null) {
            roomId = getArguments().getLong(ARG_ROOM_ID);
            roomDramaId = getArguments().getLong(ARG_DRAMA_ID);
            searchContent = getArguments().getString(ARG_SEARCH_CONTENT);
            bgTypeId = getArguments().getLong(ARG_BG_TYPE_ID);
            tagIds = getArguments().getIntegerArrayList(ARG_TAG_IDS);
            typeId = getArguments().getLong(ARG_TYPE_ID);
        }
    }

    private void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load_layout);

        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        emptyView = view.findViewById(R.id.empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DramaListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        adapter.setOnDramaClickListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        adapter.setItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataPiaDrama drama = adapter.getItem(position);
                PiaDramaDetailFragment detailFragment = PiaDramaDetailFragment.newInstance(drama, roomId, roomDramaId);
                // The detail fragment is added without a container view. commitAllowingStateLoss
                // lets this run even after the activity has saved its state, and in that case the
                // add can be lost on restore.
                FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
                ft.add(detailFragment, "pia_drama_detail");
                ft.commitAllowingStateLoss();

                // Setting the listener after commit still works because the commit runs later on
                // the main thread.
                detailFragment.setOnDramaSelectListener(new PiaDramaDetailFragment.OnDramaSelectListener() {
                    @Override
                    public void onDramaSelected(DataPiaDrama mDataPiaDrama, long sessionId) {
                        // This path forwards the detail fragment's session id directly and makes
                        // no session request here.
                        if (roomDramaId == mDataPiaDrama.getId()) {
                            ToastUtils.showToast(getString(R.string.live_pia_drama_selected));
                        } else {
                            selectedDrama = mDataPiaDrama;
                            if (selectedDrama != null) {
                                if (listener != null) {
                                    listener.onDramaPicked(selectedDrama, sessionId);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Replaces all four filters and refreshes. The refresh resets to page one and bumps the
     * presenter's generation, so responses for the old filter are ignored.
     */
    public void updateFilter(String searchContent,
                             long bgTypeId,
                             ArrayList<Integer> tagIds,
                             long typeId) {

        this.searchContent = searchContent;
        this.bgTypeId = bgTypeId;
        this.typeId = typeId;
        this.tagIds = tagIds;
        onRefresh();
    }

    protected DramaListPresenter newPresenter() {
        return new DramaListPresenter();
    }

    @Override
    public void showDramas(List<DataPiaDrama> list) {
        // Empty or null lists are ignored here, because the presenter sends an empty first page to
        // showEmpty instead.
        if (adapter != null && list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setData(list);
        }
    }

    @Override
    public void appendDramas(List<DataPiaDrama> list) {
        if (adapter != null && list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.addData(list);
        }
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        // Clearing the adapter keeps rows from an earlier filter from reappearing when the list is
        // shown again.
        adapter.clearData();
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.live_pia_drama_search_no_data);
    }



    /**
     * Ends whichever indicator is running, since the same call closes both refresh and load-more
     * requests.
     */
    @Override
    public void stopRefreshing() {
        if (swipeLayout != null) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * Set by onDramaClick before the session request and read by onSessionResult, so it holds the
     * drama the result is forwarded with.
     */
    private DataPiaDrama selectedDrama;

    @Override
    public void onSessionResult(boolean success, long sessionId) {
        // On success, the stored drama is forwarded with the session id, which may be 0 when the
        // response carried no data.
        if (success) {
            if (selectedDrama != null) {
                if (listener != null) {
                    listener.onDramaPicked(selectedDrama, sessionId);
                }
            }
        } else {
            ToastUtils.showToast(getString(R.string.live_pia_drama_selected_error));
        }
    }

    @Override
    public void onRefresh() {
        if (getPresenter() == null) {
            return;
        }
        ((DramaListPresenter)getPresenter()).resetAndLoad(searchContent, bgTypeId, tagIds, typeId);
    }

    /**
     * Load-more keeps the presenter's page counter, so it asks for the page after the last one
     * that returned rows.
     */
    @Override
    public void onLoadMore() {
        if (getPresenter() == null) {
            return;
        }
        ((DramaListPresenter)getPresenter()).loadDramas(searchContent, bgTypeId, tagIds, typeId);
    }

    @Override
    public void onDramaClick(DataPiaDrama drama) {
        // Without a picked listener, the click does nothing, not even the already-selected toast.
        if (drama != null && listener != null) {
           if (drama.getId() == roomDramaId) {
               ToastUtils.showToast(getString(R.string.live_pia_drama_selected));
               return;
           }
           selectedDrama = drama;
           ((DramaListPresenter)getPresenter()).requestSession(roomId, drama.getId());
        }
    }

    /**
     * Receives the final choice from both pick paths.
     */
    public interface OnDramaPickedListener {
        void onDramaPicked(DataPiaDrama drama, long sessionId);
    }

    private OnDramaPickedListener listener;

    public void setOnDramaPickedListener(OnDramaPickedListener l) {
        this.listener = l;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
