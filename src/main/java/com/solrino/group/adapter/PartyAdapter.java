/*
 * Shows activity entries, each in a programmatically built GroupItemPartyView. The party-mode flag
 * is fixed on each view when it is created. Each bind passes the entry, whether it is not the last
 * row, and the source string from the constructor.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.group.view.GroupItemPartyView;

/**
 * group相关活动的适配器
 **/

public class PartyAdapter extends BaseRecyclerAdapter<DataAdv> {

    private Context context;
    private boolean showPartyMode;
    private String source;

    @Override
    protected boolean shouldShowNoMore() {
        return false;
    }

    public PartyAdapter(String source) {
        this.source = source;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // showPartyMode is applied only here at creation, so views created before a later
        // setShowPartyMode call keep the old mode.
        context = parent.getContext();
        GroupItemPartyView partyView = new GroupItemPartyView(context);
        partyView.setPartyMode(showPartyMode);
        return new PartyViewHolder(partyView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int itemViewType) {
        super.bindClickListeners(viewHolder, position, itemViewType);
        if (viewHolder instanceof PartyViewHolder) {
            PartyViewHolder holder = (PartyViewHolder) viewHolder;
            // The middle argument is false only for the final row.
            DataAdv info = getItem(position);
            if (info != null) {
                ((GroupItemPartyView) holder.itemView).setPartyInfo(info, position != getItemCount() - 1, source);
            }
        }
    }

    /**
     * Affects only views created after this call.
     */
    public void setShowPartyMode(boolean showPartyMode) {
        this.showPartyMode = showPartyMode;
    }

    private static class PartyViewHolder extends RecyclerView.ViewHolder {
        PartyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
