/*
 * Adapter for party rows on IP pages. Each row is an ItemPartyView built in code and tagged with
 * the page tag given at construction, and it is filled with its DataAdv item when click listeners
 * are bound.
 */
package com.solrino.kilanovel.ippage.party;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.view.ItemPartyView;

/**
 * ip 首页派对列表的adapter
 */
public class IpPartyAdapter extends BaseRecyclerAdapter<DataAdv> {
    private Context context;
    private String pageTag;
    private boolean hasDivider;
    public IpPartyAdapter(String pageTag) {
        this.pageTag = pageTag;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        ItemPartyView itemPartyView = new ItemPartyView(context);
        // hasDivider is read only when a row is created, so setDivider must be called before the
        // list creates its rows.
        itemPartyView.inflateLayout(hasDivider);
        return new PartyViewHolder(itemPartyView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int rawPosition) {
        super.bindClickListeners(viewHolder, position, rawPosition);
        if (viewHolder instanceof PartyViewHolder) {
            PartyViewHolder holder = (PartyViewHolder) viewHolder;
            // A null item leaves the row's previous content in place.
            DataAdv item = getItem(position);
            if(item != null){
                ((ItemPartyView) holder.itemView).setPartyInfo(item, position != getItemCount() - 1 , pageTag);
            }
        }
    }

    private static class PartyViewHolder extends RecyclerView.ViewHolder {

        PartyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setDivider(boolean hasDivider){
        this.hasDivider = hasDivider;
    }

    /**不展示"没有更多了"布局*/
    @Override
    protected boolean shouldShowNoMore() {
        return false;
    }
}
