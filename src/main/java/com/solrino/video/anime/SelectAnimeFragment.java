/*
 * Shows the account's anime list in a dialog, with pull-to-refresh and load-more wired to
 * SelectAnimePresenter. Loading starts as soon as the view is built, and the presenter answers
 * through showAnimeList and hideRefreshing. Picking an entry posts its DataAnimeInfo on the
 * default EventBus and closes the dialog, so subscribers for that type receive the choice. The
 * create button opens CreateAnimeActivity and also closes the dialog.
 */
package com.solrino.video.anime;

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
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.video.R;
import com.solrino.kilanovel.anime.edit.CreateAnimeActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class SelectAnimeFragment extends BaseMVPDialogFragment implements SelectAnimeView,
        OnLoadMoreListener,
        OnRefreshListener {

    public static final String TAG = "Android_AnimeSelectFragment";
    private static final String SIMPLE_NAME = "SelectAnimeFragment";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private SimpleAnimeAdapter animeAdapter;
    private TextView createAnimeView;
    private View emptyView;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_fragment_select_anime, container, false);
        // initViews must run before loadData, which uses swipeLayout straight away.
        initViews(view);
        loadData();
        return view;
    }

    private void initViews(View view) {
        initRecyclerView(view);
        initEmptyView(view);
        createAnimeView = (TextView) view.findViewById(R.id.tv_create_anime);
        createAnimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 1 is passed straight to CreateAnimeActivity.start; its meaning is defined
                // there.
                CreateAnimeActivity.start(getContext(), 1);
                dismiss();
            }
        });
    }

    private void initRecyclerView(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Both gestures are enabled: refresh restarts from page 1, and load-more asks for the next
        // page.
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        animeAdapter = new SimpleAnimeAdapter();
        recyclerView.setAdapter(animeAdapter);
        animeAdapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current data list, which showAnimeList fills.
                DataAnimeInfo dataAnimeInfo = animeAdapter.getDataList().get(position);
                //通过事件把选中的动漫信息传回去
                EventBus.getDefault().post(dataAnimeInfo);
                dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


    }

    private void initEmptyView(View view) {
        // The empty view's icon and text are set once here and only shown or hidden afterwards.
        emptyView = view.findViewById(R.id.empty_view_arrow_small);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.icon_empty_me_dynamic);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(getResources().getString(R.string.video_anime_list_empty_text));
    }

    /**
     * 显示的时候加载数据
     */
    private void loadData() {
        // The indicator is posted so it runs once the layout is attached, while the request below
        // starts immediately without waiting for it.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        ((SelectAnimePresenter) getPresenter()).refresh();
    }


    protected SelectAnimePresenter newPresenter() {
        return new SelectAnimePresenter();
    }

    @Override
    public void showAnimeList(List<DataAnimeInfo> animeList) {
        // A null or empty list hides the list and shows the empty view. Any other list is handed
        // whole to the adapter, since the presenter always sends its full kept list.
        if (null == animeList || animeList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        animeAdapter.setData2(animeList);
    }

    @Override
    public void hideRefreshing() {
        // Guards calls that arrive before the views exist.
        if (null == swipeLayout) {
            return;
        }
        // Both indicators are checked because the same answer path ends either a refresh or a
        // load-more.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadMore() {
        ((SelectAnimePresenter) getPresenter()).loadNextPage();
    }

    @Override
    public void onRefresh() {
        ((SelectAnimePresenter) getPresenter()).refresh();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

}
