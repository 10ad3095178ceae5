/*
 * Pages a growing list of live-room entries through a ViewPager, building a new floating card for
 * each position and keeping a row of dot indicators in step with the list. Entries arrive only
 * through addLiveInfos, which appends them and calls notifyDataSetChanged. That rebuilds the dots
 * when their count differs from the list size, then runs the base adapter's refresh.
 * onPageSelected moves the activated state from the stored position to the new one.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseView;
import com.solrino.base.adapter.BaseViewPagerAdapter;
import com.solrino.base.view.DetailFloatView;
import com.solrino.novel.R;
import com.solrino.novel.network.data.DataNovelLiveInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveCardPagerAdapter extends BaseViewPagerAdapter {
    /**
     * Index of the dot that is currently activated; starts at 0 and changes only in
     * onPageSelected.
     */
    private int currentPosition;
    private ViewGroup indicatorContainer;

    private List<DataNovelLiveInfo> liveInfos;
    private DetailFloatView.CardClickListener cardClickListener;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getLiveInfo(position);
    }


    public LiveCardPagerAdapter(Context context, ViewPager viewPager, ViewGroup indicatorContainer, DetailFloatView.CardClickListener cardClickListener) {
        super(viewPager);
        this.indicatorContainer = indicatorContainer;
        liveInfos = new ArrayList<>();
        this.cardClickListener = cardClickListener;
        this.context = context;
    }


    @Override
    public int getItemCount() {

        return liveInfos.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size-1; getItem and getView use
     * the same lookup.
     */
    public DataNovelLiveInfo getLiveInfo(int position) {
        return liveInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A new card is built on every call, and convertView is not reused.
        DetailFloatView view = new DetailFloatView(context);

        DataNovelLiveInfo dataNovelLiveInfo = liveInfos.get(position);

        // The card is given a page name only when the context is a BaseView; otherwise none is
        // set.
        if (context instanceof BaseView) {
            view.setRequestPage(((BaseView) context).getPageName());
        }

        view.setLiveRoomData(dataNovelLiveInfo.getRoomResp(), dataNovelLiveInfo.getActorLiveDesc());
        view.setCardOnClickListener(cardClickListener);
        return view;
    }


    @Override
    public void onPageSelected(int position) {
        // Before any selection currentPosition is 0, so the first dot is the one cleared.
        // getChildAt returns null past the last child, which the null checks cover, for example
        // when a single entry leaves the container with no dots.
        View currentIndicator = indicatorContainer.getChildAt(currentPosition);
        if (currentIndicator != null) {
            currentIndicator.setActivated(false);
        }

        View newIndicator = indicatorContainer.getChildAt(position);
        if (newIndicator != null) {
            newIndicator.setActivated(true);
        }

        currentPosition = position;
    }

    private void updateIndicators() {
        // With exactly one entry the container is cleared and left empty, so 0 != 1 holds and it
        // clears again on every refresh. With two or more entries, one dot is added per
        // getCount(). All new dots start unactivated until the next onPageSelected.
        if (indicatorContainer.getChildCount() != liveInfos.size()) {
            indicatorContainer.removeAllViews();
            if (liveInfos.size() > 1) {
                Resources resources = indicatorContainer.getResources();
                int indicator_w_size = resources.getDimensionPixelOffset(R.dimen.indicator_w_size);
                int indicator_h_size = resources.getDimensionPixelOffset(R.dimen.indicator_h_size);
                int indicator_margin = resources.getDimensionPixelOffset(R.dimen.indicator_margin);
                for (int i = 0; i < getCount(); i++) {
                    ImageView indicator = new ImageView(indicatorContainer.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicator_w_size, indicator_h_size);
                    // Only a left margin is set, so dots are spaced by indicator_margin and the
                    // first dot is also offset from the start.
                    layoutParams.setMargins(indicator_margin, 0, 0, 0);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                    indicator.setLayoutParams(layoutParams);
                    indicator.setImageDrawable(resources.getDrawable(R.drawable.selector_indicator_graybg));
                    indicatorContainer.addView(indicator);
                }

            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        updateIndicators();
        super.notifyDataSetChanged();
    }


    /**
     * A null or empty list is ignored and triggers no refresh; otherwise entries are appended
     * after the existing ones, never replacing them.
     */
    public void addLiveInfos(List<DataNovelLiveInfo> dataNovelLiveInfos) {
        if (dataNovelLiveInfos != null && dataNovelLiveInfos.size() > 0) {
            liveInfos.addAll(dataNovelLiveInfos);
            notifyDataSetChanged();
        }
    }
}
