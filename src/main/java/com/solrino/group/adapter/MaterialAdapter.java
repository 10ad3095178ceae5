/*
 * Shows material entries, each in a programmatically built GroupItemMaterialView. The content is
 * set in the base adapter's bindClickListeners hook, which passes each item and whether it is not
 * the last row. An optional background color set through setBgColor is applied before each item's
 * content.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.group.view.GroupItemMaterialView;

/**
 * group素材相关适配器
 **/

public class MaterialAdapter extends BaseRecyclerAdapter<MaterialResp> {

    private Context context;
    private int bgColor;

    @Override
    protected boolean shouldShowNoMore() {
        return false;
    }

    /**
     * Keeps the parent's context for later use and creates the view in code, so no layout is
     * inflated.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        context = parent.getContext();
        GroupItemMaterialView materialView = new GroupItemMaterialView(context);
        return new MaterialViewHolder(materialView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int itemViewType) {
        super.bindClickListeners(viewHolder, position, itemViewType);
        if (viewHolder instanceof MaterialViewHolder) {
            MaterialViewHolder holder = (MaterialViewHolder) viewHolder;
            MaterialResp info = getItem(position);
            // The second argument to setMaterialInfo is true for every row except the last.
            // bgColor is read at bind time, so rows bound after setBgColor pick up the new color.
            if (info != null) {
                // Any nonzero color is applied, including packed ARGB colors with a high alpha byte
                // (negative ints). 0 means unset, so it is skipped.
                if (bgColor!=0){
                    ((GroupItemMaterialView)holder.itemView).setBgColor(bgColor);
                }
                ((GroupItemMaterialView) holder.itemView).setMaterialInfo(info, position != getItemCount() - 1);
            }
        }
    }

    private static class MaterialViewHolder extends RecyclerView.ViewHolder {
        MaterialViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
