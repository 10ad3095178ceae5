/*
 * Hosts the play list of a drama's sets as an MVP list fragment. newInstance packs the drama id,
 * set id and come-from value into arguments; onBeforeCreateView hands them to the presenter, and
 * onAfterCreateView starts loading and gives the adapter the presenter's downloaded id list. The
 * presenter calls back through showDramaSets and refreshAdapter. Tapping a set reports it,
 * notifies OnSetChangeListener when it differs from the current set, and hides the fragment.
 * Refresh and load-more are turned off and their callbacks do nothing.
 */
package com.solrino.radio.play.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.play.RadioFragmentManager;

import java.util.List;

/**
 * 播放列表（合集列表）
 */
public class RadioPlayListFragment extends BaseListMVPFragment
        implements OnItemEventListener, RadioPlayListView {

    /**
     * Argument keys, read back by the presenter's loadArguments with 0 as the default.
     */
    public static final String KEY_RADIO_DRAMA_ID = "radio_drama_id";
    public static final String KEY_RADIO_DRAMA_SET_ID = "radio_drama_set_id";
    public static final String KEY_COME_FROM = "come_from";

    /**
     * Told of a newly chosen set; null means taps only report and close.
     */
    private OnSetChangeListener listener;

    @Override
    protected RadioPlayListPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected RadioPlayListAdapter createAdapter() {
        return newAdapter();
    }

    public static RadioPlayListFragment newInstance(long radioDramaId, long dramaSetId, int comeFrom) {
        RadioPlayListFragment contentFragment = new RadioPlayListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_RADIO_DRAMA_ID, radioDramaId);
        bundle.putLong(KEY_RADIO_DRAMA_SET_ID, dramaSetId);
        bundle.putInt(KEY_COME_FROM, comeFrom);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    protected void onBeforeCreateView(ViewGroup convertView,
                                      Bundle savedInstanceState) {
        super.onBeforeCreateView(convertView, savedInstanceState);
        // Set before the view is built so the base fragment can apply this background.
        this.backgroundRes = R.color.radio_color_FF1B1919;
        ((RadioPlayListPresenter) getPresenter()).loadArguments(getArguments());
    }

    @Override
    protected void onAfterCreateView(ViewGroup convertView, Bundle savedInstanceState) {
        super.onAfterCreateView(convertView, savedInstanceState);
        addDivider();
        // Only one fixed list is shown, so pull-to-refresh and paging stay off.
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        ((RadioPlayListPresenter) getPresenter()).loadDramaSets();
        ((RadioPlayListAdapter) getAdapter()).setDownloadedSetIds(((RadioPlayListPresenter) getPresenter()).getDownloadedSetIds());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected boolean isTopContainerVisible() {
        return false;
    }

    /**
     * Adds a 0.5dp divider converted to pixels; skipped when the list view or activity is not yet
     * available.
     */
    public void addDivider() {
        if (recyclerView != null && getActivity() != null) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(1, DensityUtils.dip2px(getActivity(), 0.5f),
                    getActivity().getResources().getColor(R.color.radio_color_0FFFFFFF)));
        }
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    protected RadioPlayListAdapter newAdapter() {
        // The adapter takes the presenter's current set id to mark the playing row.
        RadioPlayListAdapter radioPlayListAdapter = new RadioPlayListAdapter(getActivity(),
                ((RadioPlayListPresenter) getPresenter()).getSetId());
        radioPlayListAdapter.setItemListener(this);
        return radioPlayListAdapter;
    }

    protected RadioPlayListPresenter newPresenter() {
        return new RadioPlayListPresenter();
    }

    /**
     * The position indexes getDataList directly; the click is reported even for a null set, but
     * the list closes only when the set and its drama are non-null.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (getAdapter() != null) {
            List<DataRadioDramaSet> list = ((RadioPlayListAdapter) getAdapter()).getDataList();
            if (list != null && list.size() > 0) {
                DataRadioDramaSet dramaSet = list.get(position);
                ((RadioPlayListPresenter) getPresenter()).reportSetClick(dramaSet);
                if (dramaSet != null && dramaSet.getRadioDramaResp() != null) {
                    // The listener fires only for a different set; tapping the playing set just
                    // closes the list.
                    if (dramaSet.getSetId() != ((RadioPlayListPresenter) getPresenter()).getSetId() && listener != null) {
                        listener.onSetChanged(dramaSet.getRadioDramaResp().getRadioDramaId(), dramaSet.getSetId());
                    }
                    // Hides this list by the tag it was shown under.
                    RadioFragmentManager.getInstance().hideFragment(getActivity(), "tag_radio_play_list");
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }

    @Override
    public void showDramaSets(List<DataRadioDramaSet> list, int playSetIndex) {
        // A null or empty list is ignored, so rows already shown stay.
        if (list != null && list.size() > 0 && getAdapter() != null) {
            ((RadioPlayListAdapter) getAdapter()).setData(list);
            // With playSetIndex -1 the call is still made.
            recyclerView.scrollToPosition(playSetIndex);
        }
    }

    @Override
    public void refreshAdapter() {
        // Rebinds every row so enabled state and colors follow the current network status.
        if (getAdapter() != null) {
            ((RadioPlayListAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public void setListener(OnSetChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the drama id and set id of the chosen set.
     */
    public interface OnSetChangeListener {
        void onSetChanged(long radioDramaId, long setId);
    }
}
