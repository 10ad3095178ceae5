/*
 * A dialog that lists the episodes of one anime in a two-column grid under a title header and lets
 * the user pick one. newInstance packs the title, current video id, anime id and an optional
 * preloaded list into arguments. initContent wires item clicks and passes those arguments to
 * AnimeChoosePresenter, which fills the grid through showItems, appendItems and clearItems.
 * Picking an item first notifies the registered OnAnimeSelectListener, then marks the item
 * selected in AnimeAdapter. The dialog is sized in onResume to the full screen width and a fixed
 * 351dp height, with only its top corners rounded.
 */
package com.solrino.kilanovel.video;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAnimeVideoList;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPDialogFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class AnimeChooseFragment extends BaseListMVPDialogFragment
        implements AnimeChooseView {
    public static final String TAG = "Android_AnimeChooseFragment";
    /**
     * 动漫名称
     */
    private static final String BUNDLE_KEY_ANIME_TITLE = "anime_title";

    /**
     * 当前视频ID
     */
    private static final String BUNDLE_KEY_VIDEO_ID = "video_id";
    /**
     * 动漫ID
     */
    private static final String BUNDLE_KEY_ANIME_ID = "anime_id";

    private static final String BUNDLE_KEY_PRE_LOADING_DATA = "pre_loading_data";

    /**
     * Set from outside via setOnAnimeSelectListener; if it stays null, clicks only update the
     * selection.
     */
    private OnAnimeSelectListener mOnSelectListener;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The preloaded list is stored as a Serializable and may be null; initContent passes it to the
     * presenter together with the ids in the same bundle.
     */
    public static AnimeChooseFragment newInstance(String title, long videoId, long animeID, DataAnimeVideoList dataList) {
        AnimeChooseFragment fragment = new AnimeChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_ANIME_TITLE, title);
        bundle.putLong(BUNDLE_KEY_VIDEO_ID, videoId);
        bundle.putLong(BUNDLE_KEY_ANIME_ID, animeID);
        bundle.putSerializable(BUNDLE_KEY_PRE_LOADING_DATA, dataList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        containerLayout.setVisibility(View.GONE);

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_anime_choose_head, null, false);
        TextView titleTv = (TextView) headView.findViewById(R.id.title_tv);
        // Depends on the arguments set by newInstance; without them getArguments() returns null
        // here.
        titleTv.setText(getArguments().getString(BUNDLE_KEY_ANIME_TITLE));
        // 40dp of padding on each side keeps the title text off the header edges; the header
        // itself is 52dp tall and spans the full width.
        int p = DensityUtils.dp2px(getContext(), 40);
        titleTv.setPadding(p, 0, p, 0);
        addHeadView(headView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), 52)));

        GradientDrawable gradientDrawable = new GradientDrawable();
        int r = DensityUtils.dp2px(getContext(), 9);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so with r = 9dp only the two top corners are rounded and the bottom edge
        // stays square.
        gradientDrawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        gradientDrawable.setColor(getContext().getResources().getColor(R.color.color_1E1A19));
        view.setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume; if the window is null, the default size is kept.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(DensityUtils.getScreenWidth(getContext()), DensityUtils.dp2px(getContext(), 351));
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns; this count matches the 2 given to GridSpacingDecoration in initContent, so
        // the spacing lines up with the grid.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected void initContent(ViewGroup rootView, Bundle savedInstanceState) {
        // The same 10dp gap is used for both spacing values of the decoration.
        int offset = DensityUtils.dp2px(getContext(), 10);
        bgImage.addItemDecoration(new GridSpacingDecoration(2, offset, offset, true));
        // Click wiring and the initial load are both skipped when no adapter was created.
        if (getAdapter() != null) {
            ((AnimeAdapter) getAdapter()).setOnItemClickListener(new OnItemEventListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (mOnSelectListener != null) {
                        // The listener gets the tapped item first, and only then does selectItem
                        // move the selection to that position.
                        mOnSelectListener.onAnimeSelected(((AnimeAdapter) getAdapter()).getItem(pos));
                    }
                    ((AnimeAdapter) getAdapter()).selectItem(pos);
                }

                @Override
                public void onItemLongClick(View view, int pos) {

                }
            });

            ((AnimeChoosePresenter) getPresenter()).loadInitialData(getArguments());
        }
    }

    @Override
    protected boolean hasLoadMore() {
        // Reports that this list has no further pages to load.
        return false;
    }

    protected AnimeAdapter newAdapter() {
        return new AnimeAdapter();
    }

    protected AnimeChoosePresenter newPresenter() {
        return new AnimeChoosePresenter();
    }

    @Override
    protected BaseListView getBaseView() {
        return this;
    }

    @Override
    public void onRefresh() {
        ((AnimeChoosePresenter) getPresenter()).refresh();
    }

    @Override
    public void onLoadMore() {
        ((AnimeChoosePresenter) getPresenter()).loadMore();
    }

    @Override
    public void showItems(List<AnimeAdapter.AnimeItem> items) {
        // Incoming items are inserted at position 0, ahead of anything already in the adapter,
        // rather than appended.
        if (getAdapter() != null) {
            ((AnimeAdapter) getAdapter()).insertItems(0, items);
        }
    }

    @Override
    public void appendItems(List<AnimeAdapter.AnimeItem> items) {
        if (getAdapter() != null) {
            ((AnimeAdapter) getAdapter()).appendItems(items);
        }
    }

    @Override
    public void clearItems() {
        ((AnimeAdapter) getAdapter()).clearItems();
    }

    @Override
    public int getDataCount() {
        // Zero when no adapter exists.
        return getAdapter() != null ? ((AnimeAdapter) getAdapter()).getItemCount() : 0;
    }

    @Override
    public void showWaitingDialog(int promptRes) {

    }

    public void setOnAnimeSelectListener(OnAnimeSelectListener listener) {
        mOnSelectListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the LibraryDialog theme in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);

    }

    /**
     * Package-private, so only code in this package can implement it.
     */
    interface OnAnimeSelectListener {
        public void onAnimeSelected(AnimeAdapter.AnimeItem item);
    }

}
