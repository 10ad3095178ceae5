/*
 * Shows a dialog with a title header and a two-column grid of episodes, drawing its list from
 * AnimeChoosePresenter. The factory packs the title, the ids and an optional preloaded page into
 * the arguments. Once the view is ready, the presenter reads them and either shows the preloaded
 * page or starts a refresh. Pulling down asks the presenter for the earlier page and load-more
 * asks for the later one; earlier pages are inserted at the top and later ones appended. Tapping a
 * card reports it to the listener and then moves the highlight.
 */
package com.solrino.video.anime;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.mvp.BaseListMVPDialogFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.video.R;
import com.solrino.base.bean.data.DataAnimeVideoList;

import java.util.List;

public class AnimeChooseFragment extends BaseListMVPDialogFragment implements AnimeChooseView {
    public static final String TAG = "Android_AnimeChooseFragment";

    private OnAnimeSelectListener itemClickListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base title bar is hidden because the inflated header below serves as the title.
        titleBar.setVisibility(View.GONE);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.video_layout_anime_choose_head, null, false);
        TextView titleText = (TextView) headerView.findViewById(R.id.title_tv);
        // The title comes from the arguments set in newInstance. Without arguments, getArguments()
        // returns null and this line throws.
        titleText.setText(getArguments().getString(AnimeChoosePresenter.KEY_ANIME_TITLE));
        int padding = DensityUtils.dpToPx(getContext(), 40f);
        // The title gets 40 dp of horizontal padding, and the header is given a fixed height of 52
        // dp.
        titleText.setPadding(padding, 0, padding, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 52f));
        addTopView(headerView, layoutParams);

        GradientDrawable drawable = new GradientDrawable();
        int radius = DensityUtils.dpToPx(getContext(), 9f);
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded, by 9 dp.
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        drawable.setColor(getContext().getResources().getColor(R.color.video_color_1E1A19));
        view.setBackgroundDrawable(drawable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the window is sized to the full screen width and a fixed height of 351
        // dp.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(DensityUtils.getScreenWidth(getContext()),
                    DensityUtils.dpToPx(getContext(), 351f));
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns, matching the span count of 2 given to GridSpacingDecoration below.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void onViewReady(ViewGroup view, Bundle savedInstanceState) {
        int spacing = DensityUtils.dpToPx(getContext(), 10f);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, spacing, spacing, true));

        // With no adapter this returns before both the click listener and restoreArguments, so
        // nothing is loaded.
        if (null == getAdapter()) {
            return;
        }
        ((AnimeChooseAdapter) getAdapter()).setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener gets the item before the highlight moves, so the item it receives
                // still carries its old selected flag at that moment.
                if (itemClickListener != null) {
                    itemClickListener.onAnimeSelected(((AnimeChooseAdapter) getAdapter()).getItem(position));
                }
                ((AnimeChooseAdapter) getAdapter()).setSelectedPosition(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        ((AnimeChoosePresenter) getPresenter()).restoreArguments(getArguments());
    }

    /**
     * Packs the arguments the presenter reads in restoreArguments. The data may be null; the
     * presenter then starts a refresh instead of showing a preloaded page.
     */
    public static AnimeChooseFragment newInstance(String title, long videoId, long animeId,
                                                  DataAnimeVideoList data) {
        Bundle bundle = new Bundle();
        bundle.putString(AnimeChoosePresenter.KEY_ANIME_TITLE, title);
        bundle.putLong(AnimeChoosePresenter.KEY_VIDEO_ID, videoId);
        bundle.putLong(AnimeChoosePresenter.KEY_ANIME_ID, animeId);
        bundle.putSerializable(AnimeChoosePresenter.KEY_PRE_LOADING_DATA, data);
        AnimeChooseFragment fragment = new AnimeChooseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected BasePresenter createListPresenter() {
        return newPresenter();
    }

    protected AnimeChooseAdapter newAdapter() {
        return new AnimeChooseAdapter();
    }

    protected AnimeChoosePresenter newPresenter() {
        return new AnimeChoosePresenter();
    }

    @Override
    protected boolean shouldRefreshOnStart() {
        return false;
    }

    /**
     * Load-more fetches the page after the latest one shown; refresh, below, fetches the page
     * before the earliest.
     */
    @Override
    public void onLoadMore() {
        ((AnimeChoosePresenter) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh() {
        ((AnimeChoosePresenter) getPresenter()).loadPrevious();
    }

    /**
     * Used for both the first page and earlier pages, so items always go in at index 0, above
     * whatever is already shown.
     */
    @Override
    public void setAnimeItems(List<AnimeChooseAdapter.AnimeItem> data) {
        if (getAdapter() != null) {
            ((AnimeChooseAdapter) getAdapter()).insertItems(0, data);
        }
    }

    @Override
    public void appendAnimeItems(List<AnimeChooseAdapter.AnimeItem> data) {
        if (getAdapter() != null) {
            ((AnimeChooseAdapter) getAdapter()).appendItems(data);
        }
    }

    /**
     * Clears every card from the adapter. The presenter calls it when an earlier-page answer has
     * no items, or when a failure leaves the list empty.
     */
    @Override
    public void showNoMore() {
        ((AnimeChooseAdapter) getAdapter()).clear();
    }

    /**
     * Returns 0 when there is no adapter. The presenter uses this count to pick which video id
     * anchors an earlier-page request, and whether a failure shows the empty view.
     */
    @Override
    public int getAnimeCount() {
        if (getAdapter() != null) {
            return ((AnimeChooseAdapter) getAdapter()).getItemCount();
        }
        return 0;
    }

    @Override
    protected BaseListView createView() {
        return this;
    }

    /**
     * Only one listener is held; calling this again replaces it.
     */
    public void setOnAnimeSelectListener(OnAnimeSelectListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void showWaitingDialog(int resid) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, themed with LibraryDialog.
        setStyle(0, R.style.LibraryDialog);
    }

    public interface OnAnimeSelectListener {
        void onAnimeSelected(AnimeChooseAdapter.AnimeItem item);
    }
}
