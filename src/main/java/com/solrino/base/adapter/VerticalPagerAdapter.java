/*
 * Builds one inflated room page per DataDiscoveryBean, loading an avatar from the configured URL
 * prefix plus the room's uid and ".png". Each page root gets its position as its view id, and
 * destroyItem locates the page to remove by that id.
 */
package com.solrino.base.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.config.ServerUrlConfig;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.AdapterHelper;

import java.util.List;

/**
 * 直播间滑动数据适配器
 */
public class VerticalPagerAdapter extends PagerAdapter {
    private List<DataDiscoveryBean> items;
    private AdapterHelper helper;
    /**
     * Added to a position to give the page's last child an id distinct from the page's own id; for
     * example, page 3's last child gets 10003.
     */
    public static final int VIEW_ID_OFFSET = 10000;

    /**
     * Stores the given list reference and refreshes the pager; its elements must be
     * DataDiscoveryBean, since instantiateItem reads them as such.
     */
    public void setData(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(R.layout.view_room_item, null);
        itemView.setId(position);
        ImageView avatar = (ImageView) itemView.findViewById(R.id.anchor_img);
        // Tags the last child of the inflated layout with an offset id so it can be looked up by
        // position later.
        itemView.getChildAt(itemView.getChildCount() - 1).setId(position + VIEW_ID_OFFSET);

        ImageLoader.loadImage(ServerUrlConfig.getInstance().getCurrentConfig().getAvatarUrlPrefix()
                + items.get(position).getRoomResq().getUid() + ".png", avatar, R.drawable.bg_bro);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(container.findViewById(position));
    }

}
