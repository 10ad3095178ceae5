/*
 * Shows the anime list in a full-style dialog so the user can pick one, or leave to create a new
 * one. The fragment is the view half of an MVP pair: it asks SelectAnimePresenter for the first
 * page on creation, on pull-to-refresh and on load-more. The presenter answers through
 * showAnimeList and finishLoading. Tapping a row posts the chosen DataAnimeInfo on greenrobot's
 * default EventBus and closes the dialog. The create button opens CreateAnimeActivity and also
 * closes it.
 */
package com.solrino.kilanovel.anime;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.anime.edit.CreateAnimeActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class SelectAnimeFragment extends BaseMVPDialogFragment implements SelectAnimeView, swipetoloadlayout.OnRefreshListener, swipetoloadlayout.OnLoadMoreListener {

    public static final String PAGE_NAME = "Android_AnimeSelectFragment";

    private static final String TAG = "SelectAnimeFragment";

    // views
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private TextView createButton;
    private View emptyView;

    // adapter
    private AnimeSelectAdapter adapter;

    @Override
    protected BasePresenter createPresenter() {
        return createSelectPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog and its window are built, so the
        // LibraryDialog theme applies to this dialog.
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_select_anime, container, false);
        initView(root);
        // loadData must run after initView because it uses swipeLayout and the presenter replies
        // into the adapter and empty view built there.
        loadData();
        return root;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    private void initView(View root) {
        initRecyclerView(root);
        initEmptyView(root);
        createButton = (TextView) root.findViewById(R.id.tv_create_anime);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed right after the activity starts, so returning from
                // creation does not show this list again.
                CreateAnimeActivity.start(getContext(), 1);
                dismiss();
            }
        });
    }

    private void initRecyclerView(View root) {
        swipeLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        recyclerView = (RecyclerView) root.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AnimeSelectAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes straight into the adapter's current data list, and each
                // element is cast to DataAnimeInfo.
                DataAnimeInfo dataAnimeInfo = (DataAnimeInfo) adapter.getData().get(position);
                // The selection reaches its receiver only through this post; the event is sent
                // before dismiss() so it goes out while the fragment is still attached.
                EventBus.getDefault().post(dataAnimeInfo);
                dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void initEmptyView(View root) {
        emptyView = root.findViewById(R.id.empty_view_arrow_small);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.icon_empty_me_dynamic);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText(getResources().getString(R.string.anime_list_empty_text));
    }

    private void loadData() {
        // Only the spinner is deferred through post(), so it starts once the layout is queued for
        // display; the presenter request on the next line is sent at once, without waiting for it.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        ((SelectAnimePresenter) getPresenter()).loadAnimes();
    }

    /**
     * Protected so a subclass can supply another presenter, but loadData, onRefresh and onLoadMore
     * cast the result to SelectAnimePresenter, so any override must still return that type.
     */
    protected SelectAnimePresenter createSelectPresenter() {
        return new SelectAnimePresenter();
    }

    @Override
    public void showAnimeList(List<DataAnimeInfo> dataList) {
        // A null list and an empty list are handled alike: the empty view replaces the whole swipe
        // layout, and the adapter keeps whatever data it held.
        if (null == dataList || dataList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
            adapter.setData(dataList);
        }
    }

    @Override
    public void finishLoading() {
        // The null check covers a call that arrives before initView has run; each indicator is
        // reset only if it is active, so one call ends either a refresh or a load-more.
        if (null != swipeLayout) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }

            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void onLoadMore() {
        ((SelectAnimePresenter) getPresenter()).loadMoreAnimes();
    }

    @Override
    public void onRefresh() {
        ((SelectAnimePresenter) getPresenter()).loadAnimes();
    }
}
