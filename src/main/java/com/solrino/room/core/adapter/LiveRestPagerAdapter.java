/*
 * Pages the rest room's cards in a ViewPager. The cards are long-lived views kept in a list rather
 * than rebuilt for each page. setData creates the preview card on its first call, rebinds every
 * card to the new room and banner data, and refreshes the pager. setCallback can come before or
 * after setData: it is stored for cards created later and also pushed to the ones that already
 * exist. The pager shows no pages until room data has been set.
 */
package com.solrino.room.core.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.room.core.view.LiveRestCardBase;
import com.solrino.room.core.view.LiveRestCardPreviewView;
import com.solrino.room.core.view.LiveRestContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 休息室的卡片翻页：直播间的直播预告卡片
 */
public class LiveRestPagerAdapter extends PagerAdapter {

    /**
     * Each entry is both the page's view and the key the pager holds, which is why
     * isViewFromObject compares by identity.
     */
    private final List<LiveRestCardBase> cards = new ArrayList<>();
    private LiveRestContract.LiveRoomListener callback;
    private DataLiveRoomInfo roomInfo;

    public void setCallback(LiveRestContract.LiveRoomListener callback) {
        this.callback = callback;
        // Existing cards get the new callback directly, since they were created with whatever
        // callback was set then.
        for (LiveRestCardBase card : cards) {
            card.setCallback(callback);
        }
    }

    public void setData(ViewPager viewPager, DataRestRoomBannerInfo bannerInfo, DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // The preview card is created only once. Later calls reuse it, so setData can be called on
        // every data refresh.
        if (cards.isEmpty()) {
            LiveRestCardPreviewView previewView = new LiveRestCardPreviewView(viewPager.getContext());
            previewView.setCallback(callback);
            cards.add(previewView);
        }
        for (LiveRestCardBase card : cards) {
            // The banner info is passed as the second argument, which the base card ignores.
            card.bindData(roomInfo, bannerInfo);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero pages while roomInfo is null, even if cards exist. For example, setData with a null
        // room hides the preview card.
        return roomInfo == null ? 0 : cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View card = cards.get(position);
        // A kept card may still be attached from an earlier instantiate, and adding a view that
        // has a parent throws, so it is added only when detached.
        if (card.getParent() == null) {
            container.addView(card);
        }
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the card; it stays in the list and is re-added on the next
        // instantiateItem.
        container.removeView((View) object);
    }
}
