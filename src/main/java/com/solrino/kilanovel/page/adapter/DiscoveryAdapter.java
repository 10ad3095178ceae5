/*
 * Maps each discovery item to one of two holders and binds it. Items of data type 128 that carry
 * an ad list become full-width ad banners, and every other non-null item becomes a room cell. The
 * layout resource ids serve as the view types, and the fragment's span lookup compares against
 * them.
 */
package com.solrino.kilanovel.page.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.page.holder.AdvViewHolder;
import com.solrino.kilanovel.page.holder.RoomViewHolder;

public class DiscoveryAdapter extends BaseRecyclerAdapter<DataDiscoveryBean> {

    @Override
    protected int getItemType(int position) {
        DataDiscoveryBean item = getItem(position);
        if (item != null) {
            // Both conditions are needed: a type-128 item without an ad list falls through to a
            // room cell.
            if (item.getDataType() == 128 && item.getAdvInfoRespList() != null) {
                return AdvViewHolder.LAYOUT_ID;
            }
            return RoomViewHolder.LAYOUT_ID;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        switch (viewType) {
            case RoomViewHolder.LAYOUT_ID:
                View layout = layoutInflater.inflate(R.layout.item_category_layout, parent, false);
                return new RoomViewHolder(layout, this);
            case AdvViewHolder.LAYOUT_ID:
                View layout1 = layoutInflater.inflate(R.layout.item_home_adv, parent, false);
                return new AdvViewHolder(layout1, this);
            default:
                // Any view type other than the two layouts is left to the base adapter.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        DataDiscoveryBean item = getItem(position);
        // Data binding is chosen by the holder's class here, not by viewType.
        if (holder instanceof AdvViewHolder) {
            ((AdvViewHolder) holder).bindData(item);
        } else if (holder instanceof RoomViewHolder) {
            ((RoomViewHolder) holder).bindData(item);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public int getDataCount2() {
        return getDataCount();
    }
}
